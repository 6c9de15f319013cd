/*
 * Asks the server for this device's status in the background, then leaves the trimmed reply in the
 * splash screen's imeiStatus, or null if anything fails.
 */
package unnamed;

import android.os.AsyncTask;

import com.syvirio.santa.airport.SplashScreen;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Scanner;

public class CheckImeiTask extends AsyncTask<String, Void, String> { // asks the ride service for this device's IMEI status

    private static final String IMEI_URL = "https://ride-service.example/android/checkimei.php";

    private final SplashScreen splash;

    public CheckImeiTask(SplashScreen splash) {
        this.splash = splash;
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            URLConnection connection = new URL(IMEI_URL).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // Sends the splash screen's imei as the single form field uIMEI.
                out.write(("uIMEI=" + URLEncoder.encode(splash.imei, "UTF-8")).getBytes("UTF-8"));
            }
            try (Scanner reply = new Scanner(connection.getInputStream(), "UTF-8")) {
                // Reads the whole reply as one token, trimmed so that a trailing newline cannot
                // break an exact comparison.
                return reply.useDelimiter("\\A").next().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String status) {
        // Runs on the main thread; SplashThread reads this field later.
        splash.imeiStatus = status;
    }
}
