/*
 * An activity that adds nothing to the platform Activity.
 */
package com.cyretra.kracrechargeb2c.activity;

import android.app.Activity;

public class LoadmoneyActivity extends Activity {
}
