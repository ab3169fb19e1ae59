/*
 * Holds a registration reply as seven strings exposed by getters. All are null unless filled from
 * outside, and none is checked here.
 */
package com.valbevia.valbevia.Response;

/**
 * Reply of register.php (goRegister); status "NA" when the account exists.
 */
public class RegisterResponse {
    private String status;
    private String flag;
    private String message;
    /**
     * Named uid, unlike userid in the account reply, so the two are read through different
     * getters.
     */
    private String uid;
    private String email;
    private String mobile;
    private String name;

    public String getStatus() {
        return status;
    }

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }
}
