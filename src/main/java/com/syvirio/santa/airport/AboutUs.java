/*
 * Displays the static aboutus layout and keeps no state of its own; its onDestroy runs the default
 * teardown and then calls finish.
 */
package com.syvirio.santa.airport;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus);
    }

    @Override
    protected  void onDestroy(){
        super.onDestroy();
        finish();
    }
}
