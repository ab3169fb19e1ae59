package com.valbevia.valbevia.CardView;

/**
 * One payment method, known by its gateway title (for example "Direct Bank Transfer").
 */
public class paymentmethod {
    private String gateway_title;

    public paymentmethod(String gateway_title) {
        this.gateway_title = gateway_title;
    }

    public String getGateway_title() {
        return gateway_title;
    }
}
