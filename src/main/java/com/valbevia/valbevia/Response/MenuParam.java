package com.valbevia.valbevia.Response;

/**
 * One category or sub-category; count is the number of its sub-categories.
 */
public class MenuParam {
    private String name;
    private int cid;
    private int count;
    private String image;

    public String getName() {
        return name;
    }

    public int getCid() {
        return cid;
    }

    public int getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }
}
