/*
 * Hosts the home screen. It sets the layout, exposes itself and the toolbar title view through
 * static fields, which fragments such as FragmentRecharge use to set the title, and places
 * FragmentHome in the content frame.
 */
package com.cyretra.kracrechargeb2c.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.cyretra.kracrechargeb2c.R;
import com.cyretra.kracrechargeb2c.fragment.FragmentHome;

public class HomeActivity extends FragmentActivity {
    public static Activity contMain;
    public static TextView textViewToolBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        contMain = this;
        textViewToolBarTitle = findViewById(R.id.textViewToolBarTitle);
        // Runs only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding another would place a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentHome()).commit();
        }
    }
}
