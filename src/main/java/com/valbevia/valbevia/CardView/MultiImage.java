package com.valbevia.valbevia.CardView;

/**
 * One image of a product's gallery: its place in the list, its URL and whether the user ticked it.
 */
public class MultiImage {
    private int position;
    public String mImage;
    public boolean selected;

    public MultiImage(int position, String image, boolean selected) {
        this.position = position;
        this.mImage = image;
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
