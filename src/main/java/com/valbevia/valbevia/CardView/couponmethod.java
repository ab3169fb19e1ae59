package com.valbevia.valbevia.CardView;

/**
 * One coupon offered on the cart: its code and its discount in rupees or percent.
 */
public class couponmethod {
    private String coupon_name, rupees, percentage;

    public couponmethod(String coupon_name, String rupees, String percentage) {
        this.coupon_name = coupon_name;
        this.rupees = rupees;
        this.percentage = percentage;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getRupees() {
        return rupees;
    }

    public String getPercentage() {
        return percentage;
    }
}
