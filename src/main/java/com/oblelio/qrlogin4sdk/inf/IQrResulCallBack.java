/*
 * Receives the raw text decoded from a scanned QR code.
 */
package com.oblelio.qrlogin4sdk.inf;

/**
 * 扫码结果回调
 *
 */
public interface IQrResulCallBack {
	public abstract void handleQrResult(String rawResult);
}
