/*
 * Checks whether a package is installed by asking the PackageManager for its info; a blank name
 * gives false without any lookup.
 */
package com.selmevia.xinhuoweiyingjia.Util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ShareUtils {
	/**
	 * 判断包名为 packageName 的应用是否已安装
	 */
	public static boolean getPackage(Context context, String packageName) {
		if (CheckUtil.isStringEmpty(packageName)) {
			return false;
		}
		try {
			// Flags 0 asks for no extra details; NameNotFoundException is the only signal that the
			// package is absent.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
