/*
 * Returns the tapped pickup point and its fare from the pickup list screen in the "pup" and
 * "fares" extras with RESULT_OK, then closes that screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvirio.santa.airport.getPup;

import java.util.HashMap;

public class PupItemClickListener implements AdapterView.OnItemClickListener { // hands the chosen pickup point and its fare back

    public PupItemClickListener(getPup.FetchPupTask task) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getPup activity = (getPup) parent.getContext();
        // The row position indexes pupList directly, so the list's rows must keep pupList's order.
        HashMap<String, String> pup = activity.pupList.get(position);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("pup", pup.get("pup")).putExtra("fares", pup.get("fares")));
        activity.finish();
    }
}
