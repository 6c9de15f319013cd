/*
 * Entry screen that reads the device ID, starts CheckImeiTask with this activity and starts
 * SplashThread. openNextActivity then routes to MainActivity when a Name is saved in clientinfo,
 * or to registration otherwise, and closes the splash.
 */
package com.syvirio.santa.airport;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;

import unnamed.CheckImeiTask;
import unnamed.SplashThread;

public class SplashScreen extends AppCompatActivity {

    String status;
    public String blockedState = "BLOCKED";

    public String imei;
    public String imeiStatus;

    TelephonyManager telephonyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // imei is filled before CheckImeiTask is created below, so the public field already holds
        // the ID when the task receives this activity.
        imei = telephonyManager.getDeviceId();

        checkIMEIstatus();

        new SplashThread(this).start(); // Starts the thread.
    }

    public void openNextActivity() {
        SharedPreferences retrieve = getSharedPreferences("clientinfo", MODE_PRIVATE);

            // Name is written by registration.writeUserSP, so its presence marks a device that has
            // completed sign-up.
            if (retrieve.contains("Name")) {
                // it exists.
                Intent myIntent = new Intent(SplashScreen.this, MainActivity.class);
                SplashScreen.this.startActivity(myIntent);

            }
            else {
                Intent myIntent = new Intent(SplashScreen.this, registration.class);
                SplashScreen.this.startActivity(myIntent);

            }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish(); //finish the splash screen activity
    }

    public void checkIMEIstatus(){
        new CheckImeiTask(this).execute();
    }

    @Override
    protected  void onDestroy(){
        super.onDestroy();
        finish();
    }

}
