/*
 * Shows the signed-in user's past ride orders as a list. onCreate loads the name, email and phone
 * saved under clientinfo and starts FetchHistoryTask. The task shows a progress dialog, asks
 * JSONParser2 for HISTORY_URL with userEmail on a background thread, then on the UI thread turns
 * each entry of the result array into a map of eight string fields and binds historyList to list_h
 * rows with a SimpleAdapter and HistoryItemClickListener.
 */
package com.syvirio.santa.airport;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HistoryItemClickListener;

public class getRideHistory extends Activity{

    TextView  headerText, footerText;
    ListView historyListView;

    private static String HISTORY_URL = "https://ride-service.example/android/history.php";

    /*
    JSON Node Names
     */

    private static final String RESULT_KEY="result";
    /**
     * These keys serve twice: as the JSON field names read from each result entry and as the map
     * keys the SimpleAdapter binds to views.
     */
    private static final String AIRPORT_KEY="airport";
    private static final String PICKUP_KEY="pickup";
    private static final String DATE_KEY="date";
    private static final String TIME_KEY="time";
    private static final String NOOFPAX_KEY="noofpax";
    private static final String TOTALCOST_KEY="totalcost";
    private static final String TIMESTAMP_KEY="timestamp";
    private static final String STATUS_KEY="status";


    String userName, userEmail, userPhone;

    ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
    JSONArray resultArray = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_history);

        // Must run before the task starts, because doInBackground reads userEmail; without a saved
        // registration it is null.
        loadUserInfo();

        historyList = new ArrayList<HashMap<String, String>>();
        new FetchHistoryTask().execute();


    }
    private void loadUserInfo(){ // load userInfo from sp
        SharedPreferences spUserInfo = getSharedPreferences("clientinfo", MODE_PRIVATE);
        userName = spUserInfo.getString("Name", null);
        userEmail = spUserInfo.getString("Email", null);
        userPhone = spUserInfo.getString("Phone", null);
    }

    public class FetchHistoryTask extends AsyncTask<String, Void, JSONObject>{

        private ProgressDialog progressDialog;

        protected void onPreExecute(){
            super.onPreExecute();

            progressDialog = new ProgressDialog(getRideHistory.this);
            progressDialog.setMessage("Getting Data ...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        protected JSONObject doInBackground(String... args) {
            // Runs off the UI thread; the email goes to JSONParser2 along with the URL, so the
            // rows returned depend on the stored account.
            return new JSONParser2().getJSONFromUrl(HISTORY_URL, userEmail);
        }


        protected void onPostExecute(JSONObject json){
            showHistory(json);
        }

        protected void showHistory(JSONObject json){
            // The dialog is dismissed before parsing, so it closes even when parsing throws
            // JSONException.
            progressDialog.dismiss();

            try{
                resultArray=json.getJSONArray(RESULT_KEY);
                for (int i=0;i<resultArray.length();i++){
                    JSONObject c = resultArray.getJSONObject(i);

                    // getString throws when any of the eight keys is missing, which ends the loop
                    // at that entry; earlier rows remain in historyList.
                    String airport = c.getString(AIRPORT_KEY);
                    String pup = c.getString(PICKUP_KEY);
                    String date = c.getString(DATE_KEY);
                    String time = c.getString(TIME_KEY);
                    String noofpax = c.getString(NOOFPAX_KEY);
                    String totalcost = c.getString(TOTALCOST_KEY);
                    String timestamp = c.getString(TIMESTAMP_KEY);
                    String status = c.getString(STATUS_KEY);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(AIRPORT_KEY, airport);
                    map.put(PICKUP_KEY, pup);
                    map.put(DATE_KEY, date);
                    map.put(TIME_KEY, time);
                    map.put(NOOFPAX_KEY, noofpax);
                    map.put(TOTALCOST_KEY, totalcost);
                    map.put(TIMESTAMP_KEY, timestamp);
                    map.put(STATUS_KEY, status);

                    historyList.add(map);

                    // Each pass rebinds the ListView to a new adapter over the whole list, so the
                    // final pass shows all rows; an empty result array leaves no adapter set.
                    historyListView = findViewById(R.id.list);

                    // Keys and ids pair by index: for example the fifth key, noofpax, fills
                    // R.id.lvNoofpax and the eighth, status, fills R.id.lvStatus.
                    SimpleAdapter adapter = new SimpleAdapter(getRideHistory.this, historyList,
                            R.layout.list_h,
                            new String[] {AIRPORT_KEY, PICKUP_KEY, DATE_KEY, TIME_KEY, NOOFPAX_KEY, TOTALCOST_KEY, TIMESTAMP_KEY, STATUS_KEY }, new int[] {
                            R.id.lvAirport, R.id.lvPup, R.id.lvDate, R.id.lvTime, R.id.lvNoofpax, R.id.lvTotalCost, R.id.lvTimeOfOrder, R.id.lvStatus });
                    // setting on click list
                    historyListView.setAdapter(adapter);
                    // this is the FetchHistoryTask instance, so HistoryItemClickListener is
                    // constructed with the task rather than the activity.
                    historyListView.setOnItemClickListener(new HistoryItemClickListener(this));
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
}
