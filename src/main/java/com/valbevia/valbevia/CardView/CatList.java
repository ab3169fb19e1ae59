package com.valbevia.valbevia.CardView;

/**
 * One category or sub-category row: its name, id, sub-category count and image.
 */
public class CatList {
    private String name;
    private int ID;
    private int count;
    private String image;

    public CatList(String name, int ID, int count, String image) {
        this.name = name;
        this.ID = ID;
        this.count = count;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getID() {
        return ID;
    }

    public int getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }
}
