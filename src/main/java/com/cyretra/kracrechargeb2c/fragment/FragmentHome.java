/*
 * Shows the app's home screen: a greeting chosen by the hour, the user's name and wallet balance,
 * a scrolling news line, and a three-column grid of ten shortcuts. onCreateView inflates the
 * layout, wires the views through initComponent, and records a device identifier in the default
 * SharedPreferences. onResume then reads the stored username, password and identifier. When all
 * three are present, it fetches balance and news with two AsyncTasks whose onPostExecute methods
 * parse the JSON reply and write into the views; otherwise it shows guest values. The grid adapter
 * maps each tile position either to a fragment swap or to finishing the host activity and starting
 * another one.
 */
package com.cyretra.kracrechargeb2c.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretra.kracrechargeb2c.CustomViews.CircleImageView;
import com.cyretra.kracrechargeb2c.CustomViews.MovableFloatingActionButton;
import com.cyretra.kracrechargeb2c.R;
import com.cyretra.kracrechargeb2c.activity.AboutusActivity;
import com.cyretra.kracrechargeb2c.activity.CRDRDetailsActivity;
import com.cyretra.kracrechargeb2c.activity.CommissionActivity;
import com.cyretra.kracrechargeb2c.activity.DailyStatementActivity;
import com.cyretra.kracrechargeb2c.activity.GCMmessageActivity;
import com.cyretra.kracrechargeb2c.activity.HomeActivity;
import com.cyretra.kracrechargeb2c.activity.LasttxnActivity;
import com.cyretra.kracrechargeb2c.activity.LoadBalanceRequestlistActivity;
import com.cyretra.kracrechargeb2c.activity.LoadmoneyActivity;
import com.cyretra.kracrechargeb2c.activity.LoginActivity;
import com.cyretra.kracrechargeb2c.activity.MyCommissionActivity;
import com.cyretra.kracrechargeb2c.activity.StatementActivity;
import com.cyretra.kracrechargeb2c.activity.StatementActivity2;
import com.cyretra.kracrechargeb2c.api.CustomHttpClient;
import com.cyretra.kracrechargeb2c.model.ModelOptCommission;
import com.cyretra.kracrechargeb2c.util.Apputils;
import com.cyretra.kracrechargeb2c.util.NetworkCheck;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so the top-up label, the notification icon and the floating
 * button share one onClick that tells them apart by reference.
 */
