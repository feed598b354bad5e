package com.cyretra.kracrechargeb2c.activity;

import android.app.Activity;

/**
 * Its screen is not in this project; it shows its title, the label the manifest gives it.
 */
public class DailyStatementActivity extends Activity {
}
