/*
 * Carries a coupon reply as plain strings. The fields are private and have getters, but no setters
 * or constructor, so they are filled by whatever maps the reply onto these field names.
 */
package com.valbevia.valbevia.Response;

/**
 * Reply of coupon.php (Getapplycoupon): an empty message means the coupon is accepted.
 */
public class couponResponse {
    private String status;
    private String message;
    /**
     * The cart price, discounted amount and total stay as text. Nothing here parses or checks
     * them.
     */
    private String cart_price;
    private String discounted_amount_cost;
    private String total_cost;
    private String product_id;
    private String coupon_id;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCart_price() {
        return cart_price;
    }

    public String getDiscounted_amount_cost() {
        return discounted_amount_cost;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }
}
