package com.oblelio.fusionsdk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyUtil {

	/** Yuan as text with two decimals, e.g. 6 gives "6.00", 0.295 gives "0.30". */
	public static String format(double money) {
		return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
