package com.rallalio.mylibrary.bean.v2;

/**
 * Answer of {@code GET /api/order/query}: settled once the purchase
 * has been applied to the user.
 */
public class OrderQueryResponse {

    private String order_no;
    private boolean settled;

    public String getOrder_no() {
        return order_no;
    }

    public boolean isSettled() {
        return settled;
    }
}
