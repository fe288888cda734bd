package com.rallalio.mylibrary.bean.v2;

/**
 * A content item of {@code GET /api/content/videos}: video, audio or text material alike.
 */
public class VideoItem {

    private long id;
    private String title;
    private String url;
    private String thumb_url;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getThumb_url() {
        return thumb_url;
    }
}
