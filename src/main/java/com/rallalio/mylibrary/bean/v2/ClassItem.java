package com.rallalio.mylibrary.bean.v2;

/**
 * A content class of {@code GET /api/content/classes}; root classes have parent_id 0.
 */
public class ClassItem {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
