/*
 * A setter-only bean read only through Gson in NorriRiaManager.form, so each field name is sent as
 * a recharge page parameter.
 */
package com.norriria.usrcck.model;

/**
 * The order that the recharge page shows. Its field names are the page's query parameter names.
 */
public class OrderInfo {
    private String cpOrderID;
    /**
     * Primitive, so never left out: an unset amount is sent as amount=0, and an unset count as
     * count=0.
     */
    private long amount;
    private int count;
    private String goodsID;
    private String goodsName;
    private String goodsDesc;
    private String extrasParams;

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }
}
