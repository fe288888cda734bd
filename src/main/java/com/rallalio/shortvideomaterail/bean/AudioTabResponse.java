package com.rallalio.shortvideomaterail.bean;

import java.util.List;

/**
 * The audio board's classes, one {@link InfoBean} per tab, in the backend's order.
 */
public class AudioTabResponse {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * One class: its id (the class id its list loads) and the tab title.
     */
    public static class InfoBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