public class FragmentHome extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the inflated layout so initComponent can look up views after onCreateView has inflated
     * it.
     */
    private View rootView;
    private String TAG = FragmentHome.class.getSimpleName();
    private Context context;
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mFirebaseDatabase;
    private List<ModelOptCommission> commofferlist = new ArrayList<>();
    MovableFloatingActionButton movableFloatingActionButton;
    ImageView iv_notification;
    TextView textViewnews, tv_time, tv_load, tv_username, tv_balance;
    RecyclerView recyclerView;
    /**
     * Tile icons in grid order; index i pairs with names[i] and with the branch for position i in
     * the adapter's click listener. getItemCount uses this array's length, so both arrays must
     * stay the same size (ten each) or onBindViewHolder would index past names.
     */
    int[] images = {R.drawable.recharge, R.drawable.bill, R.drawable.statements, R.drawable
            .statements, R.drawable.serch, R.drawable.earning,
            R.drawable.reports, R.drawable.fund, R.drawable.earning, R.drawable.about};
    String[] names = {"Recharge", "Transaction", "Statements", "Daily Statements", "Search Mobile", "Commission Earning", " Topup Report", "Load Balance Request", "My Commission", "About Us"};

    /**
     * Carries the API 21 annotation because it calls initComponent, which is annotated the same
     * way.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.home, container, false);

        // The host activity comes from a static field rather than getActivity(), and this context
        // is then used for preferences, system services and dialogs throughout the fragment, so
        // HomeActivity must have set contMain before this fragment is created.
        context = HomeActivity.contMain;

        HomeActivity.textViewToolBarTitle.setText("KRAC Direct");
        initComponent();
        // Runs after initComponent because it writes into tv_time, which is only looked up there.
        getTimeFromAndroid();


        // Builds a StrictMode thread policy that permits everything and installs it for the
        // current UI thread, so disk or network work done on it is not reported; this is only done
        // above API 9.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Show a dialog when there is no network connection
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // The connected branch is empty: only the absence of an active network, or one that is
        // neither connected nor connecting, opens the dialog, and the view is built either way.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
        } else {
            NetworkCheck.onCreateDialog(context);
        }



        // A stored identifier of four characters or fewer, including the empty default, counts as
        // missing; this matches the length > 4 test used by the logged-in checks.
        String imeipref = PreferenceManager.getDefaultSharedPreferences(context).getString("imeipref", "");
        if (imeipref.length() <= 4) {
            try {
                TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId needs the phone-state permission; without it the call throws the
                // SecurityException caught below.
                String imei = mTelephonyMgr.getDeviceId();
                final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("imeipref", imei);
                //Apply the changed commit to the SharedPreferences
                editor.commit();
            } catch (SecurityException e) {
                // Without permission the preference is set to empty, so the logged-in test in
                // onResume and onClick fails and guest values are shown; the read is tried again
                // on the next onCreateView.
                final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("imeipref", "");
                //Apply the changed commit to the SharedPreferences
                editor.commit();
            }
        }

        return rootView;
    }

    /**
     * Swaps mFragment into the container with the given view id using slide animations, and pushes
     * the transaction onto the back stack under backStackTag so Back returns to this home
     * fragment. The fragment must be attached, since getActivity() is used.
     */
    void replaceFragment(@NonNull Fragment mFragment, int id, String backStackTag) {
        FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        mTransaction.replace(id, mFragment);
        Log.e(TAG, "TAG::" + backStackTag);
        mTransaction.addToBackStack(backStackTag);
        mTransaction.commit();
    }

    /**
     * Looks up every view the other methods write to; onResume and both download tasks rely on
     * these fields having been set here first.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initComponent() {
        movableFloatingActionButton = rootView.findViewById(R.id.fab);
        iv_notification = rootView.findViewById(R.id.iv_notification);

        textViewnews = rootView.findViewById(R.id.news);
        tv_time = rootView.findViewById(R.id.tv_welcome1);
        tv_load = rootView.findViewById(R.id.tv_load);
        tv_username = rootView.findViewById(R.id.tv_username);
        tv_balance = rootView.findViewById(R.id.tv_balance);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Three columns, so the ten tiles fill three full rows plus one tile alone in a fourth
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new GridAdapter(getActivity()));

        tv_load.setOnClickListener(this);
        iv_notification.setOnClickListener(this);
        movableFloatingActionButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The floating button only acts for a visitor without stored credentials, opening the
        // login prompt; when username, password and identifier are all stored it does nothing.
        if (view == movableFloatingActionButton) {
            final SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(context);
            String userNamepref = sharedPrefs1.getString("usernamepref", "");
            String pinpref = sharedPrefs1.getString("passwordpref", "");
            String imeipref1 = sharedPrefs1.getString("imeipref", "");
            String usrnmm = sharedPrefs1.getString("usrnmpref", "");
            String usrtypp = sharedPrefs1.getString("usrtyppref", "");
            Log.e(TAG, "userNamepref  " + userNamepref);
            Log.e(TAG, "imeipref1  " + imeipref1);
            Log.e(TAG, "usrnmm  " + usrnmm);
            Log.e(TAG, "usrtypp  " + usrtypp);
            Log.e(TAG, "userNamepref  " + userNamepref);
            // Same logged-in test as onResume: non-empty username and password plus an identifier
            // longer than four characters.
            if (!(userNamepref.length() > 0 && pinpref.length() > 0 && imeipref1.length() > 4)) {
                getLoginDialog();
            }
        }

        if (view == tv_load) {
            Intent inte2;
            // The host activity is finished before the new one starts, so Back from the top-up
            // screen does not return here; the slide animation is applied on the finishing
            // activity.
            HomeActivity.contMain.finish();
            inte2 = new Intent(context, LoadmoneyActivity.class);
            startActivity(inte2);
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        if (view == iv_notification) {
            Intent inte2;
            HomeActivity.contMain.finish();
            inte2 = new Intent(context, GCMmessageActivity.class);
            startActivity(inte2);
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView and again each time the fragment returns to the
        // foreground, so the views found in initComponent are ready here.
        final SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(context);
        String userNamepref = sharedPrefs1.getString("usernamepref", "");
        String pinpref = sharedPrefs1.getString("passwordpref", "");
        String imeipref1 = sharedPrefs1.getString("imeipref", "");
        String usrnmm = sharedPrefs1.getString("usrnmpref", "");
        String usrtypp = sharedPrefs1.getString("usrtyppref", "");

        System.out.println("imei=" + imeipref1);

        // A marquee only scrolls while the TextView is selected and single-line; a repeat limit of
        // -1 keeps it scrolling without end.
        textViewnews.setSelected(true);
        textViewnews.setSingleLine(true);
        textViewnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textViewnews.setMarqueeRepeatLimit(-1);
        textViewnews.setHorizontallyScrolling(true);
        textViewnews.setFocusableInTouchMode(true);


        // Both requests run on every resume, so coming back to this screen refreshes balance and
        // news.
        if (userNamepref.length() > 0 && pinpref.length() > 0 && imeipref1.length() > 4) {
            getBalance();
            getNews();
            // Shows the stored display name followed by the user type in parentheses, e.g.
            // name(type).
            tv_username.setText(usrnmm + "(" + usrtypp + ")");
        } else {
            // Guest mode: fixed welcome text, the label Guest and a zero balance, with no network
            // requests.
            textViewnews.setText("Welcome To KRAC Direct          Welcome To KRAC Direct          Welcome To KRAC Direct");
            tv_username.setText("Guest");
            tv_balance.setText("₹ 0.0");
        }

    }

    /**
     * Fills the <mob>, <pass> and <imei> placeholders in the balance URL template with URL-encoded
     * preference values and runs the request off the UI thread; the result reaches tv_balance
     * through DownloadBalance.onPostExecute.
     */
    private void getBalance() {
        final SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(context);
        String userNamepref = sharedPrefs1.getString("usernamepref", "");
        String pinpref = sharedPrefs1.getString("passwordpref", "");
        String imeipref1 = sharedPrefs1.getString("imeipref", "");

        String parameter = Apputils.Balance_Url;
        // replaceAll reads its second argument as a replacement pattern, where '$' and '\' are
        // special; URL-encoding first turns those characters into percent escapes, so the values
        // are inserted literally.
        parameter = parameter.replaceAll("<mob>", URLEncoder.encode(userNamepref));
        parameter = parameter.replaceAll("<pass>", URLEncoder.encode(pinpref));
        parameter = parameter.replaceAll("<imei>", URLEncoder.encode(imeipref1));
        DownloadBalance taskbal = new DownloadBalance();
        taskbal.execute(parameter);
    }

    /**
     * Same placeholder filling as getBalance but with the news URL template; the reply is handled
     * by DownloadNews.onPostExecute.
     */
    private void getNews() {
        final SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(context);
        String userNamepref = sharedPrefs1.getString("usernamepref", "");
        String pinpref = sharedPrefs1.getString("passwordpref", "");
        String imeipref1 = sharedPrefs1.getString("imeipref", "");

        String parameter = Apputils.News_Url;
        parameter = parameter.replaceAll("<mob>", URLEncoder.encode(userNamepref));
        parameter = parameter.replaceAll("<pass>", URLEncoder.encode(pinpref));
        parameter = parameter.replaceAll("<imei>", URLEncoder.encode(imeipref1));
        DownloadNews tasknews = new DownloadNews();
        tasknews.execute(parameter);
    }

    //Call this where you will be requiring the system time
    private void getTimeFromAndroid() {
        // Hour ranges: 0–11 morning, 12–15 afternoon, 16–20 evening, 21–23 night. For example, 15
        // gives Good Afternoon and 16 gives Good Evening.
        int timeOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (timeOfDay >= 0 && timeOfDay < 12) {
            tv_time.setText("Good Morning !!");
        } else if (timeOfDay >= 12 && timeOfDay < 16) {
            tv_time.setText("Good Afternoon !!");
        } else if (timeOfDay >= 16 && timeOfDay < 21) {
            tv_time.setText("Good Evening !!");
        } else if (timeOfDay >= 21 && timeOfDay < 24) {
            // HOUR_OF_DAY is always 0 to 23, so one of these four branches always sets the
            // greeting.
            tv_time.setText("Good Night !!");
        }
    }

    /**
     * Builds a full-width login prompt from the shared custom dialog layout, retitling its views
     * and buttons for this use.
     */
    private void getLoginDialog() {
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView text = dialog.findViewById(R.id.textViewtitle1);
        text.setText("Login !!!");


        TextView textmsg = dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText("You are not Login. To Recharge please Login first.");
        textmsg.setMovementMethod(new ScrollingMovementMethod());

        // Not cancellable, so Back and touches outside leave it open; only the two buttons close
        // it.
        dialog.setCancelable(false);

        // The button with id btnsmssend is relabelled CANCEL and only dismisses, while the one
        // with id btnsmscancel is relabelled LOGIN and opens the login screen.
        Button buttonOK = dialog.findViewById(R.id.btnsmssend);
        buttonOK.setText("CANCEL");
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        Button buttonCancel = dialog.findViewById(R.id.btnsmscancel);
        buttonCancel.setText("LOGIN");
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent inte2;
                // Dismisses the dialog before the host activity finishes, so it is not left
                // attached to a finishing window.
                dialog.dismiss();
                HomeActivity.contMain.finish();
                inte2 = new Intent(context, LoginActivity.class);
                startActivity(inte2);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
        dialog.show();
    }

    /**
     * Fetches the balance reply on a background thread and parses it on the UI thread; as an inner
     * class, its onPostExecute can write tv_balance directly.
     */
    public class DownloadBalance extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            String response = "";
            // Each URL is fetched in turn and only the last reply is kept; getBalance passes
            // exactly one. A failed request yields an empty string, which onPostExecute shows as a
            // zero balance.
            for (String url : urls) {
                try {

                    // executeHttpGet is called here in doInBackground, not on the UI thread,
                    // because it waits for the server reply.
                    response = CustomHttpClient.executeHttpGet(url);
                    System.out.println("balance=" + response);
                } catch (Exception e) {
                    response = "";
                    e.printStackTrace();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String res) {

            try {
                if (res != null) {
                    if (!res.equals("")) {
                        String lines2 = res;
                        JSONArray Jarray2 = null;
                        String Status = "";
                        String Data = "";
                        // The reply is a single JSON object; wrapping it in brackets lets it be
                        // parsed as a one-element array. For example,
                        // {"Status":"True","Data":{"Balance":"250.00"}} becomes an array holding
                        // that one object.
                        lines2 = "[" + lines2 + "]";
                        try {
                            Jarray2 = new JSONArray(lines2);
                            for (int i = 0; i < Jarray2.length(); i++) {
                                JSONObject object2 = Jarray2.getJSONObject(i);

                                Status = object2.getString("Status").trim();
                                // A missing Data key is tolerated and leaves Data empty; that
                                // later parses as an empty array, so the balance text stays as it
                                // was.
                                try {
                                    Data = object2.getString("Data").trim();
                                } catch (Exception e) {
                                    Data = "";
                                }

                            }
                        } catch (Exception e) {
                            // After a parse failure Status stays empty, so the block below is
                            // skipped and the zero balance shown here remains.
                            tv_balance.setText("₹ 0.00");
                        }

                        // Any Status other than True, for example False, leaves tv_balance showing
                        // whatever it showed before.
                        if (Status.equalsIgnoreCase("True")) {
                            try {
                                // Data holds the nested object's text, e.g. {"Balance":"250.00"};
                                // it is wrapped the same way, and its Balance is shown as ₹
                                // 250.00.
                                Data = "[" + Data + "]";
                            } catch (Exception e) {
                                tv_balance.setText("₹ 0.00");
                            }
                            try {
                                Jarray2 = new JSONArray(Data);
                                for (int i = 0; i < Jarray2.length(); i++) {
                                    JSONObject object2 = Jarray2.getJSONObject(i);
                                    String Balance = object2.getString("Balance").trim();
                                    tv_balance.setText("₹ " + Balance);
                                }
                            } catch (Exception e) {
                                tv_balance.setText("₹ 0.00");
                            }
                        }
                    } else {
                        tv_balance.setText("₹ 0.00");
                    }
                } else {
                    tv_balance.setText("₹ 0.00");
                }
            } catch (Exception e) {
                e.printStackTrace();
                tv_balance.setText("₹ 0.00");
            }
        }
    }

    /**
     * Uses the same request pattern as DownloadBalance, but reads Status and Message and shows
     * Message in the scrolling news line.
     */
    public class DownloadNews extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            String response = "";
            for (String url : urls) {
                try {

                    response = CustomHttpClient.executeHttpGet(url);
                    System.out.println("news=" + response);
                } catch (Exception e) {
                    response = "";
                    e.printStackTrace();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String res) {

            try {
                if (res != null) {
                    if (!res.equals("")) {
                        String lines2 = res;
                        JSONArray Jarray2 = null;
                        String Status = "";
                        String Message = "";
                        lines2 = "[" + lines2 + "]";
                        try {
                            Jarray2 = new JSONArray(lines2);
                            for (int i = 0; i < Jarray2.length(); i++) {
                                JSONObject object2 = Jarray2.getJSONObject(i);

                                Status = object2.getString("Status").trim();
                                // Both keys are required; if Message is missing, the catch below
                                // resets Status, so the default welcome text is shown.
                                Message = object2.getString("Message").trim();
                            }
                        } catch (Exception e) {
                            Status = "";
                        }
                        // Only True shows the server message; False, any other value and every
                        // failure path fall back to the repeated welcome text.
                        if (Status.equalsIgnoreCase("True")) {
                            {
                                textViewnews.setText(Message);
                            }
                        } else if (Status.equalsIgnoreCase("False")) {
                            textViewnews.setText("Welcome To KRAC Direct          Welcome To KRAC Direct          Welcome To KRAC Direct");
                        } else {
                            textViewnews.setText("Welcome To KRAC Direct          Welcome To KRAC Direct          Welcome To KRAC Direct");
                        }
                    } else {
                        textViewnews.setText("Welcome To KRAC Direct          Welcome To KRAC Direct          Welcome To KRAC Direct");
                    }

                } else {
                    textViewnews.setText("Welcome To KRAC Direct          Welcome To KRAC Direct          Welcome To KRAC Direct");
                }
            } catch (Exception e) {
                e.printStackTrace();
                textViewnews.setText("Welcome To KRAC Direct          Welcome To KRAC Direct          Welcome To KRAC Direct");

            }
        }
    }


    /**
     * Binds labels and icons from the enclosing fragment's arrays by position and routes taps on
     * each tile; the item count comes from images.length.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridHolder> {

        String TAG = "CreditListAdapter";
        Context context;


        public GridAdapter(Context context) {
            this.context = context;

        }

        @Override
        public GridHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.design_grid, null);
            return new GridHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GridHolder holder, final int position) {


            // names and images are read at the same index, so the label and icon for a tile always
            // come from the same position.
            holder.text_grid.setText(names[position]);
            holder.image_grid.setImageResource(images[position]);

            // A new listener is set on every bind and captures that bind's position. Position 0
            // swaps the recharge fragment into the host's content_frame; every other position
            // finishes the host activity and starts the matching activity with a slide animation.
            holder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0 stays inside the host activity and can be undone with Back
                    // through the back stack entry named after FragmentRecharge.
                    if (position == 0) {
                        replaceFragment(new FragmentRecharge(), R.id.content_frame, FragmentRecharge.class.getName());
                    }
                    if (position == 1) {
                        getActivity().finish();
                        Intent inte2 = new Intent(getActivity(), LasttxnActivity.class);
                        startActivity(inte2);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    // The destination for each index is fixed by these branches, not by the label
                    // in names, so reordering either array means updating these checks to keep
                    // labels and screens paired.
                    if (position == 2) {
                        getActivity().finish();
                        Intent inte2 = new Intent(getActivity(), StatementActivity2.class);
                        startActivity(inte2);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    if (position == 3) {
                        getActivity().finish();
                        Intent inte2 = new Intent(getActivity(), StatementActivity.class);
                        startActivity(inte2);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    if (position == 4) {
                        getActivity().finish();
                        Intent inte2 = new Intent(getActivity(), DailyStatementActivity.class);
                        startActivity(inte2);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    if (position == 5) {
                        getActivity().finish();
                        Intent inte2 = new Intent(getActivity(), CommissionActivity.class);
                        startActivity(inte2);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    if (position == 6) {
                        getActivity().finish();
                        Intent inte2 = new Intent(getActivity(), CRDRDetailsActivity.class);
                        startActivity(inte2);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    if (position == 7) {
                        getActivity().finish();
                        Intent inte2 = new Intent(getActivity(), LoadBalanceRequestlistActivity.class);
                        startActivity(inte2);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    if (position == 8) {
                        getActivity().finish();
                        Intent inte2 = new Intent(getActivity(), MyCommissionActivity.class);
                        startActivity(inte2);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    if (position == 9) {
                        getActivity().finish();
                        Intent inte2 = new Intent(getActivity(), AboutusActivity.class);
                        startActivity(inte2);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            // Ten tiles; names must be at least this long, since onBindViewHolder indexes it with
            // the same position.
            return images.length;
        }


        /**
         * Caches the label, the round icon and the row's LinearLayout, which is the click target
         * set in onBindViewHolder.
         */
        public class GridHolder extends RecyclerView.ViewHolder {
            TextView text_grid;
            CircleImageView image_grid;
            LinearLayout line;

            public GridHolder(View itemView) {
                super(itemView);
                text_grid = itemView.findViewById(R.id.text_grid);
                image_grid = itemView.findViewById(R.id.image_grid);
                line = itemView.findViewById(R.id.line);
            }
        }
    }
}
