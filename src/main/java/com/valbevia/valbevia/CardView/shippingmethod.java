package com.valbevia.valbevia.CardView;

/**
 * One shipping method the server offers for a destination. price is whole-number text.
 */
public class shippingmethod {
    private String title, id, price;

    public shippingmethod(String title, String id, String price) {
        this.title = title;
        this.id = id;
        this.price = price;
    }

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
