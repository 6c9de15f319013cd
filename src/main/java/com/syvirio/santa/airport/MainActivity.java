/*
 * Runs the ride booking screen. Three picker screens return the airport, a listed pickup point
 * with its fare, and the passenger count through onActivityResult, while typing in the places
 * field fetches address suggestions in a PlacesTask. Each change of fare or passenger count goes
 * through showTotal, which keeps totalcost in step. order checks that the choices and the date and
 * time are present, then sends one of two Retrofit requests with the user details that onCreate
 * read from the clientinfo preferences. The reply arrives in success or failure, and both dismiss
 * the progress dialog that order opened.
 */
package com.syvirio.santa.airport;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Callback<Response> {

    /**
     * Request codes that tell onActivityResult which picker answered.
     */
    static final int AIRPORT = 1, PICKUP = 2, PAX = 3;

    public static final String ROOT_URL = "https://ride-service.example/android/";
    public static final String PLACES_URL = "https://maps.googleapis.com/maps/api/place/autocomplete/json?types=geocode&sensor=false&input=";

    Button airportButton, pupButton, paxButton;
    CustomAutoCompleteTextView placesField;
    EditText dateField, timeField;
    TextView totalText;
    Dialog progressDialog;

    String userName, userEmail, userPhone;
    /**
     * pup and fares are set together from the pickup list, and both are cleared when a pickup is
     * typed; totalcost is the two-decimal total, or null until a fare and a passenger count are
     * both known.
     */
    String airport, pup, fares, totalcost;
    /**
     * Zero means no passenger count has been chosen yet.
     */
    int noofpax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        airportButton = findViewById(R.id.btnAirport);
        pupButton = findViewById(R.id.btnPup);
        paxButton = findViewById(R.id.btnPax);
        placesField = findViewById(R.id.atvPlaces);
        dateField = findViewById(R.id.etDate);
        timeField = findViewById(R.id.etTime);
        totalText = findViewById(R.id.tvTotal);
        // All eight buttons share this activity as listener, and onClick tells them apart by id.
        for (int id : new int[] {R.id.btnAirport, R.id.btnPup, R.id.btnPax, R.id.btnOrder, R.id.btnHistory, R.id.btnVouchers, R.id.btnFeedback, R.id.btnAbout}) {
            findViewById(id).setOnClickListener(this);
        }

        // Suggestions are fetched from the first typed character on.
        placesField.setThreshold(1);
        placesField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void afterTextChanged(Editable s) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The completion check means that choosing a suggestion sets the text without
                // clearing the pickup or starting another lookup. The empty check matters because
                // onActivityResult clears this field right after a list pickup is chosen; without
                // it, that pickup and its fare would be wiped at once.
                if (placesField.isPerformingCompletion() || s.length() == 0) return;
                pup = null; // a typed pickup replaces the one from the list; it has no fare
                fares = null;
                pupButton.setText(R.string.choose_pickup);
                showTotal();
                // Each typed change starts its own lookup.
                new PlacesTask().execute(s.toString());
            }
        });

        SharedPreferences spUserInfo = getSharedPreferences("clientinfo", MODE_PRIVATE);
        userName = spUserInfo.getString("Name", null);
        userEmail = spUserInfo.getString("Email", null);
        userPhone = spUserInfo.getString("Phone", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAirport:
                startActivityForResult(new Intent(this, airportLV.class), AIRPORT);
                break;
            case R.id.btnPup:
                startActivityForResult(new Intent(this, getPup.class), PICKUP);
                break;
            case R.id.btnPax:
                startActivityForResult(new Intent(this, paxListView.class), PAX);
                break;
            case R.id.btnOrder:
                order();
                break;
            case R.id.btnHistory:
                startActivity(new Intent(this, getRideHistory.class));
                break;
            case R.id.btnVouchers:
                startActivity(new Intent(this, getVoucher.class));
                break;
            case R.id.btnFeedback:
                startActivity(new Intent(this, Feedback.class));
                break;
            case R.id.btnAbout:
                startActivity(new Intent(this, AboutUs.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker keeps the earlier choice, and data is not read.
        if (resultCode != RESULT_OK) return;
        if (requestCode == AIRPORT) {
            airport = data.getStringExtra("airport");
            airportButton.setText(airport);
        } else if (requestCode == PICKUP) {
            pup = data.getStringExtra("pup");
            fares = data.getStringExtra("fares");
            pupButton.setText(pup + " (" + fares + ")");
            // Clears any typed text so that order uses the listed pickup; the watcher ignores the
            // empty text, so pup and fares stay set.
            placesField.setText("");
        } else if (requestCode == PAX) {
            String pax = data.getStringExtra("pax"); // "2 persons"
            // The label's first word is the count: "2 persons" splits to "2", which parses to 2.
            noofpax = Integer.parseInt(pax.split(" ")[0]);
            paxButton.setText(pax);
        }
        showTotal();
    }

    void showTotal() { // total = fare x passengers, once both are known
        // For example, fares "55" with 2 passengers gives 110.0, formatted with two decimals as
        // "110.00"; this string is also what order sends as the total.
        totalcost = fares != null && noofpax > 0 ? String.format("%.2f", Double.parseDouble(fares) * noofpax) : null;
        totalText.setText(totalcost == null ? "" : "Total: " + totalcost);
    }

    void order() {
        String typedPup = placesField.getText().toString();
        String date = dateField.getText().toString();
        String time = timeField.getText().toString();

        // Each missing item gets its own toast, so several may be queued; the combined check below
        // then stops the order.
        if (airport == null) {
            Toast.makeText(getApplicationContext(), "Please choose an airport.", Toast.LENGTH_LONG).show();
        }
        if (pup == null && typedPup.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please choose or type a pickup point.", Toast.LENGTH_LONG).show();
        }
        if (noofpax == 0) {
            Toast.makeText(getApplicationContext(), "Please choose the number of passengers.", Toast.LENGTH_LONG).show();
        }
        if (date.isEmpty() || time.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please enter the date and time.", Toast.LENGTH_LONG).show();
        }
        if (airport == null || (pup == null && typedPup.isEmpty()) || noofpax == 0 || date.isEmpty() || time.isEmpty()) {
            return;
        }

        // Order time, in the device's default date and time format.
        String Timestamp = DateFormat.getDateTimeInstance().format(new Date());
        // Kept in a field so that success and failure can dismiss it.
        progressDialog = ProgressDialog.show(MainActivity.this, "ride-service.example", "Sending your order.");
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ROOT_URL)
                .build();
        // Typing clears pup, so a non-null pup means the last pickup came from the list and
        // carries a fare and a total.
        if (pup != null) { // a pickup point from the list, with its fare
            restAdapter.create(APIOrder.class).ordernow(userName, userEmail, userPhone, airport, pup, date, time,
                    String.valueOf(noofpax), totalcost, Timestamp, this);
        } else { // a typed pickup address, which has no fare
            restAdapter.create(APIOrder2.class).ordernow2(userName, userEmail, userPhone, airport, typedPup, date, time,
                    String.valueOf(noofpax), Timestamp, this);
        }
    }

    @Override
    public void success(Response result, Response response) {
        progressDialog.dismiss();
        // The server's reply body becomes the toast text.
        Toast.makeText(this, new String(((TypedByteArray) result.getBody()).getBytes()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void failure(RetrofitError error) {
        progressDialog.dismiss();
        Toast.makeText(this, "Order not sent: " + error.getMessage(), Toast.LENGTH_LONG).show();
    }

    class PlacesTask extends AsyncTask<String, Void, List<HashMap<String, String>>> { // suggests places for the typed pickup

        protected List<HashMap<String, String>> doInBackground(String... input) {
            // Uri.encode escapes the typed text for the query string.
            JSONObject json = new JSONParser().getJSONFromUrl(PLACES_URL + Uri.encode(input[0]));
            // A null result from the fetch, after any network or parse failure, is passed on as
            // null.
            return json == null ? null : new PlaceJSONParser().parse(json);
        }

        protected void onPostExecute(List<HashMap<String, String>> places) {
            // No suggestions are shown after a failed fetch or once the screen is closing.
            if (places == null || isFinishing()) return;
            // The "description" value of each suggestion map fills the single text line of a
            // built-in row layout.
            placesField.setAdapter(new SimpleAdapter(MainActivity.this, places, android.R.layout.simple_list_item_1,
                    new String[] {"description"}, new int[] {android.R.id.text1}));
            placesField.showDropDown();
        }
    }
}
