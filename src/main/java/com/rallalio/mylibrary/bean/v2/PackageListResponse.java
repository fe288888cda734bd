package com.rallalio.mylibrary.bean.v2;

import java.util.List;

/**
 * Answer of {@code GET /api/packages}.
 */
public class PackageListResponse {

    /** Null when the answer has no list. */
    private List<PackageItem> data;

    public List<PackageItem> getData() {
        return data;
    }
}
