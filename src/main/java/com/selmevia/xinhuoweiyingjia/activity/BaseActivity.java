package com.selmevia.xinhuoweiyingjia.activity;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Base of the app's screens: holds the progress dialog that the screen's tasks and dialogs close.
 */
public class BaseActivity extends Activity {
	public ProgressDialog progressDialog;
}
