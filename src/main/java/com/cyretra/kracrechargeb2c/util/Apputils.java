/*
 * Holds app-wide constants and small static helpers: preference key names, server URL templates,
 * one shared progress dialog, and helpers for the current time and the device id. The URL
 * templates carry tokens in angle brackets such as <mob>, <pass> and <imei> where request values
 * go; nothing in this class fills them. The dialog lives in static fields: showProgressDialog
 * builds it and stores it, and hideProgressDialog dismisses and clears it, so only the most
 * recently shown dialog can be hidden.
 */
package com.cyretra.kracrechargeb2c.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyretra.kracrechargeb2c.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Apputils {
    public static final String SERVER_URL = "http://push.vendorco.example";
    public static final String CLIENT_NAME = "TOPUPCO";

    /**
     * Not final, unlike the preference keys below, so code elsewhere can reassign it.
     */
    public static String USER_NUMBER = "user_number";

    /**
     * These are key names, not stored values; callers read and write values under these names.
     */
    public static final String USRNAME_PREFERENCE = "usrnmpref";
    public static final String PASSWORD_PREFERENCE = "passwordpref";
    public static final String USRTYPE_PREFERENCE = "usrtyppref";
    public static final String OTP_PREFERENCE = "otppref";
    public static final String USER_NAME_PREFERENCE = "usernamepref";
    public static final String IMEI_PREFERENCE = "imeipref";

    /**
     * %7C is the percent-encoded '|' that separates the inner parameters carried inside the Url
     * query value.
     */
    public static final String ROFFER_URL = "http://mplan.topupco.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    public static final String SIMPLE_PLAN_URL = "http://mplan.topupco.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>";
    public static final String DTH_PLANSIMPLE_URL = "http://mplan.topupco.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";
    public static final String DTH_PLANCHANNEL_URL = "http://mplan.topupco.example/MPLAN/Services/API.asmx/DTHPLANS?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";
    public static final String DTH_INFO_URL = "http://mplan.topupco.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    public static final String ELECTRICITY_INFO_URL = "http://mplan.topupco.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    public static final String OPERATOR_URL = "http://mplan.topupco.example/MPLAN/Services/API.asmx/OPERATOR_INFO?Url=apikey=YOUR_API_KEY%7Ctel=<mobi>";

    public static final String Operator_Api = "https://www.freecharge.in/rest/operators/mapping/v3/<mobno>";
    public static final String Plan_Api = "https://www.freecharge.in/rds/plans/<opr>/<cir>/Mobile/<mobno>";

    /**
     * Mutable static flag shared across the whole process; it starts false each time the process
     * starts.
     */
    public static Boolean LOGINSTATUS = false;
    /**
     * These endpoint templates are non-final, so they can be reassigned while the app runs.
     */
    public static String Login_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/Authenticate?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&source=GPRSAPP";
    public static String Balance_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/BalUpdate?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    public static String News_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/getNews?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    public static String OpCommission_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/Commission_Details?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&User=<usr>";
    public static String LastTrans_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/Last5?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&recordcnt=25";
    /**
     * searchMobileNo is left empty so that this search is driven only by the date range <stdt> to
     * <eddt>.
     */
    public static String LastTransDate_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/getRechargesBySearch?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&searchMobileNo=&getFromdate=<stdt>&getTodate=<eddt>";
    /**
     * Here the date parameters are empty and the search is driven by the mobile number <smob>, the
     * mirror image of LastTransDate_Url.
     */
    public static String SearchMobile_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/getRechargesBySearch?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&searchMobileNo=<smob>&getFromdate=&getTodate=";
    public static String OTP_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/VerifyOTP?MobileNo=<mob>&Password=<pass>&OTP=<otp>&AuthKey=<imei>&Source=GPRSAPP";
    public static String OTP_Mobile_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/Verify_Mobile_OTP?MobileNo=<mob>&Password=<pass>&OTP=<otp>&AuthKey=<imei>&Source=GPRSAPP";
    public static String OTP_MobileREG_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/Verify_Reg_OTP?MobileNo=<mob>&Password=<pass>&OTP=<otp>&AuthKey=<imei>&Source=GPRSAPP";
    public static String REGISTRATION_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/Registration?username=<usrnm>&MobileNo=<mob>&Password=<pass>&city=<cty>&email=<eml>&address=<adr>&companyname=<comnm>&aadharno=<adhr>&panno=<pan>&gstno=<gst>&state=<stt>&source=<source>&user_subtype=<user_subtype>&authkey=<authkey>";
    public static String STATEMENT_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/Daily_Statement?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&getFromdate=<stdt>&getTodate=<eddt>";
    public static String STATEMENT_Url2 = "http://admin.topupco.example/Admin/Services/Recharge.asmx/View_Statement?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Child_UserName=<usrnm>&TypeName=<usrtyp>&getFromdate=<stdt>&getTodate=<eddt>";
    public static String LOADBALANCELIST_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/View_Balance_Load_Request?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&TypeName=<usrtyp>&getFromdate=<stdt>&getTodate=<eddt>";
    public static String RECHARGE_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/MakeRecharge?MobileNo=<mob>&Password=<pass>&RechargeType=<rtyp>&ServiceName=<opt>&Amount=<amt>&RechargeNumber=<rmob>&TransId=NA&Circle=<cir>&AuthKey=<imei>&Source=GPRSAPP";
    public static String GATEWAYLIST_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/GetPayment_Gateway_List?";
    /**
     * Base paths with no tokens; the part after them is added elsewhere.
     */
    public static String IMAGEDOWNLOAD_Url = "http://admin.topupco.example/Admin/Files/";
    public static String IMAGEDOWNLOAD_Url1 = "http://admin.topupco.example/Admin";
    public static String LOADBALANCE_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/Load_Balance?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&PaymentMode=<pmd>&PaymentType=<ptyp>&TransId=<txid>&Amount=<amt>&Mode=LOAD";
    public static String OPERATORCOMMISSION_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/Service_Wise_Earnings?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&getFromdate=<stdt>&getTodate=<eddt>";
    public static String MYCOMMISSION_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/MyCommission_Details?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&User=<User>";
    public static String TopupBalance_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/View_CrDrDetail?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&TypeName=<usr>&getFromdate=<stdt>&getTodate=<eddt>";
    public static String Daily_Statement_Url = "http://admin.topupco.example/Admin/Services/Recharge.asmx/Daily_Statement?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&getFromdate=<stdt>&getTodate=<eddt>";

    public static final String NEWS_MSG = "Welcome To TopupCo          Welcome To TopupCo          Welcome To TopupCo";

    /**
     * Set by showProgressDialog to the views of the dialog it last built.
     */
    public static TextView textViewProgress, textViewTitle;
    public static ProgressBar progressBar;
    public static Dialog dialog;

    //Showing Dialog Box
    public static void showProgressDialog(String title, Activity activity) {
        // A new Dialog is built on every call, and an earlier one still showing is not dismissed,
        // only replaced in the static field.
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.view_dialog);
        // Touches outside the dialog do not close it; it goes away only through hideProgressDialog
        // or other dismissal of the dialog.
        dialog.setCanceledOnTouchOutside(false);
        textViewProgress = (TextView) dialog.findViewById(R.id.textViewProgress);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        textViewProgress.setText(title);
        // The transparent window background leaves only the view_dialog layout visible.
        dialog.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
        dialog.show();
    }

    //Hide The Dialog Box
    public static void hideProgressDialog() {
        // The null check means calling this twice, or before any show, does nothing; setting
        // dialog to null makes the next call a no-op.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        // Same "yyyy-MM-dd HH:mm:ss" pattern the service stores, but built with the default locale
        // instead of Locale.US, so digits follow the device locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(c.getTime());
    }

    //Get IMEI
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        // The suppression only silences the lint check; the runtime still needs phone-state
        // permission, and getDeviceId can return null.
        TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // String.valueOf turns a null id into the four-letter text "null" instead of returning
        // null.
        return String.valueOf(mngr.getDeviceId());
    }


}
