/*
 * H5Activity variant whose only addition is a debug log after the inherited onCreate.
 */
package com.elnerex.mobile.h5core.ui;

import android.os.Bundle;

import com.elnerex.mobile.h5api.util.H5Log;

public class H5TransActivity extends H5Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		H5Log.d("H5TransActivity", "onCreate");
	}
}
