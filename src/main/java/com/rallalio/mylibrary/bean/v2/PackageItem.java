package com.rallalio.mylibrary.bean.v2;

/**
 * A VIP package of {@code GET /api/packages}. Prices are strings as the server sends them
 * ("19.9"). {@code selected} and {@code show} are screen state only: transient, so Gson neither
 * reads nor writes them.
 */
public class PackageItem {

    private long id;
    private String name;
    private String price_alipay;
    private String price_wechat;

    private transient boolean selected;
    private transient boolean show;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice_alipay() {
        return price_alipay;
    }

    public String getPrice_wechat() {
        return price_wechat;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
