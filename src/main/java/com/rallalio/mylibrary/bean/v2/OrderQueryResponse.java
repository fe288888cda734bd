package com.rallalio.mylibrary.bean.v2;

/**
 * Answer of {@code GET /api/order/query}: status "unpaid" or "paid"; settled once the purchase
 * has been applied to the user.
 */
public class OrderQueryResponse {

    private String order_no;
    private String status;
    private boolean settled;

    public String getOrder_no() {
        return order_no;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSettled() {
        return settled;
    }
}
