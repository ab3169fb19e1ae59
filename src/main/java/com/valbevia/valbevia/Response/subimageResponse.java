package com.valbevia.valbevia.Response;

/**
 * Reply of subimage.php: img is a comma list of image URLs (or "").
 */
public class subimageResponse {
    private String img;
    private String other_detail;

    public String getImg() {
        return img;
    }

    public String getOther_detail() {
        return other_detail;
    }
}
