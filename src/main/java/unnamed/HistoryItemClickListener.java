/*
 * Shows a toast with the status of the tapped ride history row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.syvirio.santa.airport.getRideHistory;

import java.util.Map;

public class HistoryItemClickListener implements AdapterView.OnItemClickListener { // tells the passenger the order's status

    public HistoryItemClickListener(getRideHistory.FetchHistoryTask task) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row item is a map; a row without "status" shows "Order status: null".
        Map<?, ?> order = (Map<?, ?>) parent.getItemAtPosition(position);
        Toast.makeText(parent.getContext(), "Order status: " + order.get("status"), Toast.LENGTH_LONG).show();
    }
}
