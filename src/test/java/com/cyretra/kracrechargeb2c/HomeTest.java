package com.cyretra.kracrechargeb2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyretra.kracrechargeb2c.activity.HomeActivity;
import com.cyretra.kracrechargeb2c.activity.LoginActivity;
import com.cyretra.kracrechargeb2c.fragment.FragmentRecharge;
import com.cyretra.kracrechargeb2c.util.Apputils;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The news text expected when no news is loaded, as for a guest or when the server refuses or
     * cannot be reached: the same phrase three times, joined by runs of spaces.
     */
    static final String WELCOME = "Welcome To KRAC Direct          Welcome To KRAC Direct          Welcome To KRAC Direct";
    private StandInServer server;
    private Application app;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Background work now runs on the calling thread at once; results posted back to the main
        // thread still wait until the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // The device id the app is expected to read and store at start-up.
        telephony.setDeviceId("356938035643809");
    }

    @After
    public void tearDown() {
        // Gives back the phone-state permission, which the device id test takes away, before the
        // server stops.
        telephony.setReadPhoneStatePermission(true);
        server.stop();
    }

    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Delivers the results that start-up work posted to the main thread, so balance, news and
        // user texts are final.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String started(Activity from) {
        // Pops the next started intent and returns its short class name, such as
        // ".activity.HomeActivity"; each call moves on to the following intent.
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
    }

    private void logIn(String password) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(Apputils.USER_NAME_PREFERENCE, "9876543210")
                .putString(Apputils.PASSWORD_PREFERENCE, password).putString(Apputils.IMEI_PREFERENCE, "356938035643809")
                .putString(Apputils.USRNAME_PREFERENCE, "Ravi Kumar").putString(Apputils.USRTYPE_PREFERENCE, "Retailer").commit();
    }

    @Test
    public void guestHome() {
        HomeActivity home = home();
        assertEquals("KRAC Direct", text(home, R.id.textViewToolBarTitle));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The expected greeting follows the hour: before 12 morning, before 16 afternoon, before
        // 21 evening, otherwise night; at hour 15 it expects Good Afternoon.
        String greeting = hour < 12 ? "Good Morning !!" : hour < 16 ? "Good Afternoon !!" : hour < 21 ? "Good Evening !!" : "Good Night !!";
        assertEquals(greeting, text(home, R.id.tv_welcome1));
        assertEquals("Guest", text(home, R.id.tv_username));
        // A guest balance shows one decimal place, unlike the "₹ 0.00" shown when a signed-in
        // user's request is refused.
        assertEquals("₹ 0.0", text(home, R.id.tv_balance));
        assertEquals(WELCOME, text(home, R.id.news));
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // Ten grid entries in three columns; the first, Recharge, is read from the laid-out child
        // at index 0.
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Recharge", ((TextView) grid.getChildAt(0).findViewById(R.id.text_grid)).getText().toString());
    }

    @Test
    public void noNetworkShowsDialog() {
        // With no active network the app treats the device as offline while the home screen
        // starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("No internet connection"));
    }

    @Test
    public void deviceIdStoredOrEmptyWhenRefused() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        home();
        // During home start-up the device id is saved under the key imeipref, and getIMEI returns
        // the same id.
        assertEquals("356938035643809", prefs.getString("imeipref", null));
        assertEquals("356938035643809", Apputils.getIMEI(app));

        // Cleared first, so the value checked below comes from the refused read and not from the
        // id saved a moment ago.
        prefs.edit().clear().commit();
        telephony.setReadPhoneStatePermission(false);
        home();
        // With the permission refused, an empty string is saved rather than nothing, so getString
        // returns "" and not the null default.
        assertEquals("", prefs.getString("imeipref", null));
    }

    private Dialog tapFab(HomeActivity home) {
        View fab = home.findViewById(R.id.fab);
        // Down at (20, 20) and up at (22, 21) move 2 and 1 pixels, under the movable button's
        // 10-pixel tolerance, so the pair counts as a click.
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 22, 21, 0));
        // The dialog that the click opened.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void guestTapOnFabAsksForLogin() {
        HomeActivity home = home();
        Dialog dialog = tapFab(home);
        assertEquals("Login !!!", ((TextView) dialog.findViewById(R.id.textViewtitle1)).getText().toString());
        assertEquals("CANCEL", ((TextView) dialog.findViewById(R.id.btnsmssend)).getText().toString());
        // btnsmssend carries the CANCEL label; it closes the prompt and starts no activity.
        dialog.findViewById(R.id.btnsmssend).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        // A second tap opens a new prompt, whose btnsmscancel button carries the LOGIN label.
        assertEquals("LOGIN", ((TextView) tapFab(home).findViewById(R.id.btnsmscancel)).getText().toString());
    }

    /** Guest home, LOGIN, then LoginActivity with this password. */
    private LoginActivity logInAsGuest(String password) {
        HomeActivity home = home();
        // LOGIN finishes the home screen and starts LoginActivity, whose intent is then used to
        // build the login screen.
        tapFab(home).findViewById(R.id.btnsmscancel).performClick();
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(".activity.LoginActivity", next.getComponent().getShortClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((TextView) login.findViewById(R.id.editTextMobile)).setText("9876543210");
        ((TextView) login.findViewById(R.id.editTextPassword)).setText(password);
        // The request runs inline inside this click because of the executor set in setUp.
        login.findViewById(R.id.buttonLogin).performClick();
        // Idling delivers onPostExecute, which either saves the account and opens the home screen
        // or shows the toast.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void loginOpensHomeWithUserBalanceAndNews() {
        LoginActivity login = logInAsGuest("secret12");
        // hideProgressDialog must have cleared the static dialog reference as well as hiding it.
        assertEquals(null, Apputils.dialog);
        assertTrue(login.isFinishing());
        assertEquals(".activity.HomeActivity", started(login));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("9876543210", prefs.getString(Apputils.USER_NAME_PREFERENCE, ""));
        assertEquals("secret12", prefs.getString(Apputils.PASSWORD_PREFERENCE, ""));

        HomeActivity home = home();
        // The user's name is shown followed by the user type in brackets.
        assertEquals("Ravi Kumar(Retailer)", text(home, R.id.tv_username));
        // A signed-in balance shows two decimal places.
        assertEquals("₹ 1250.50", text(home, R.id.tv_balance));
        assertEquals("Diwali offer: 2% extra commission on all DTH recharges till Sunday.", text(home, R.id.news));
    }

    @Test
    public void refusedLoginSaysSoAndWritesNothing() {
        LoginActivity login = logInAsGuest("wrong");
        // The toast carries the server's own Message instead of the connection error.
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // The user name key is absent, since preferences are written only when Status is true.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(Apputils.USER_NAME_PREFERENCE));
    }

    @Test
    public void refusingOrFailingServerGivesZeroBalanceAndWelcome() {
        logIn("wrong");
        HomeActivity home = home();
        assertEquals("₹ 0.00", text(home, R.id.tv_balance));
        assertEquals(WELCOME, text(home, R.id.news));

        logIn("secret12");
        // With the server stopped the requests fail outright, and the screen must show the same
        // fallback as for a refusal.
        server.stop();
        home = home();
        assertEquals("₹ 0.00", text(home, R.id.tv_balance));
        assertEquals(WELCOME, text(home, R.id.news));
    }

    @Test
    public void gridLoadMoneyAndMessagesOpenTheirScreens() {
        HomeActivity home = home();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // Screens expected for grid positions 1 to 9 in order; position 0 is Recharge, which swaps
        // a fragment instead and is checked below.
        String[] opened = {"LasttxnActivity", "StatementActivity2", "StatementActivity", "DailyStatementActivity",
                "CommissionActivity", "CRDRDetailsActivity", "LoadBalanceRequestlistActivity", "MyCommissionActivity", "AboutusActivity"};
        RecyclerView.Adapter adapter = grid.getAdapter();
        for (int i = 1; i < 10; i++) {
            // A fresh holder is bound for each position, so entries that were not laid out can
            // still be clicked.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
            adapter.bindViewHolder(holder, i);
            holder.itemView.performClick();
            // Each call to started pops one intent, so every position is matched with the intent
            // its own click produced.
            assertEquals(".activity." + opened[i - 1], started(home));
        }
        home.findViewById(R.id.tv_load).performClick();
        assertEquals(".activity.LoadmoneyActivity", started(home));
        home.findViewById(R.id.iv_notification).performClick();
        assertEquals(".activity.GCMmessageActivity", started(home));

        home = home();
        ((View) home.findViewById(R.id.text_grid).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentRecharge);
        // Recharge swaps FragmentRecharge into the content frame and adds one back stack entry, so
        // Back can undo the swap.
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        // FragmentRecharge writes its title through HomeActivity's static title view.
        assertEquals("Recharge", text(home, R.id.textViewToolBarTitle));
    }

    @Test
    public void progressDialogAndCurrentDate() {
        HomeActivity home = home();
        Apputils.showProgressDialog("Please wait...", home);
        // Apputils keeps the dialog it shows in a static field, read here to check its text and
        // state.
        Dialog dialog = Apputils.dialog;
        assertTrue(dialog.isShowing());
        assertEquals("Please wait...", ((TextView) dialog.findViewById(R.id.textViewProgress)).getText().toString());
        Apputils.hideProgressDialog();
        assertFalse(dialog.isShowing());
        // The current date is expected as a four-digit year, then two-digit month and day, a
        // space, and two-digit hour, minute and second separated by colons.
        assertTrue(Apputils.getCurrentDate().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }
}
