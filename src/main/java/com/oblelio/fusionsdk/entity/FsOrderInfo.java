/*
 * Holds one purchase as a serializable object. The amount, goods fields, platform bill number and
 * notify address can only be set through the six-argument constructor, and the no-argument
 * constructor leaves them null or zero. Count, sandbox flag, exchange rate and CP extra data have
 * defaults and setters. Getters derive a cent amount, a formatted yuan string and a display name
 * prefixed with the game-currency amount.
 */
package com.oblelio.fusionsdk.entity;

import com.oblelio.fusionsdk.util.MoneyUtil;

import java.io.Serializable;

/**
 * Order data for one purchase; money is held in yuan as a double; conversion to cents rounds,
 * conversion to game currency truncates.
 */
public class FsOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private double payMoney;		//金额//单位元
	private int goodsCount = 1;	//物品数量//默认为1
	private String goodsName;		//物品名称
	private String goodsDesc;		//物品描述
	private String goodsId;			//道具编号//虚拟物品编号
	private String fsBillNo;				//平台订单号
	private String cpExt = ""; 			//CP透传参数//支付成功后返回给CP区服信息
	private int isSandbox = 0;		//是否是沙盒调用
	private int exchangeGoldRate = 10;		//游戏币兑换比例 //默认：1元兑换10元宝
	private String fsNotifyUrl; //平台支付回调地址

	public FsOrderInfo() {};

	public FsOrderInfo(double payMoney, String goodsName,
			String goodsDesc, String goodsId, String fsBillNo,   
			String fsNotifyUrl) {
		this.payMoney = payMoney;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.goodsId = goodsId;
		this.fsBillNo = fsBillNo;
		this.fsNotifyUrl = fsNotifyUrl;
	}

	public String getCpExt() {
		return cpExt;
	}

	public int getExchangeGoldRate() {
		return exchangeGoldRate;
	}

	public String getFsBillNo() {
		return fsBillNo;
	}

	public String getFsNotifyUrl() {
		return fsNotifyUrl;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public String getGoodsFullName() {
		// Uses only payMoney and the rate, not goodsCount; for example 0.99 yuan at rate 10 gives
		// 9.9, which the cast cuts to 9, giving "9" followed by goodsName.
		return (int)(payMoney*exchangeGoldRate) + this.goodsName;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}
	public int getIsSandbox() {
		return isSandbox;
	}

	public double getPayMoney() {
		return payMoney;
	}

	/**
	 * 返回以分为单位的金额
	 */
	public long getPayMoneyLong() {
		// Rounding is needed because the product is often not exact: 0.29 times 100 gives
		// 28.999999999999996, which rounds to 29 where a plain cast would give 28.
		return Math.round(payMoney*100);
	}

	/**
	 * 返回以元为单位的金额字符串
	 */
	public String getPayMoneyString() {
		return MoneyUtil.format(payMoney);
	}

	public void setCpExt(String cpExt) {
		this.cpExt = cpExt;
	}

	public void setExchangeGoldRate(int exchangeGoldRate) {
		this.exchangeGoldRate = exchangeGoldRate;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public void setIsSandbox(int isSandbox) {
		this.isSandbox = isSandbox;
	}

}
