/*
 * Carries saved shipping addresses: a status, a message and a list of address records, each ten
 * strings read through getters. Fields not present stay null, and the list itself is null rather
 * than empty when none arrive, so callers must check it before looping.
 */
package com.valbevia.valbevia.Response;

import java.util.List;

/**
 * Reply of shipping_address.php (GetSetShipAddress).
 */
public class ShipaddResponse {
    private String status;
    private String message;
    /**
     * Indexed access needs a size check first, because get(0) on an empty list throws.
     */
    private List<Shipadd> shipadd;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Shipadd> getShipadd() {
        return shipadd;
    }

    /** A saved shipping address. */
    public static class Shipadd {
        private String shipping_first_name;
        private String shipping_last_name;
        private String shipping_address_1;
        private String shipping_address_2;
        private String shipping_country;
        private String shipping_city;
        /**
         * The postcode and the phone number are strings, which keeps leading zeros and a plus
         * sign.
         */
        private String shipping_postcode;
        private String shipping_state;
        /**
         * The only identifier of an address record. It is text, so compare it with equals, not ==.
         */
        private String setshipping_id;
        private String shipping_phone_no;

        public String getShipping_first_name() {
            return shipping_first_name;
        }

        public String getShipping_last_name() {
            return shipping_last_name;
        }

        public String getShipping_address_1() {
            return shipping_address_1;
        }

        public String getShipping_address_2() {
            return shipping_address_2;
        }

        public String getShipping_country() {
            return shipping_country;
        }

        public String getShipping_city() {
            return shipping_city;
        }

        public String getShipping_postcode() {
            return shipping_postcode;
        }

        public String getShipping_state() {
            return shipping_state;
        }

        public String getSetshipping_id() {
            return setshipping_id;
        }

        public String getShipping_phone_no() {
            return shipping_phone_no;
        }
    }
}
