/*
 * Pairs a status and an int count with menu entries; count defaults to 0 and is not checked
 * against the list size.
 */
package com.valbevia.valbevia.Response;

import java.util.List;

/**
 * Reply of category.php and subcategory.php.
 */
public class MenuData {
    private String status;
    private int count;
    private List<MenuParam> data;

    public String getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public List<MenuParam> getData() {
        return data;
    }
}
