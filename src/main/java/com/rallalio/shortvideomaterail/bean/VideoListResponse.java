package com.rallalio.shortvideomaterail.bean;

/**
 * Video rows of one class. The screens build {@link DataBean}s from the backend's video items.
 */
public class VideoListResponse {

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
