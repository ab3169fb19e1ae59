/*
 * Carries a payment-method reply: a status, the list of methods (each with only its gateway title)
 * and an online charge kept as text.
 */
package com.valbevia.valbevia.Response;

import java.util.List;

/**
 * Reply of payment_method.php (Getpaymentmethod).
 */
public class paymentmethodResponse {
    private String status;
    private List<PaymentMethod> payment_method1;
    private String onlinecharge_cost;

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, so a change made through it changes this object.
     */
    public List<PaymentMethod> getPayment_method1() {
        return payment_method1;
    }

    public String getOnlinecharge_cost() {
        return onlinecharge_cost;
    }

    /** A payment method. */
    public static class PaymentMethod {
        private String gateway_title;

        public String getGateway_title() {
            return gateway_title;
        }
    }
}
