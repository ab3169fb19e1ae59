/*
 * Holds one cart line for CartAdapter: a numeric cart id plus product id, name, image, price,
 * quantity, weight, GST amount and percentage, size and a label, all kept as strings. The
 * constructor takes protid before name, which differs from the field order, so callers must pass
 * arguments in constructor order. CartAdapter parses qty as an integer and treats an empty size or
 * label as absent, so those three fields are expected to be non-null.
 */
package com.valbevia.valbevia.CardView;

public class Cart {
    private int cid;
    private String name, Weight, image, price, qty, protid, gstperproduct, gstpersentage, size, sti_label;

    /**
     * Argument order is cid, protid, name, image, price, qty, Weight, GST amount, GST percentage,
     * size, label; swapping two adjacent strings compiles silently.
     */
    public Cart(int cid, String protid, String name, String image, String price, String qty, String Weight, String gstperproduct, String gstpersentage, String size, String sti_label) {
        this.cid = cid;
        this.name = name;
        this.image = image;
        this.price = price;
        this.protid = protid;
        this.qty = qty;
        this.Weight = Weight;
        this.gstperproduct = gstperproduct;
        this.gstpersentage = gstpersentage;
        this.size = size;
        this.sti_label = sti_label;


    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProtid() {
        return protid;
    }

    public void setProtid(String protid) {
        this.protid = protid;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        this.Weight = weight;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getgstperproduct() {
        return gstperproduct;
    }

    public void setgstperproduct(String gstperproduct) {
        this.gstperproduct = gstperproduct;
    }

    public String getgstpersentage() {
        return gstpersentage;
    }

    public void setgstpersentage(String gstpersentage) {
        this.gstpersentage = gstpersentage;
    }

    public String getsize() {
        return size;
    }

    public void setsize(String size) {
        this.size = size;
    }

    public String getsti_label() {
        return sti_label;
    }

    public void setsti_label(String sti_label) {
        this.sti_label = sti_label;
    }
}
