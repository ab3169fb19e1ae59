/*
 * Describes one product from a catalog reply in thirty-seven fields, two ints and the rest
 * strings, all read only through getters. Prices, discount, weight, GST and the upload date come
 * as text, so display code can show them as given, but arithmetic or sorting needs parsing first.
 */
package com.valbevia.valbevia.Response;

/**
 * One catalog (product). upload is dd-MMM-yyyy; average is the price before discount; status "1" with user_id = the asking user marks a favourite.
 */
public class CatalogPara {
    /**
     * An int that reads 0 when absent; protid is a separate string field.
     */
    private int pid;
    private int outof;
    private String protid;
    private String name;
    private String cname;
    private String image;
    private String price;
    /**
     * Pair it with price to show a saving: for example, average "1200" and price "900" give 300
     * once both are parsed.
     */
    private String average;
    /**
     * Not computed from price and average here, so it may differ from the gap between them.
     */
    private String discount;
    private String psc;
    private String moq;
    private String size;
    /**
     * Held as one string, not a list, so any splitting into several images is left to the caller.
     */
    private String subimage;
    private String weight;
    private String other_detail;
    private String stock_text;
    /**
     * To sort by date, parse it with the dd-MMM-yyyy pattern. Comparing the raw text orders by day
     * of month first, not by year.
     */
    private String upload;
    private String fullrate;
    private String fabrice_description;
    private String sets;
    /**
     * Also the favourite marker. Call equals on the literal "1", not on the field, because the
     * field may be null.
     */
    private String status;
    private String user_id;
    private String front_title;
    private String brand;
    private String gst;
    private String shipp;
    private String gst_price;
    private String lehenga_fabric;
    private String blouse_fabric;
    private String saree_fabric;
    private String dupatta_fabric;
    private String bottom_fabric;
    private String top_fabric;
    private String stitch;
    private String ideal_for;
    private String product_seo_url;
    private String torates;

    public int getPid() {
        return pid;
    }

    public int getOutof() {
        return outof;
    }

    public String getProtid() {
        return protid;
    }

    public String getName() {
        return name;
    }

    public String getCname() {
        return cname;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getAverage() {
        return average;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPsc() {
        return psc;
    }

    public String getMoq() {
        return moq;
    }

    public String getSize() {
        return size;
    }

    public String getSubimage() {
        return subimage;
    }

    public String getWeight() {
        return weight;
    }

    public String getOther_detail() {
        return other_detail;
    }

    public String getStock_text() {
        return stock_text;
    }

    public String getUpload() {
        return upload;
    }

    public String getFullrate() {
        return fullrate;
    }

    public String getFabrice_description() {
        return fabrice_description;
    }

    public String getSets() {
        return sets;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFront_title() {
        return front_title;
    }

    public String getBrand() {
        return brand;
    }

    public String getGst() {
        return gst;
    }

    public String getShipp() {
        return shipp;
    }

    public String getGst_price() {
        return gst_price;
    }

    public String getLehenga_fabric() {
        return lehenga_fabric;
    }

    public String getBlouse_fabric() {
        return blouse_fabric;
    }

    public String getSaree_fabric() {
        return saree_fabric;
    }

    public String getDupatta_fabric() {
        return dupatta_fabric;
    }

    public String getBottom_fabric() {
        return bottom_fabric;
    }

    public String getTop_fabric() {
        return top_fabric;
    }

    public String getStitch() {
        return stitch;
    }

    public String getIdeal_for() {
        return ideal_for;
    }

    public String getProduct_seo_url() {
        return product_seo_url;
    }

    public String getTorates() {
        return torates;
    }
}
