/*
 * Holds a two-string reply, status and message, both null until filled from outside.
 */
package com.valbevia.valbevia.Response;

/**
 * Reply of forgot.php (goForgot).
 */
public class ForgotResponse {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
