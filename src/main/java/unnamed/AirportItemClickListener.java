/*
 * Returns the tapped airport to the screen that started the picker. The row's string goes into the
 * "airport" extra with RESULT_OK, and the picker closes so that onActivityResult receives it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvirio.santa.airport.airportLV;

public class AirportItemClickListener implements AdapterView.OnItemClickListener { // hands the chosen airport back

    private final airportLV activity;

    public AirportItemClickListener(airportLV activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("airport", (String) activity.airportListView.getItemAtPosition(position)));
        activity.finish();
    }
}
