/*
 * Carries a shipping-method reply as strings: a status, a pincode message and a list of methods,
 * each with title, id and price.
 */
package com.valbevia.valbevia.Response;

import java.util.List;

/**
 * Reply of shipping_method.php (Getshippingmethod).
 */
public class shippingmethodResponse {
    private String status;
    private String message_pin;
    private List<ShippingMethod> shipping_method;

    public String getStatus() {
        return status;
    }

    public String getMessage_pin() {
        return message_pin;
    }

    public List<ShippingMethod> getShipping_method() {
        return shipping_method;
    }

    /** A shipping method with its price (whole rupees). */
    public static class ShippingMethod {
        private String title;
        private String id;
        /**
         * Held as text even though it is a whole-rupee amount, so a caller has to parse it before
         * adding it to a total.
         */
        private String price;

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }
    }
}
