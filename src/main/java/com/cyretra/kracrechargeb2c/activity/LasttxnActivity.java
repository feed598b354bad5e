/*
 * An activity with no code beyond the platform Activity.
 */
package com.cyretra.kracrechargeb2c.activity;

import android.app.Activity;

public class LasttxnActivity extends Activity {
}
