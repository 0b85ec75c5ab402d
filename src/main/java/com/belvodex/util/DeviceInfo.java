/*
 * Device helpers: classify the SIM's carrier from its operator code, which decides the supported
 * pay channels, and encode a bitmap as JPEG bytes.
 */
package com.belvodex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;

public class DeviceInfo {

	/**
	 * The SIM's carrier from its operator code: 1 China Mobile, 2 China Unicom,
	 * 3 China Telecom, 0 none or another.
	 */
	public static int getNetworkType(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// With no SIM operator set the result is 0; calling equals on the literals stays correct
		// even when this is null.
		String operator = manager.getSimOperator();
		if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)
				|| "46008".equals(operator)) {
			return 1;
		} else if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
			return 2;
		} else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
			return 3;
		}
		return 0;
	}

	public static byte[] bitmapToJpeg(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Quality 100, encoded into memory, so the whole image is held as one byte array.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		// Recycled only after compress has written the bytes; when recycle is true the caller must
		// not draw the bitmap again.
		if (recycle) {
			bitmap.recycle();
		}
		return output.toByteArray();
	}
}
