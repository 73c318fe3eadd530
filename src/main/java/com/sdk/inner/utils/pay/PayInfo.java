/*
 * An immutable holder for one confirmed purchase: order id, product id and price, all set once in
 * the constructor and only read afterwards.
 */
package com.sdk.inner.utils.pay;

/**
 * A confirmed purchase as the pay reports need it.
 */
public class PayInfo {
    private final String orderId;
    private final String productId;
    /**
     * Kept as text, exactly as passed in; nothing here parses or checks it.
     */
    private final String price;

    public PayInfo(String orderId, String productId, String price) {
        this.orderId = orderId;
        this.productId = productId;
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }
}
