/*
 * Holds one brand filter option: a name, a numeric id and a selection flag. The flag starts false
 * because the constructor assigns the field to itself, and getSelected and isSelected both return
 * that same flag.
 */
package com.valbevia.valbevia.CardView;

public class Filter_Brand {
    private String bname;
    private int bid;
    private boolean isSelected;


    public Filter_Brand(String bname,int bid) {
        this.bname = bname;
        this.bid=bid;
        this.isSelected=isSelected;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getBrand() {
        return bname;
    }

    public void setBrand(String fabrics) {
        this.bname = fabrics;
    }

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
