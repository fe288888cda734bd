package com.rallalio.shortvideomaterail.bean;

/**
 * 文案 rows of one class. The screens build {@link InfoBean.DataBean}s from the backend's items.
 */
public class TextListResponse {

    /**
     * Holder of the row type, kept for the nesting the text screens name.
     */
    public static class InfoBean {

        /**
         * One text item: {@code title} is the copy text, {@code url} the image that is shown, saved
         * and shared, {@code picSrc} the thumb url.
         */
        public static class DataBean {
            private int id;
            private String title;
            private String url;
            private String picSrc;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setPicSrc(String picSrc) {
                this.picSrc = picSrc;
            }
        }
    }
}
