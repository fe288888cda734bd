package com.rallalio.shortvideomaterail.bean;

/**
 * 来电 video rows of one class. The screens build {@link InfoBean.DataBean}s from the backend's
 * video items.
 */
public class LaiDianListBean {

    /**
     * Holder of the row type, kept for the nesting the 来电 screens name.
     */
    public static class InfoBean {

        /**
         * One video: {@code url} is what the player plays, {@code image} the cover (the thumb url).
         */
        public static class DataBean {
            private int id;
            private String title;
            private String url;
            private String image;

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

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
