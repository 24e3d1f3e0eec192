/*
 * Shows a splash screen with a white background, then opens the game screen once the splash ends.
 * When the splash stops, it reads the class name stored under the manifest meta-data key
 * FS_GAME_ACTIVITY_NAME, loads that class by reflection, starts it and closes itself. Two separate
 * helpers read the app's own signing certificate and log its algorithm, public key, serial number
 * and subject.
 */
package com.oblelio.fusionsdk.adapter;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SplashActivity extends SFOnlineSplashActivity {
	
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}
	
	@Override
	public void onSplashStop() {
		// Only a missing package or a missing class is caught here; either one is printed and the
		// game screen is not started.
		try {
			ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundleMetaData = applicationInfo.metaData;
			String gameActivityName = bundleMetaData.getString("FS_GAME_ACTIVITY_NAME");

			Class gameActivity = Class.forName(gameActivityName);
			Intent intent = new Intent(SplashActivity.this, gameActivity);
			startActivity(intent);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Runs after the catch blocks, so the splash closes even when the game screen could not be
		// started.
		finish();
	}
	
	public void getSingInfo() {
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first entry of the signatures array is parsed; any exception, including an
			// empty array, is printed and swallowed.
			parseSignature(packageInfo.signatures[0].toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void parseSignature(byte[] signature) {
		try {
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			// Expects the bytes of a single DER-encoded X.509 certificate; bytes that do not parse
			// raise CertificateException, which is printed instead of logged.
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
			String pubKey = cert.getPublicKey().toString();
			String signNumber = cert.getSerialNumber().toString();
			Log.v("aaa", "signName:" + cert.getSigAlgName());
			Log.v("aaa", "pubKey:" + pubKey);
			Log.v("aaa", "signNumber:" + signNumber);
			Log.v("aaa", "subjectDN:" + cert.getSubjectDN().toString());
		} catch (CertificateException e) {
			e.printStackTrace();
		}
	}
	
}
