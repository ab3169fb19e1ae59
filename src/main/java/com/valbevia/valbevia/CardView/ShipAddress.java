/*
 * A read-only record of ten strings, set once by the constructor and read through getters that
 * keep the server's field names, such as gets_pincode.
 */
package com.valbevia.valbevia.CardView;

/**
 * One saved shipping address, as the server lists it. The constructor takes country before city
 * and postcode before state, the order both callers pass them in.
 */
public class ShipAddress {
    private String s_name, s_lname, s_add1, s_add2, s_country, s_city, s_pincode, s_state, shipping_id, s_phone;

    /**
     * Arguments are positional and all strings, so a swapped pair, such as state for postcode,
     * compiles and is stored unnoticed.
     */
    public ShipAddress(String s_name, String s_lname, String s_add1, String s_add2, String s_country, String s_city, String s_pincode, String s_state, String shipping_id, String s_phone) {
        this.s_name = s_name;
        this.s_lname = s_lname;
        this.s_add1 = s_add1;
        this.s_add2 = s_add2;
        this.s_country = s_country;
        this.s_city = s_city;
        this.s_pincode = s_pincode;
        this.s_state = s_state;
        this.shipping_id = shipping_id;
        this.s_phone = s_phone;
    }

    public String gets_name() {
        return s_name;
    }

    public String gets_lname() {
        return s_lname;
    }

    public String gets_add1() {
        return s_add1;
    }

    public String gets_add2() {
        return s_add2;
    }

    public String gets_country() {
        return s_country;
    }

    public String gets_city() {
        return s_city;
    }

    public String gets_pincode() {
        return s_pincode;
    }

    public String gets_state() {
        return s_state;
    }

    /**
     * The only getter without the s_ prefix, following its field name.
     */
    public String getshipping_id() {
        return shipping_id;
    }

    public String gets_phone() {
        return s_phone;
    }
}
