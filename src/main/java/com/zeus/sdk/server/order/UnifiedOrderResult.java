/*
 * Holds the order id and result string of an order request; only the result can be read back.
 */
package com.zeus.sdk.server.order;

public class UnifiedOrderResult {
    private String orderId;
    private String result;

    public UnifiedOrderResult(String orderId, String result) {
        this.orderId = orderId;
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
