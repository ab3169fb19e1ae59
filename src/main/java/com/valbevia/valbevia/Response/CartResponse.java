/*
 * Carries a cart reply: a status and message, summary figures, the cart lines and the coupons on
 * offer. Money, weight and quantity values are strings and must be parsed before arithmetic, while
 * count and cartid are ints that default to 0 when missing. Lists are null when absent, since
 * nothing here creates them.
 */
package com.valbevia.valbevia.Response;

import java.util.List;

/**
 * Reply of carts.php (GetSetCart): totals of the user's cart and its lines.
 */
public class CartResponse {
    private String status;
    private String message;
    /**
     * An int, so a missing value reads as 0, not null. Nothing here ties it to the size of the
     * products list.
     */
    private int count;
    /**
     * The totals are strings, and Double.parseDouble throws on null or non-numeric text.
     */
    private String subtotal;
    private String gst;
    private String total;
    private String totweight;
    private String avail;
    private List<Product> products;
    private List<CouponName> coupon_name;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getGst() {
        return gst;
    }

    public String getTotal() {
        return total;
    }

    public String getTotweight() {
        return totweight;
    }

    public String getAvail() {
        return avail;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<CouponName> getCoupon_name() {
        return coupon_name;
    }

    /** One cart line; cartid finds it for update and delete. */
    public static class Product {
        /**
         * Reads 0 when the field was absent, which cannot be told apart from an id of 0.
         */
        private int cartid;
        private String pid;
        private String title;
        private String image;
        private String saleprice;
        /**
         * Quantity as text; parse it before adding or comparing.
         */
        private String qty;
        private String weight;
        private String gstperproduct;
        private String gstpersentage;
        private String prosize;
        private String sti_label;

        public int getCartid() {
            return cartid;
        }

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getSaleprice() {
            return saleprice;
        }

        public String getQty() {
            return qty;
        }

        public String getWeight() {
            return weight;
        }

        public String getGstperproduct() {
            return gstperproduct;
        }

        public String getGstpersentage() {
            return gstpersentage;
        }

        public String getProsize() {
            return prosize;
        }

        public String getSti_label() {
            return sti_label;
        }
    }

    /** A coupon the cart can use. */
    public static class CouponName {
        private String coupon_name;
        /**
         * The flat amount and the percentage are separate strings, and nothing here says which one
         * applies.
         */
        private String rupees;
        private String percentage;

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
}
