package com.rallalio.mylibrary.bean.v2;

/**
 * One ad of {@code GET /api/ads}: {@code action} is "web" (url is a link) or "market" (url is a
 * package name).
 */
public class AdItem {

    private long id;
    private String position;
    private String image;
    private String url;
    private String action;

    public long getId() {
        return id;
    }

    public String getPosition() {
        return position;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getAction() {
        return action;
    }
}
