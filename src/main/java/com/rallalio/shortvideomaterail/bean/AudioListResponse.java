package com.rallalio.shortvideomaterail.bean;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Audio rows of one class. The screens build {@link DataBean}s from the backend's video items.
 */
public class AudioListResponse {

    /**
     * One audio item. It is also the record the downloads database keeps (table
     * {@code collect_audio}, keyed by the backend id); {@code playing} is screen state only and is
     * not stored.
     */
    @Entity(tableName = "collect_audio")
    public static class DataBean {
        /**
         * The backend's id, not generated here, so saving the same item again replaces its record.
         */
        @PrimaryKey
        private int id;
        private String title;
        private String url;
        private String image;
        /**
         * Local file the item was downloaded to; set just before the record is saved.
         */
        private String downloadPath;
        /**
         * True while this row's track plays; drives the play icon's selected state.
         */
        @Ignore
        private boolean playing;

        public DataBean() {
        }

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

        public String getDownloadPath() {
            return downloadPath;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }
}
