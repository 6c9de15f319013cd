/*
 * Handles the reply to a feedback request. Both outcomes dismiss the Feedback screen's progress
 * dialog and show a toast, and on success the toast carries the server's reply text.
 */
package unnamed;

import android.widget.Toast;

import com.syvirio.santa.airport.Feedback;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class FeedbackCallback implements Callback<Response> {

    private final Feedback feedback;

    public FeedbackCallback(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void success(Response result, Response response) {
        feedback.progressDialog.dismiss();
        Toast.makeText(feedback, new String(((TypedByteArray) result.getBody()).getBytes()), Toast.LENGTH_LONG).show();
        // Only success closes the screen; after a failure it stays open for another try.
        feedback.finish();
    }

    @Override
    public void failure(RetrofitError error) {
        feedback.progressDialog.dismiss();
        Toast.makeText(feedback, "Feedback not sent: " + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
