package com.cyretra.kracrechargeb2c;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The README's start command: launches the app with the stand-ins running and prints the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names the class only as a string, so the class is loaded by name and
        // cast; this is the unchecked cast that the annotation silences.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks posted to the main looper during start-up, so their results are in the
        // views before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("==== " + launcher.getSimpleName() + " ====");
        for (String[] line : new String[][]{{"title", "textViewToolBarTitle"}, {"greeting", "tv_welcome1"},
                {"user", "tv_username"}, {"balance", "tv_balance"}, {"news", "news"}}) {
            int id = home.getResources().getIdentifier(line[1], "id", home.getPackageName());
            System.out.println(line[0] + ": " + ((TextView) home.findViewById(id)).getText());
        }
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = grid.getAdapter();
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each label comes from a fresh holder bound to position i rather than from the
            // laid-out children, so entries off screen are printed too.
            RecyclerView.ViewHolder cell = adapter.createViewHolder(grid, 0);
            adapter.bindViewHolder(cell, i);
            labels.append(i == 0 ? "" : " | ").append(((TextView) cell.itemView.findViewById(R.id.text_grid)).getText());
        }
        System.out.println("grid (" + adapter.getItemCount() + " entries, "
                + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns): " + labels);
        server.stop();
    }
}
