/*
 * Holds one purchase request as strings, plus an int orientation and sex. PlatformSdkBase.wdPay
 * reads back what the setters filled. The 17-argument constructor stores several differently named
 * inputs in the same fields. PayService reads the result to build the server order and the stored
 * purchase. Some fields can only be set and others only read, so which values come back out
 * depends on how the object was filled.
 */
package com.sdk.inner.base;

/**
 * One purchase as the game asks for it. The game fills it through the setters (PlatformBaishe),
 * GameSdkManager.pay builds it again with the player's account; both name the same values.
 */
public class PayParam {
    private String accountId;
    private String accountName;
    private String cpOrder;
    private String goodsName;
    private String goodsID;
    private String buyNum;
    private String coinNum;
    private String price;
    private String serverId;
    private String serverName;
    private String payNotifyUrl;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String playerMsg;
    private int orientation;
    private String rate;
    private String extendstr;
    private String power;
    private int sex;
    private String grade;
    private String payLevel;

    public PayParam() {
    }

    /**
     * Renames onto shared fields: targetId becomes cpOrder, targetName goodsName, productId
     * goodsID and extrasParams extendstr. roleLevel, power, sex, grade and payLevel are not set
     * here and stay null or 0.
     */
    public PayParam(String accountId, String accountName, String targetId, String targetName, String buyNum,
                    String coinNum, String serverId, String serverName, String payNotifyUrl, String roleId,
                    String roleName, String playerMsg, int orientation, String productId, String rate,
                    String extrasParams, int price) {
        this.accountId = accountId;
        this.accountName = accountName;
        this.cpOrder = targetId;
        this.goodsName = targetName;
        this.buyNum = buyNum;
        this.coinNum = coinNum;
        this.serverId = serverId;
        this.serverName = serverName;
        this.payNotifyUrl = payNotifyUrl;
        this.roleID = roleId;
        this.roleName = roleName;
        this.playerMsg = playerMsg;
        this.orientation = orientation;
        this.goodsID = productId;
        this.rate = rate;
        this.extendstr = extrasParams;
        // The int price is kept as its decimal text, so 499 becomes "499", the same form setPrice
        // receives.
        this.price = Integer.toString(price);
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getCoinNum() {
        return coinNum;
    }

    /**
     * Takes an int but stores its text, so 60 reads back as "60". getCoinNum returns null until
     * this or the constructor sets it.
     */
    public void setCoinNum(int coinNum) {
        this.coinNum = Integer.toString(coinNum);
    }

    /**
     * wdPay passes this to Integer.parseInt, so it must hold plain integer text such as "499";
     * null or "4.99" throws there.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * Sent with the server order as extendstr; the constructor fills it from extrasParams.
     */
    public String getExtendstr() {
        return extendstr;
    }

    public void setExtendstr(String extendstr) {
        this.extendstr = extendstr;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Only the setter fills payLevel; wdPay passes it on to GameSdkManager.pay.
     */
    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }
}
