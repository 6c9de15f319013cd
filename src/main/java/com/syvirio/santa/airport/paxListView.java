/*
 * Offers one, two or three passengers as a plain list and passes taps to PaxItemClickListener,
 * which receives this activity.
 */
package com.syvirio.santa.airport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import unnamed.PaxItemClickListener;

public class paxListView extends Activity {
    public ListView paxList;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pax_listview);
        paxList = findViewById(R.id.noofpax);
        // Position 0 is one person, 1 is two and 2 is three, so position plus one equals the count
        // shown.
        String[] values = new String[] { "1 person", "2 persons", "3 persons" }; //pax options

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, values);
        paxList.setAdapter(adapter);

        paxList.setOnItemClickListener(new PaxItemClickListener(this));
    }
}
