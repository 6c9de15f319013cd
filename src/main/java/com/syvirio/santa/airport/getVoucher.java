/*
 * Shows the passenger's e-vouchers and claims one when it is tapped. onCreate reads the user
 * details from the clientinfo preferences and starts FetchVoucherTask, which GETs the voucher list
 * behind a progress dialog and turns each element of its result array into a Flower holding the
 * instructions and a photo name. The activity becomes the list's click listener only after that
 * list is built. A tap then sends the user details, a timestamp and the voucher number through
 * Retrofit, and the reply or error is shown as a toast.
 */
package com.syvirio.santa.airport;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.syvirio.santa.airport.model.Flower;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class getVoucher extends Activity implements AdapterView.OnItemClickListener, Callback<Response> {

    ListView voucherListView;

    public static final String ROOT_URL = "https://ride-service.example/android/";
    private static String VOUCHER_URL = "https://ride-service.example/android/getvoucher.php";

    private static final String RESULT_KEY="result";
    private static final String INSTRUCTIONS_KEY="instructions";
    private static final String PHOTO_KEY="photo";

    String userName, userEmail, userPhone;

    /**
     * Filled by FetchVoucherTask and handed to the list adapter.
     */
    List<Flower> voucherList = new ArrayList<Flower>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listmain);
        voucherListView = findViewById(R.id.list);

        SharedPreferences spUserInfo = getSharedPreferences("clientinfo", MODE_PRIVATE);
        userName = spUserInfo.getString("Name", null);
        userEmail = spUserInfo.getString("Email", null);
        userPhone = spUserInfo.getString("Phone", null);

        new FetchVoucherTask().execute();
    }

    public class FetchVoucherTask extends AsyncTask<String, Void, JSONObject>{

        private ProgressDialog progressDialog;

        /**
         * Runs on the main thread before doInBackground, so the dialog shows while the fetch is
         * under way.
         */
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(getVoucher.this);
            progressDialog.setMessage("Getting Data ...");
            progressDialog.show();
        }

        protected JSONObject doInBackground(String... args) {
            // Runs off the main thread and gives null when the fetch fails.
            return new JSONParser().getJSONFromUrl(VOUCHER_URL);
        }

        protected void onPostExecute(JSONObject json){
            progressDialog.dismiss();
            try{
                // A missing result array, or a missing key in any element, throws JSONException;
                // that skips setting the adapter and listener, so the list view stays empty.
                JSONArray resultArray = json.getJSONArray(RESULT_KEY);
                for (int i=0;i<resultArray.length();i++){
                    JSONObject c = resultArray.getJSONObject(i);
                    voucherList.add(new Flower(c.getString(INSTRUCTIONS_KEY), c.getString(PHOTO_KEY)));
                }
                voucherListView.setAdapter(new adapter(getVoucher.this, R.layout.list_evoucher, voucherList));
                voucherListView.setOnItemClickListener(getVoucher.this);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // voucher N claims through APIClaimVoucherN
        // Voucher numbers are 1-based, so the first row sends "1".
        String vid = String.valueOf(position + 1);
        String Timestamp = DateFormat.getDateTimeInstance().format(new Date());
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ROOT_URL)
                .build();
        // Rows 0, 1 and 2 go through APIClaimVoucher1, 2 and 3, each with the same arguments and
        // with this activity as callback.
        switch (position) {
            case 0:
                restAdapter.create(APIClaimVoucher1.class).updClaimDB(userName, userEmail, userPhone, Timestamp, vid, this);
                break;
            case 1:
                restAdapter.create(APIClaimVoucher2.class).updClaimDB(userName, userEmail, userPhone, Timestamp, vid, this);
                break;
            case 2:
                restAdapter.create(APIClaimVoucher3.class).updClaimDB(userName, userEmail, userPhone, Timestamp, vid, this);
                break;
        }
    }

    @Override
    public void success(Response result, Response response) {
        // The server's reply body becomes the toast text.
        Toast.makeText(this, new String(((TypedByteArray) result.getBody()).getBytes()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void failure(RetrofitError error) {
        Toast.makeText(this, "Voucher not claimed: " + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
