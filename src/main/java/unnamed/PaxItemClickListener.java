/*
 * Returns the tapped passenger label, such as "2 persons", in the "pax" extra with RESULT_OK and
 * closes the picker; MainActivity parses the count from the label's first word.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvirio.santa.airport.paxListView;

public class PaxItemClickListener implements AdapterView.OnItemClickListener { // hands the chosen number of passengers back

    private final paxListView activity;

    public PaxItemClickListener(paxListView activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("pax", (String) activity.paxList.getItemAtPosition(position)));
        activity.finish();
    }
}
