package com.rallalio.shortvideomaterail.bean;

import java.util.List;

/**
 * The 来电 board's classes, one {@link DataBean} per tab, in the backend's order.
 */
public class LaiDianTabResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One class: its id (the class id its list loads) and the tab title.
     */
    public static class DataBean {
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
