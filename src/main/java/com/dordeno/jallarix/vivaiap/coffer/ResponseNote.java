/*
 * Immutable outcome of a goods or purchase request: a success flag plus an optional code and
 * message.
 */
package com.dordeno.jallarix.vivaiap.coffer;

/**
 * Outcome of one request for goods or purchases.
 */
public class ResponseNote {
    private final boolean success;
    private final int code;
    private final String message;

    /**
     * Short form for an outcome without detail: code 0 and a null message.
     */
    public ResponseNote(boolean success) {
        this(success, 0, null);
    }

    public ResponseNote(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
