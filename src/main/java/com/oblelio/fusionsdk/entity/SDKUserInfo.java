/*
 * Carries a user's profile from an SDK as a serializable bean of eight string fields. There is no
 * explicit constructor, so every field starts as null until its setter is called, and no setter
 * validates its input. The toString method joins all eight fields into one line for logging or
 * debugging.
 */
package com.oblelio.fusionsdk.entity;

import java.io.Serializable;

public class SDKUserInfo implements Serializable {

	/**
	 * Fixed at 1 so that stored forms stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String nickName;
	private String openId;
	private String gender;
	/**
	 * The three picture fields are set and read separately; nothing links them or checks their
	 * format.
	 */
	private String pictureSmall;
	private String pictureMiddle;
	private String pictureLarge;
	private String provice;
	private String city;

	public String getCity() {
		return city;
	}

	public String getGender() {
		return gender;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOpenId() {
		return openId;
	}

	public String getPictureLarge() {
		return pictureLarge;
	}

	public String getPictureMiddle() {
		return pictureMiddle;
	}

	public String getPictureSmall() {
		return pictureSmall;
	}

	public String getProvice() {
		return provice;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setPictureLarge(String pictureLarge) {
		this.pictureLarge = pictureLarge;
	}

	public void setPictureMiddle(String pictureMiddle) {
		this.pictureMiddle = pictureMiddle;
	}

	public void setPictureSmall(String pictureSmall) {
		this.pictureSmall = pictureSmall;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	/**
	 * String concatenation writes unset fields as the text "null" rather than failing.
	 */
	@Override
	public String toString() {
		return "SDKUserInfo [nickName=" + nickName + ", openId=" + openId
				+ ", gender=" + gender + ", pictureSmall=" + pictureSmall
				+ ", pictureMiddle=" + pictureMiddle + ", pictureLarge="
				+ pictureLarge + ", provice=" + provice + ", city=" + city
				+ "]";
	}

}
