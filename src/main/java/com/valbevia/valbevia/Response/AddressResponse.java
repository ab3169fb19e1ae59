/*
 * Wraps a status string and a list of billing-address records, each a row of string fields exposed
 * read-only by getters. Nothing here sets the fields, so the list is null rather than empty when
 * the reply carries none, and callers must check it before indexing or looping.
 */
package com.valbevia.valbevia.Response;

import java.util.List;

/**
 * Reply of billing.php (Getaddress): the billing address.
 */
public class AddressResponse {
    private String status;
    /**
     * This is a list although the class comment describes one address. Reading index 0 throws on
     * an empty list, and any access throws on a null list.
     */
    private List<Address1> address1;

    public String getStatus() {
        return status;
    }

    public List<Address1> getAddress1() {
        return address1;
    }

    /** The billing address. */
    public static class Address1 {
        /**
         * Kept as a string, so any numeric use needs parsing.
         */
        private String billing_id;
        private String b_Fname;
        private String b_Lname;
        private String b_Addr1;
        private String b_Addr2;
        private String b_City;
        private String b_State;
        /**
         * Held as text, which keeps leading zeros.
         */
        private String b_Pcode;
        private String b_Phone;
        private String b_whats;
        private String b_Country;
        private String b_GstN;
        private String b_Email;

        public String getBilling_id() {
            return billing_id;
        }

        public String getB_Fname() {
            return b_Fname;
        }

        public String getB_Lname() {
            return b_Lname;
        }

        public String getB_Addr1() {
            return b_Addr1;
        }

        public String getB_Addr2() {
            return b_Addr2;
        }

        public String getB_City() {
            return b_City;
        }

        public String getB_State() {
            return b_State;
        }

        public String getB_Pcode() {
            return b_Pcode;
        }

        public String getB_Phone() {
            return b_Phone;
        }

        public String getB_whats() {
            return b_whats;
        }

        public String getB_Country() {
            return b_Country;
        }

        public String getB_GstN() {
            return b_GstN;
        }

        public String getB_Email() {
            return b_Email;
        }
    }
}
