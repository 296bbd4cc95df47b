/*
 * Immutable holder of the five values of a login reply; only the user id and token have getters,
 * and those are the two that ZeusWXEntryActivity saves to the session.
 */
package com.zeus.sdk.param;

/**
 * The SDK server's answer to a login.
 */
public class AresToken {
    private long userID;
    private String sdkUserID;
    private String sdkUserName;
    private String token;
    private String extension;

    public AresToken(long userID, String sdkUserID, String sdkUserName, String token, String extension) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.sdkUserName = sdkUserName;
        this.token = token;
        this.extension = extension;
    }

    public long getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
