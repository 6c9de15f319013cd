/*
 * Lists two fixed airport choices in a plain ListView and hands taps to AirportItemClickListener,
 * which receives this activity.
 */
package com.syvirio.santa.airport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.AirportItemClickListener;

public class airportLV extends Activity {
    public ListView airportListView;

    TextView airportTitle;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lv_airport);
        airportListView = findViewById(R.id.lvKLIA);
        airportTitle = findViewById(R.id.tvAirport);

        // Array order sets the row positions the click listener receives, 0 for the first entry
        // and 1 for the second.
        String[] values = new String[] { "KLIA 1", "KLIA 2" }; //airport options

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, values);
        airportListView.setAdapter(adapter);

        airportListView.setOnItemClickListener(new AirportItemClickListener(this));
    }
}
