/*
 * Waits two seconds off the main thread. Then, on the main thread, it either shows a blocked toast
 * or opens the next screen, depending on the device status that CheckImeiTask stored.
 */
package unnamed;

import android.widget.Toast;

import com.syvirio.santa.airport.SplashScreen;

public class SplashThread extends Thread { // shows the splash, then opens the next screen unless the device is blocked

    private static final long SPLASH_TIME = 2000;

    private final SplashScreen splash;

    public SplashThread(SplashScreen splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        try {
            sleep(SPLASH_TIME);
        } catch (InterruptedException e) {
            return;
        }
        splash.runOnUiThread(new Runnable() {
            public void run() {
                // A null status, from a failed or unfinished check, does not equal blockedState,
                // so the next screen opens.
                if (splash.blockedState.equals(splash.imeiStatus)) {
                    Toast.makeText(splash, "This device is blocked.", Toast.LENGTH_LONG).show();
                } else {
                    splash.openNextActivity();
                }
            }
        });
    }
}
