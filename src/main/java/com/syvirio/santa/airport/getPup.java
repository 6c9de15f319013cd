/*
 * Downloads pickup points with their fares and shows them as a clickable list. onCreate resets
 * pupList and starts FetchPupTask. The task shows a progress dialog, fetches JSON from PUP_URL
 * through JSONParser on a background thread, then on the UI thread turns each entry of the result
 * array into a pup and fares map in pupList and binds the list with a SimpleAdapter and
 * PupItemClickListener.
 */
package com.syvirio.santa.airport;

import android.app.Activity;
import android.app.ProgressDialog;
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

import unnamed.PupItemClickListener;

public class getPup extends Activity{

    TextView nameText, versionText;
    ListView pupListView;

    private static String PUP_URL = "https://ride-service.example/android/getpup.php";

    private static final String RESULT_KEY="result";
    private static final String PUP_KEY="pup";
    private static final String FARES_KEY="fares";

    /**
     * Each map holds the pup and fares strings for the row at the same list position.
     */
    public ArrayList<HashMap<String, String>> pupList = new ArrayList<HashMap<String, String>>();
    JSONArray resultArray = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listmain);

        pupList = new ArrayList<HashMap<String, String>>();
        new FetchPupTask().execute();

    }
    public class FetchPupTask extends AsyncTask<String, Void, JSONObject>{

        private ProgressDialog progressDialog;

        protected void onPreExecute(){
            super.onPreExecute();

            versionText = findViewById(R.id.vers);
            nameText = findViewById(R.id.name);

            progressDialog = new ProgressDialog(getPup.this);
            progressDialog.setMessage("Getting Data ...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        protected JSONObject doInBackground(String... args) {
            return new JSONParser().getJSONFromUrl(PUP_URL);
        }

        /**
         * Runs on the UI thread after doInBackground returns, so touching views here is allowed.
         */
        protected void onPostExecute(JSONObject json){
            showPups(json);
        }

        protected void showPups(JSONObject json){
            progressDialog.dismiss();

            try{
                resultArray=json.getJSONArray(RESULT_KEY);
                // Each pass rebuilds the adapter over the whole list, so after the last entry the
                // ListView shows every parsed row; an empty array leaves the list without an
                // adapter.
                for (int i=0;i<resultArray.length();i++){
                    JSONObject c = resultArray.getJSONObject(i);

                    String pup = c.getString(PUP_KEY);
                    String fares = c.getString(FARES_KEY);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(PUP_KEY, pup);
                    map.put(FARES_KEY, fares);
                    pupList.add(map);

                    pupListView = findViewById(R.id.list);

                    // Keys and view ids pair by index: pup goes into R.id.vers and fares into
                    // R.id.name.
                    SimpleAdapter adapter = new SimpleAdapter(getPup.this, pupList,
                            R.layout.list_v,
                            new String[] {PUP_KEY, FARES_KEY }, new int[] {
                            R.id.vers, R.id.name });
                    // setting on click list
                    pupListView.setAdapter(adapter);
                    // this here is the FetchPupTask instance, not the activity, so the listener is
                    // built with the task.
                    pupListView.setOnItemClickListener(new PupItemClickListener(this));
                }
            }catch (JSONException e){
                // A missing key stops parsing at that entry; rows already added stay in pupList.
                e.printStackTrace();
            }
        }
    }
}
