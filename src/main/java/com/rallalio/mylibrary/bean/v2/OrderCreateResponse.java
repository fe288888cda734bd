package com.rallalio.mylibrary.bean.v2;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of {@code POST /api/order/create}: the order number and the parameters the chosen pay
 * method is launched with ({@link Params#getLaunch_type()} says which of them apply).
 */
public class OrderCreateResponse {

    private String order_no;
    private Params params;

    public String getOrder_no() {
        return order_no;
    }

    public Params getParams() {
        return params;
    }

    /**
     * Launch parameters; only those of the launch type are filled.
     */
    public static class Params {

        /** wx_app_pay, wx_miniprogram, alipay_sdk, alipay_scheme or wx_openlink. */
        private String launch_type;
        /** alipay_sdk */
        private String order_string;
        /** wx_app_pay */
        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;
        /** wx_miniprogram */
        private String mini_program_id;
        private String mini_program_path;
        /** alipay_scheme */
        private String alipay_scheme;
        private String alipay_h5_url;
        /** wx_openlink */
        private String open_link;

        public String getLaunch_type() {
            return launch_type;
        }

        public String getOrder_string() {
            return order_string;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getMini_program_id() {
            return mini_program_id;
        }

        public String getMini_program_path() {
            return mini_program_path;
        }

        public String getAlipay_scheme() {
            return alipay_scheme;
        }

        public String getAlipay_h5_url() {
            return alipay_h5_url;
        }

        public String getOpen_link() {
            return open_link;
        }
    }
}
