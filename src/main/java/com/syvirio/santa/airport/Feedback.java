/*
 * Collects free-text feedback and sends it to the server together with the sender's stored email.
 * onCreate wires the send button and reads name, email and phone from the clientinfo preferences
 * that registration saves. A tap on the button calls toserverSubmit, which shows a progress
 * dialog, builds a Retrofit adapter on ROOT_URL and posts the message through APIFeedback, handing
 * this activity to FeedbackCallback for the reply.
 */
package com.syvirio.santa.airport;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.text.DateFormat;
import java.util.Date;

import retrofit.RestAdapter;

import unnamed.FeedbackCallback;

public class Feedback extends AppCompatActivity implements View.OnClickListener  {

    EditText feedbackText;
    Button sendButton;

    public Dialog progressDialog;
    Context context;

    public static final String ROOT_URL = "https://ride-service.example/android/";

    String userName, userEmail, userPhone;
    String feedbackMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);

        feedbackText = findViewById(R.id.etFeeds);
        sendButton = findViewById(R.id.btnOK);
        sendButton.setOnClickListener(this);

        // Runs once per creation, so userEmail is fixed before any send; with no saved
        // registration it stays null.
        loadUserInfo();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnOK:
                toserverSubmit();
                break;
        }
    }

    private void loadUserInfo(){ // load userInfo from sp
        SharedPreferences spUserInfo = getSharedPreferences("clientinfo", MODE_PRIVATE);
        userName = spUserInfo.getString("Name", null);
        userEmail = spUserInfo.getString("Email", null);
        userPhone = spUserInfo.getString("Phone", null);
    }

    public void toserverSubmit() { //function to submit pax feedback
        feedbackMessage = feedbackText.getText().toString();
        // The send time is formatted in the device's default locale and time zone as readable
        // text, not as epoch milliseconds.
        String Timestamp = DateFormat.getDateTimeInstance().format(new Date());
        // progressDialog is a public field, and this activity is passed to FeedbackCallback, which
        // can reach the dialog once the reply arrives.
        progressDialog = ProgressDialog.show(Feedback.this, "ride-service.example", "Sending your feedback. Thank You.");
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ROOT_URL)
                .build();
        //CALL the feedback interface
        APIFeedback uService = restAdapter.create(APIFeedback.class);
        uService.sendFeedback(
                userEmail,
                feedbackMessage,
                Timestamp,
                new FeedbackCallback(this));
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        finish();
    }

}
