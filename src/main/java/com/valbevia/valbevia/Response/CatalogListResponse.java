package com.valbevia.valbevia.Response;

import java.util.ArrayList;

/**
 * Reply of catalog.php, single_catalog.php and favourite.php: a list of catalogs.
 */
public class CatalogListResponse {
    private String status;
    private String message;
    private ArrayList<CatalogPara> categories;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<CatalogPara> getCategories() {
        return categories;
    }
}
