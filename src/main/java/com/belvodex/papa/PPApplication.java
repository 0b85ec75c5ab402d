/*
 * Starts the Unicom SDK once per process, at application start, with a listener that holds this
 * application.
 */
package com.belvodex.papa;

import android.app.Application;

import com.unicom.dcLoader.Utils;

public class PPApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Utils.getInstances().initSDK(this, new UnipayResultListener(this));
	}
}
