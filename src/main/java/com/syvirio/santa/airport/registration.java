/*
 * Signs up a user: collects name, email and phone, stores them with the device ID in the
 * clientinfo preferences that SplashScreen, Feedback and getRideHistory read, and posts them to
 * register.php. onCreate reads the device ID and checks for an active network; with none it shows
 * an alert whose OK closes the screen, and the button listener is never attached. onClick
 * validates the three fields and only then calls writeUserSP, which saves locally before sending
 * and passes this activity to RegistrationCallback.
 */
package com.syvirio.santa.airport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RestAdapter;

import unnamed.RegistrationCallback;

public class registration extends AppCompatActivity implements View.OnClickListener {

    EditText nameField, emailField, phoneField;
    Button registerButton;
    public Dialog progressDialog;
    String imei;
    TelephonyManager telephonyManager;

    /**
     * Base endpoint for the Retrofit adapter built in writeUserSP.
     */
    public static final String ROOT_URL = "https://ride-service.example/android/";

    String userName, userEmail, userPhone;

    public String extraText;
    String extraValue;

    String blockedState = "BLOCKED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);

        nameField = findViewById(R.id.etName);
        emailField = findViewById(R.id.etEmail);
        phoneField = findViewById(R.id.etPhone);
        registerButton = findViewById(R.id.btnRegister);

        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        imei = telephonyManager.getDeviceId();

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active; a non-null result does not
        // by itself prove the internet is reachable.
        if (activeNetwork == null) {

            // create alert dialog
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            // set title
            alertDialogBuilder.setTitle("Network Error.");

            // set message
            alertDialogBuilder
                    .setMessage("Please make sure internet is connected.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // current activity
                            finish();
                        }
                    });


            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();

        }

        if (activeNetwork != null){
            registerButton.setOnClickListener(this); //set registerButton onclicklistener ONLY if there is internet.

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegister:
                String pax_phone = phoneField.getText().toString();
                String pax_name = nameField.getText().toString();
                String pax_email = emailField.getText().toString();

                // The three checks are independent, so a form with every field wrong shows up to
                // three toasts in a row.
                if (pax_phone.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter phone no.", Toast.LENGTH_LONG).show();
                }

                if (pax_name.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter your name.", Toast.LENGTH_LONG).show();
                }

                if (!isEmailValid(pax_email)) {
                    Toast.makeText(getApplicationContext(), "Please enter an valid email.", Toast.LENGTH_LONG).show();
                }

                // The same conditions combined; breaking here leaves the form as typed, with
                // nothing saved or sent.
                if (pax_name.isEmpty() || pax_phone.isEmpty() || !isEmailValid(pax_email)) {
                    break;
                } else {
                    writeUserSP();
                    break;

                }
        }
    }

    public void writeUserSP() { //function to save username into sp
        // The dialog is left open here; progressDialog is public and this activity goes to
        // RegistrationCallback.
        progressDialog = ProgressDialog.show(registration.this, "ride-service.example", "Creating your personalized account.");
        userName = nameField.getText().toString();
        userEmail = emailField.getText().toString();
        userPhone = phoneField.getText().toString();
        // Read again at submit time rather than reusing the value from onCreate, so the saved and
        // sent ID is current.
        imei = telephonyManager.getDeviceId();

        String Timestamp = DateFormat.getDateTimeInstance().format(new Date());
        //Pax full name, email, phonenumber are saved to shared preference.
        SharedPreferences spUser = getSharedPreferences("clientinfo", MODE_PRIVATE);
        SharedPreferences.Editor spEdit = spUser.edit();
        // Name is the key SplashScreen.openNextActivity checks, so once committed, later launches
        // skip registration even if the server call fails.
        spEdit.putString("Name", userName);
        spEdit.putString("Email", userEmail);
        spEdit.putString("Phone", userPhone);
        spEdit.putString("Imei", imei);
        // commit writes synchronously, so the profile is on disk before the network request
        // starts.
        spEdit.commit();

        //REST RestAdapter to send current pax details of name, email etc
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ROOT_URL)
                .build();
        //CALL the DB interface
        APIregistration uService = restAdapter.create(APIregistration.class);
        // Values go out in declared order and map to uName, uEmail, uPhone, uIMEI and uDate.
        uService.registeruser(
                userName,
                userEmail,
                userPhone,
                imei,
                Timestamp,
                new RegistrationCallback(this)
        );

    }

    public static boolean isEmailValid(String pax_email) { //function to confirm email is valid
        String regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        // CASE_INSENSITIVE lets the [A-Z] top-level part accept lowercase letters too.
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(pax_email);
        // matches requires the whole string to fit, so an empty email or a trailing space fails.
        return matcher.matches();
    }

    @Override
    protected  void onDestroy(){
        super.onDestroy();
        finish();
    }

}
