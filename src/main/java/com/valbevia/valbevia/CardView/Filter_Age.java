package com.valbevia.valbevia.CardView;

/**
 * One value of the catalog filter list and whether it is checked.
 */
public class Filter_Age {
    private String aname;
    private boolean isSelected;

    public Filter_Age(String aname) {
        this.aname = aname;
    }

    public String getAname() {
        return aname;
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
