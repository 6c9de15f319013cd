package com.syvirio.santa.airport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ride.RideService;

/** The app's start (see README): the ride-service stand-in runs, the device has an IMEI, and Robolectric launches the
 * manifest's launcher activity; prints the screen the app reaches. Not one of the tests. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        RideService rideService = RideService.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(JobsTest.IMEI);
        Activity screen = JobsTest.launch(app);
        System.out.println("The app reached: " + (screen == null ? "SplashScreen (" + ShadowToast.getTextOfLatestToast() + ")" : screen.getClass().getSimpleName()));
        rideService.stop();
    }
}
