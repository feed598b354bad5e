/*
 * Signs the user in with a mobile number and a password. A click fills the login URL template with
 * the URL-encoded fields and the saved device id, shows a progress dialog, and fetches the URL on
 * a background task. The reply is read as JSON on the main thread: if Status is true, the
 * credentials and the user's name and type are saved in the default preferences and the home
 * screen replaces this one; otherwise a toast shows the server's Message or a connection error.
 */
package com.cyretra.kracrechargeb2c.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyretra.kracrechargeb2c.R;
import com.cyretra.kracrechargeb2c.api.CustomHttpClient;
import com.cyretra.kracrechargeb2c.util.Apputils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
    EditText editTextMobile, editTextPassword;
    Button buttonLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        editTextMobile = findViewById(R.id.editTextMobile);
        editTextPassword = findViewById(R.id.editTextPassword);
        buttonLogin = findViewById(R.id.buttonLogin);
        buttonLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final String mobile = editTextMobile.getText().toString().trim();
        final String password = editTextPassword.getText().toString().trim();
        // The saved device id, or an empty string if none has been stored; it is sent with the
        // request and saved again when login succeeds.
        final String imei = PreferenceManager.getDefaultSharedPreferences(this).getString(Apputils.IMEI_PREFERENCE, "");

        String parameter = Apputils.Login_Url;
        // In replaceAll the replacement text treats dollar signs and backslashes as special;
        // URLEncoder turns both into percent escapes, so the encoded value goes in exactly as
        // written.
        parameter = parameter.replaceAll("<mob>", URLEncoder.encode(mobile));
        parameter = parameter.replaceAll("<pass>", URLEncoder.encode(password));
        parameter = parameter.replaceAll("<imei>", URLEncoder.encode(imei));
        // Shown before the task starts and hidden first thing in onPostExecute, whatever the
        // outcome.
        Apputils.showProgressDialog("Please wait...", this);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... urls) {
                try {
                    return CustomHttpClient.executeHttpGet(urls[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A network error or a non-2xx status becomes an empty string, which fails
                    // JSON parsing below and so ends with the connection-error toast.
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String res) {
                Apputils.hideProgressDialog();
                // Default text for any reply that cannot be read, including the empty string from
                // a failed fetch.
                String message = "Login failed. Please check your internet connection.";
                try {
                    JSONObject answer = new JSONObject(res);
                    // Status is trimmed and compared without case, so "true" and " TRUE " both
                    // pass; a missing Status key throws and leaves the default message.
                    if (answer.getString("Status").trim().equalsIgnoreCase("True")) {
                        // Data is read as a string and parsed again; a missing UserName or
                        // UserType throws before anything is saved.
                        JSONObject data = new JSONObject(answer.getString("Data"));
                        // commit writes synchronously, so the values are stored before the home
                        // screen starts.
                        PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit()
                                .putString(Apputils.USER_NAME_PREFERENCE, mobile)
                                .putString(Apputils.PASSWORD_PREFERENCE, password)
                                .putString(Apputils.IMEI_PREFERENCE, imei)
                                .putString(Apputils.USRNAME_PREFERENCE, data.getString("UserName").trim())
                                .putString(Apputils.USRTYPE_PREFERENCE, data.getString("UserType").trim())
                                .commit();
                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                        // Finishing removes the login screen from the back stack, and the return
                        // skips the failure toast.
                        finish();
                        return;
                    }
                    // On a refusal the server's Message replaces the default; without one the
                    // default stays.
                    message = answer.optString("Message", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }.execute(parameter);
    }
}
