/*
 * Holds one favourite product for the favourites list: two int fields (pid and outof) and
 * thirty-five String fields, all set together by the constructor and each read and written through
 * its own accessor pair. FavAdapter reads these values to fill one card. It parses price and
 * average as floats, compares psc, discount, stock_text and sets against fixed strings, and copies
 * most fields into extras for the product screen. Nothing is checked or converted here, so numeric
 * values stay text until a caller parses them.
 */
package com.valbevia.valbevia.CardView;

public class Fav {
    /**
     * Product id. FavAdapter turns it into a String with String.valueOf and sends it both as the
     * ProductID extra and as the id given to the delete callback.
     */
    private int pid;
    private String name;
    private String image;
    /**
     * Selling price as text. FavAdapter shows it after a rupee sign and passes it to
     * Float.parseFloat, so a value such as "1299" works, while an empty or non-numeric string
     * throws NumberFormatException when the card is bound.
     */
    private String price;
    /**
     * Piece count as text. The adapter hides its label only when this equals exactly "0", so "00"
     * would still be shown as "Pcs: 00".
     */
    private String psc;
    /**
     * Read and written only through getOut and setOut.
     */
    private int outof;
    private String cname;
    private String moq;
    private String subimage;
    private String size;
    private String other_detail;
    private String protid;
    /**
     * The adapter shows its out-of-stock badge only when this equals exactly "Out of Stock",
     * case-sensitive. Any other text, including an empty string, hides the badge, and a null value
     * throws NullPointerException when the card is bound.
     */
    private String stock_text;
    private String fullrate;
    private String fabrice_description;
    private String sets;
    /**
     * Free text that the adapter shows unchanged in its update label and forwards as the
     * ProductUpdate extra.
     */
    private String update;
    private String status;
    private String user_id;
    private String front_title;
    /**
     * Discount percentage as text without a percent sign. The adapter treats both "0" and "" as no
     * discount; for any other value it appends "%" itself.
     */
    private String discount;
    private String brand;
    /**
     * The adapter sends this value, not gst_price, as the ProductGst extra.
     */
    private String gst;
    private String shipp;
    private String gst_price;
    private String lehenga_fabric;
    private String blouse_fabric;
    private String saree_fabric;
    private String top_fabric;
    private String weight;
    private String stitch;
    private String dupatta_fabric;
    private String bottom_fabric;
    private String ideal_for;
    /**
     * Path segment that the adapter's share button appends, unchanged and without encoding, to a
     * fixed web address.
     */
    private String product_seo_url;
    private String torates;
    /**
     * Price before discount, as text. The adapter shows it struck through as the original price
     * and parses it as a float together with price to get the percentage off.
     */
    private String average;
    /**
     * The parameter order differs from the field order: weight comes right after subimage, update
     * comes before fullrate, discount comes before status, and dupatta_fabric and bottom_fabric
     * come before top_fabric. Callers must therefore match these 37 arguments by position, and
     * because most of them are Strings, a swapped pair still compiles.
     */
    public Fav(int pid, String name, String image,String price,String psc, int outof, String cname,String moq,String subimage,String weight,String size,String other_detail,String protid,String stock_text,
               String update,String fullrate,String fabrice_description,String sets,String discount,String status,String user_id,String front_title,String brand,String gst,String shipp,String gst_price,String lehenga_fabric ,String blouse_fabric,String saree_fabric,String dupatta_fabric,String bottom_fabric,String top_fabric,String stitch,String ideal_for,String product_seo_url,String torates,String average) {
        this.pid = pid;
        this.name = name;
        this.image = image;
        this.price = price;
        this.psc = psc;
        this.outof = outof;
        this.cname = cname;
        this.moq = moq;
        this.subimage = subimage;
        this.weight = weight;
        this.size = size;
        this.other_detail = other_detail;
        this.protid = protid;
        this.stock_text = stock_text;
        this.update = update;
        this.fullrate = fullrate;
        this.fabrice_description = fabrice_description;
        this.sets = sets;
        this.discount = discount;
        this.status = status;
        this.user_id = user_id;
        this.front_title = front_title;
        this.brand = brand;
        this.gst = gst;
        this.shipp = shipp;
        this.gst_price = gst_price;

        this.lehenga_fabric=lehenga_fabric;
        this.blouse_fabric=blouse_fabric;
        this.saree_fabric=saree_fabric;
        this.dupatta_fabric=dupatta_fabric;
        this.bottom_fabric=bottom_fabric;
        this.top_fabric=top_fabric;
        this.stitch=stitch;
        this.ideal_for=ideal_for;
        this.product_seo_url=product_seo_url;
        this.torates=torates;
        this.average=average;

    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public int getPid() {
        return pid;
    }


    public void setPid(int pid) {
        this.pid = pid;
    }
    public String getgst_price() {
        return gst_price;
    }

    public void setgst_price(String gst_price) {
        this.gst_price = gst_price;
    }
    public String getideal_for() {
        return ideal_for;
    }

    public void setideal_for(String ideal_for) {
        this.ideal_for = ideal_for;
    }

    public String getlehenga_fabric() {
        return lehenga_fabric;
    }

    public void setlehenga_fabric(String lehenga_fabric) {
        this.lehenga_fabric = lehenga_fabric;
    }

    public String getblouse_fabric() {
        return blouse_fabric;
    }

    public void setblouse_fabric(String blouse_fabric) {
        this.blouse_fabric = blouse_fabric;
    }

    public String getsaree_fabric() {
        return saree_fabric;
    }

    public void setsaree_fabric(String saree_fabric) {
        this.saree_fabric = saree_fabric;
    }
    public String getdupatta_fabric() {
        return dupatta_fabric;
    }

    public void setdupatta_fabric(String dupatta_fabric) {
        this.dupatta_fabric = dupatta_fabric;
    }
    public String getbottom_fabric() {
        return bottom_fabric;
    }

    public void setbottom_fabric(String bottom_fabric) {
        this.bottom_fabric = bottom_fabric;
    }
    public String gettop_fabric() {
        return top_fabric;
    }

    public void settop_fabric(String top_fabric) {
        this.top_fabric= top_fabric;
    }
    public String getstitch() {
        return stitch;
    }

    public void setstitch(String stitch) {
        this.stitch= stitch;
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

    /**
     * Stores the String that the adapter passes to Glide's load for the thumbnail and sends as the
     * ProductImage extra.
     */
    public void setImage(String drawable) {
        this.image = drawable;
    }


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    public String getPsc() {
        return psc;
    }

    public void setPsc(String psc) {
        this.psc = psc;
    }
    /**
     * Accessor pair for the outof field.
     */
    public int getOut() {
        return outof;
    }

    public void setOut(int outof) {
        this.outof = outof;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
    public String getmoq() {
        return moq;
    }

    public void setmoq(String moq) {
        this.moq = moq;
    }
    public String getSubimage() {
        return subimage;
    }

    public void setSubimage(String subimage) {
        this.subimage = subimage;
    }
    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
    public String getWeight() {
        return weight;
    }

    /**
     * Setter for weight.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }
    public String getOther_detail() {
        return other_detail;
    }

    public void setOther_detail(String other_detail) {
        this.other_detail = other_detail;
    }
    public String getProtid() {
        return protid;
    }

    public void setProtid(String protid) {
        this.protid = protid;
    }
    public String getStock_text() {
        return stock_text;
    }

    public void setStock_text(String stock_text) {
        this.stock_text = stock_text;
    }
    /**
     * Read form of update; the getupdate overload that takes an argument is the write form.
     */
    public String getupdate() {
        return update;
    }

    /**
     * Despite the get prefix, this overload takes a String and overwrites update; no method named
     * setupdate exists.
     */
    public void getupdate(String update) {
        this.update = update;
    }

    public String getfullrate() {
        return fullrate;
    }

    /**
     * Writes fullrate, following the same pattern: called with an argument it writes, called
     * without one it reads.
     */
    public void getfullrate(String fullrate) {
        this.fullrate = fullrate;
    }
    public String getfabrice_description() {
        return fabrice_description;
    }

    /**
     * Writes fabrice_description, following the same overloaded read and write pattern.
     */
    public void getfabrice_description(String fabrice_description) {
        this.fabrice_description= fabrice_description;
    }
    /**
     * The adapter compares this value with "" using equals, so a null sets value throws when the
     * card is bound.
     */
    public String getSets() {
        return sets;
    }

    public void setSets(String sets) {
        this.sets= sets;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
    public String getstatus() {
        return status;
    }

    public void setstatus(String status) {
        this.status = status;
    }
    public String getuser_id() {
        return user_id;
    }

    public void setuser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getFront_title() {
        return front_title;
    }

    public void setFront_title(String front_title) {
        this.front_title = front_title;
    }
    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }
    public String getShipp() {
        return shipp;
    }

    public void setShipp(String shipp) {
        this.shipp = shipp;
    }
      public String getproduct_seo_url() {
        return product_seo_url;
    }

    public void setproduct_seo_url(String product_seo_url) {
        this.product_seo_url = product_seo_url;
    }
    /**
     * The adapter forwards this value unchanged as the Producttorates extra.
     */
    public String  gettorates() {
        return torates;
    }

    public void settorates(String torates) {
        this.torates= torates;
    }

}
