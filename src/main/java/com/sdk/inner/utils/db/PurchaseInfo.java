/*
 * Mutable bean that mirrors one row of purchase_info: the row id, the purchase fields as strings,
 * and the game order id, price and user name. PurchaseDatabase reads each getter when inserting,
 * and every column is declared not null, so all string fields must be set for an insert to
 * succeed. When reading, it fills the bean field by field from a cursor.
 */
package com.sdk.inner.utils.db;

/**
 * 注释：purchase 订单数据对象
 **/
public class PurchaseInfo {

    /**
     * Set only from query results. insert ignores it, so a newly built bean keeps 0.
     */
    private int id;//自增长id


    private String originalJson; //订单原始 JSON

    /**
     * 订单签名
     */
    private String signature;

    private String developerPayload; //开发者 payload

    private String orderId;//订单号

    /**
     * Kept as text. Nothing in this class parses or checks it.
     */
    private String purchaseTime; //订单购买时间

    private String purchaseState; //订单购买状态

    private String purchaseToken; //订单响应token

    /**
     * Stored in its own column next to purchaseToken. toString joins the two with no separator, so
     * "abc" and "def" print as "abcdef".
     */
    private String purchaseTokenSuffix;

    private String gameOrderId;//游戏订单id
    /**
     * A String with no numeric check, stored in a text column.
     */
    private String gamePrice;//游戏订单价格
    private String userName;//用户名

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getSignature() {
        return signature;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getGamePrice() {
        return gamePrice;
    }

    public int getId() {
        return id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // The output includes the full originalJson and signature, and is labelled
        // "PurchaseDomain".
        return "PurchaseDomain{" +
                "id=" + id +
                ", originalJson='" + originalJson + '\'' +
                ", signature='" + signature + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                ", orderId='" + orderId + '\'' +
                ", purchaseTime='" + purchaseTime + '\'' +
                ", purchaseState='" + purchaseState + '\'' +
                ", purchaseToken='" + purchaseToken + purchaseTokenSuffix + '\'' +
                ", gameOrderId='" + gameOrderId + '\'' +
                ", gamePrice='" + gamePrice + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPurchaseTokenSuffix(String purchaseTokenSuffix) {
        this.purchaseTokenSuffix = purchaseTokenSuffix;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getPurchaseState() {
        return purchaseState;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setGamePrice(String gamePrice) {
        this.gamePrice = gamePrice;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPurchaseTokenSuffix() {
        return purchaseTokenSuffix;
    }

    public void setPurchaseState(String purchaseState) {
        this.purchaseState = purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

}
