package com.zeus.sdk.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MapSignature {

    /**
     * "k=v" pairs sorted by key and joined by "&"; keys without a value are left out.
     */
    public static String buildSortedStr(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Natural String order compares char codes, so "channelID" comes before "devOrderID" and
        // capitals sort before lower case.
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            String value = map.get(key);
            // Only null is skipped. An empty value still gives "k=".
            if (value == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("&");
            }
            // Keys and values are not escaped here. The caller URL-encodes the joined string.
            builder.append(key).append("=").append(value);
        }
        return builder.toString();
    }
}
