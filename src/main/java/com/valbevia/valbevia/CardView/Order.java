/*
 * A read-only record: the constructor sets the five strings once and the getters return them as
 * given.
 */
package com.valbevia.valbevia.CardView;

/**
 * One of the user's orders. payment_status is "Unpaid" or "Paid".
 */
public class Order {
    /**
     * Every field, amount included, stays the server's text; OrderAdapter prints amount as is and
     * compares payment_status with "Unpaid".
     */
    private String order_id, order_date, amount, payment_method, payment_status;

    public Order(String order_id, String order_date, String amount, String payment_method, String payment_status) {
        this.order_id = order_id;
        this.order_date = order_date;
        this.amount = amount;
        this.payment_method = payment_method;
        this.payment_status = payment_status;
    }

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
