/*
 * Handles the reply to a registration request. On success it keeps the reply text in extraText,
 * shows it, opens MainActivity and finishes the registration screen; on failure it only dismisses
 * the dialog and shows the error.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.syvirio.santa.airport.MainActivity;
import com.syvirio.santa.airport.registration;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class RegistrationCallback implements Callback<Response> {

    private final registration instance;

    public RegistrationCallback(registration instance) {
        this.instance = instance;
    }

    @Override
    public void success(Response result, Response response) {
        instance.extraText = new String(((TypedByteArray) result.getBody()).getBytes());
        instance.progressDialog.dismiss();
        Toast.makeText(instance, instance.extraText, Toast.LENGTH_LONG).show();
        instance.startActivity(new Intent(instance, MainActivity.class));
        // Finishing removes the registration screen from the back stack, so Back from the main
        // screen does not return to it.
        instance.finish();
    }

    @Override
    public void failure(RetrofitError error) {
        instance.progressDialog.dismiss();
        Toast.makeText(instance, "Registration failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
