/*
 * Carries the settings of one payment request as a serializable bean filled in through setters.
 * The constructor sets goods count 1, sandbox flag 0, pay type 0 and exchange rate 10, the same
 * count, sandbox and rate defaults that FsOrderInfo uses. Every string field stays null and
 * payMoney stays 0 until its setter runs. Unlike FsOrderInfo, every field has a setter and no
 * value is converted or derived, so rounding to cents or game currency is left to whoever reads
 * these values.
 */
package com.oblelio.fusionsdk.entity;

import java.io.Serializable;

public class FsPayParams implements Serializable {
    /**
     * Kept fixed so that serialized copies stay readable as long as the field layout is unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String cp3rdPaySdk;
    private String cpExt;
    private String cpOrderId;
    private String cpNotifyUrl;
    private String goodsDesc;
    private String goodsId;
    private String goodsName;
    /**
     * Held as a double with no rounding, so a value such as 0.29 keeps its binary inexactness
     * until someone converts it.
     */
    private double payMoney;
    private int payType;
    private int isSandbox;
    private int goodsCount;
    private int exchangeGoldRate;

    /**
     * The string fields are left null here, so callers must set any that they read.
     */
    public FsPayParams() {
        this.goodsCount = 1;
        this.isSandbox = 0;
        this.payType = 0;
        this.exchangeGoldRate = 10;
    }

    public String getCp3rdPaySdk() {
        return this.cp3rdPaySdk;
    }

    public String getCpExt() {
        return this.cpExt;
    }

    public String getCpNotifyUrl() {
        return this.cpNotifyUrl;
    }

    public String getCpOrderId() {
        return this.cpOrderId;
    }

    public int getExchangeGoldRate() {
        return this.exchangeGoldRate;
    }

    public int getGoodsCount() {
        return this.goodsCount;
    }

    public String getGoodsDesc() {
        return this.goodsDesc;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public int getIsSandbox() {
        return this.isSandbox;
    }

    public double getPayMoney() {
        return this.payMoney;
    }

    public int getPayType() {
        return this.payType;
    }

    public void setCp3rdPaySdk(String cp3rdPaySdk) {
        this.cp3rdPaySdk = cp3rdPaySdk;
    }

    public void setCpExt(String cpExt) {
        this.cpExt = cpExt;
    }

    public void setCpNotifyUrl(String cpNotifyUrl) {
        this.cpNotifyUrl = cpNotifyUrl;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setExchangeGoldRate(int exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    /**
     * Stored as given; zero or negative counts are not rejected.
     */
    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setIsSandbox(int isSandbox) {
        this.isSandbox = isSandbox;
    }

    /**
     * No range check is made, so a negative or zero amount is kept as is.
     */
    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
