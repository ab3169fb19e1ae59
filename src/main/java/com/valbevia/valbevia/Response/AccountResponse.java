/*
 * Holds one account reply as nine string fields read through getters. There are no setters or
 * constructor, so every field stays null unless filled from outside, and callers must null-check
 * before comparing.
 */
package com.valbevia.valbevia.Response;

/**
 * Reply of account.php (GetSetAccount). flag "0"/"1" ("error": not yet verified, on login_with_email).
 */
public class AccountResponse {
    private String status;
    /**
     * Text, not a number or boolean, so compare it against the string literals.
     */
    private String flag;
    private String message;
    private String userid;
    private String mobile;
    private String whatsno;
    private String name;
    private String fname;
    private String lname;

    public String getStatus() {
        return status;
    }

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return userid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWhatsno() {
        return whatsno;
    }

    public String getName() {
        return name;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }
}
