package com.rallalio.mylibrary.bean.v2;

import java.util.Collections;
import java.util.List;

/**
 * A page of a paged list: {@code {"data":[...], "meta":{"page":1,"page_size":10,"total":23,
 * "has_more":true}}}.
 */
public class PageResult<T> {

    private List<T> data;
    private Meta meta;

    /** Never null: an answer without data reads as an empty page. */
    public List<T> getData() {
        return data != null ? data : Collections.emptyList();
    }

    public Meta getMeta() {
        return meta;
    }

    /** True when the server says a next page exists; false without meta. */
    public boolean hasMore() {
        return meta != null && meta.has_more;
    }

    public static class Meta {

        private int page;
        private boolean has_more;

        public int getPage() {
            return page;
        }
    }
}
