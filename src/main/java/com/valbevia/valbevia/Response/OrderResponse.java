/*
 * Holds an order-list reply: a status, a message and a list of orders, each order being five
 * strings read through getters.
 */
package com.valbevia.valbevia.Response;

import java.util.List;

/**
 * Reply of orders.php: the user's orders.
 */
public class OrderResponse {
    private String status;
    private String message;
    /**
     * Null, not empty, when the reply has none, since nothing here creates the list.
     */
    private List<Order> orders;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Order> getOrders() {
        return orders;
    }

    /** An order; payment_status is "Unpaid" or "Paid". */
    public static class Order {
        private String order_id;
        private String order_date;
        /**
         * The amount is text; parse it before summing orders.
         */
        private String amount;
        private String payment_method;
        /**
         * Compare with the literals, for example "Paid".equals(...), which is also false for null.
         */
        private String payment_status;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_date() {
            return order_date;
        }

        public String getAmount() {
            return amount;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public String getPayment_status() {
            return payment_status;
        }
    }
}
