/*
 * Runs the app's screens under Robolectric against a local RideService that is started before each
 * test and stopped after it, with a fixed device id on the shadowed TelephonyManager. The helpers
 * drive the app as a user would: open builds an activity from the intent the app started, launch
 * follows the splash screen, pick taps a picker row and feeds its result back to MainActivity, and
 * until advances the main looper. The tests then check both the screens, through toasts and views,
 * and the requests that the service recorded in its orders, registrations, feedbacks and claims
 * lists.
 */
package com.syvirio.santa.airport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ride.RideService;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The device id the shadow reports; registration sends it as uIMEI, and launchBranches blocks
     * it.
     */
    static final String IMEI = "356938035643809";

    RideService rideService;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startRideService() throws Exception {
        rideService = RideService.start();
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
    }

    @After
    public void stopRideService() throws Exception {
        rideService.stop();
    }

    /** Lets time pass on the main looper, where the replies and AsyncTask results arrive, until done holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds in all; the real sleep gives background
        // threads time to finish.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // setup() runs create, start and resume. The cast is unchecked, so the caller's type must
        // match the class named in the intent.
        return (T) Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Launches the app as its launcher does, and returns the screen the splash opens, or null if it opens none. */
    static Activity launch(Application app) throws Exception {
        // Cleared so that a toast from an earlier launch cannot end the wait below.
        ShadowToast.reset();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(splash instanceof SplashScreen);
        // Ends when the splash either opens a screen and finishes, or shows a toast instead.
        until(() -> splash.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : open(next);
    }

    void signIn() {
        // Saves the details that a registered passenger has, which the screens read from
        // clientinfo.
        app.getSharedPreferences("clientinfo", Context.MODE_PRIVATE).edit().putString("Name", "Aina").putString("Email", "aina@mail.my").putString("Phone", "0123456789").commit();
    }

    <T extends Activity> T openFromMain(int button) throws Exception {
        MainActivity main = open(new Intent(app, MainActivity.class));
        main.findViewById(button).performClick();
        return open(shadowOf(main).getNextStartedActivity());
    }

    /** Opens a picker from MainActivity, taps its item and hands the result back as the app does. */
    void pick(MainActivity main, int button, int list, int position) throws Exception {
        main.findViewById(button).performClick();
        // The intent of the picker that MainActivity started for a result.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity picker = open(intent);
        ListView listView = picker.findViewById(list);
        // Waits until the list holds the wanted row, since rows may arrive from a background load.
        until(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > position);
        shadowOf(listView).performItemClick(position);
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent to MainActivity's onActivityResult, matched
        // by the starting intent.
        shadowOf(main).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    MainActivity chooseRide(int pax) throws Exception {
        signIn();
        MainActivity main = open(new Intent(app, MainActivity.class));
        pick(main, R.id.btnAirport, R.id.lvKLIA, 1);
        // Taps position pax - 1, so 2 passengers taps the second row.
        pick(main, R.id.btnPax, R.id.noofpax, pax - 1);
        ((EditText) main.findViewById(R.id.etDate)).setText("24/12/2026");
        ((EditText) main.findViewById(R.id.etTime)).setText("09:30");
        return main;
    }

    @Test
    public void launchOpensRegistrationForNewPassenger() throws Exception {
        assertTrue(launch(app) instanceof registration);
        // The second launch checks that a missing id still leads to registration.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(null); // a tablet has no device id
        assertTrue(launch(app) instanceof registration);
        // The method reference evaluates fillRegistration once, then until polls isFinishing on
        // that one screen, which shows that registration still completes without a device id.
        until(fillRegistration("Bala", "bala@mail.my", "0198765432")::isFinishing);
    }

    @Test
    public void launchBranches() throws Exception {
        signIn();
        assertTrue(launch(app) instanceof MainActivity);

        rideService.blockedImeis.add(IMEI);
        // When blocked, the splash shows a toast and opens no screen, so launch returns null.
        assertNull(launch(app));
        assertEquals("This device is blocked.", ShadowToast.getTextOfLatestToast());
    }

    registration fillRegistration(String name, String email, String phone) throws Exception {
        registration screen = open(new Intent(app, registration.class));
        ((EditText) screen.findViewById(R.id.etName)).setText(name);
        ((EditText) screen.findViewById(R.id.etEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
        screen.findViewById(R.id.btnRegister).performClick();
        return screen;
    }

    @Test
    public void registerSavesAndSendsThePassenger() throws Exception {
        registration screen = fillRegistration("Aina", "aina@mail.my", "0123456789");
        until(screen::isFinishing);
        assertEquals("Welcome, Aina. Your account is ready.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> sent = rideService.registrations.get(0);
        // The service received the email, the phone and the shadowed device id.
        assertEquals("aina@mail.my 0123456789 " + IMEI, sent.get("uEmail") + " " + sent.get("uPhone") + " " + sent.get("uIMEI"));
        assertEquals("Aina", app.getSharedPreferences("clientinfo", Context.MODE_PRIVATE).getString("Name", null));
    }

    @Test
    public void registrationRefusesBadInput() throws Exception {
        // Each row holds a name, an email, a phone and the expected toast.
        String[][] cases = {{"", "aina@mail.my", "012", "Please enter your name."},
                {"Aina", "aina@mail.my", "", "Please enter phone no."}, {"Aina", "aina@mail", "012", "Please enter an valid email."}};
        for (String[] c : cases) {
            registration screen = fillRegistration(c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // No progress dialog means no request was started.
            assertNull(screen.progressDialog);
        }
        // Nothing was saved for any of the rejected inputs.
        assertFalse(app.getSharedPreferences("clientinfo", Context.MODE_PRIVATE).contains("Name"));
    }

    @Test
    public void bookARideFromThePickupList() throws Exception {
        MainActivity main = chooseRide(2);
        pick(main, R.id.btnPup, R.id.list, 1);
        // The listed pickup's fare times 2 passengers gives this total.
        assertEquals("Total: 110.00", ((TextView) main.findViewById(R.id.tvTotal)).getText().toString());
        main.findViewById(R.id.btnOrder).performClick();
        // Both callbacks dismiss the dialog, so this waits for either reply.
        until(() -> !main.progressDialog.isShowing());
        assertEquals("Order 1 received: Putrajaya to KLIA 2 on 24/12/2026 at 09:30, 2 pax, total 110.00.", ShadowToast.getTextOfLatestToast());
        assertEquals("Aina aina@mail.my", rideService.orders.get(0).get("cName") + " " + rideService.orders.get(0).get("cEmail"));
    }

    @Test
    public void bookARideWithATypedPickup() throws Exception {
        MainActivity main = chooseRide(1);
        main.placesField.setText("sentral");
        // Typing starts a places lookup, and the wait ends when the dropdown adapter holds two
        // suggestions.
        until(() -> main.placesField.getAdapter() != null && main.placesField.getAdapter().getCount() == 2);
        // Sets the first suggestion's text; pup stays null, so order takes the typed-pickup path.
        main.placesField.setText(main.placesField.convertSelectionToString(main.placesField.getAdapter().getItem(0)));
        main.findViewById(R.id.btnOrder).performClick();
        until(() -> rideService.orders.size() == 1 && !main.progressDialog.isShowing());
        assertEquals("KL Sentral, Kuala Lumpur", rideService.orders.get(0).get("pickup"));
        assertFalse(rideService.orders.get(0).containsKey("totalcost")); // paxorder2.php
        // A reply with a status and no predictions parses to an empty list.
        assertEquals(0, new PlaceJSONParser().parse(new JSONObject("{\"status\":\"INVALID_REQUEST\"}")).size());
    }

    @Test
    public void orderWithAChoiceMissingIsNotSent() throws Exception {
        signIn();
        MainActivity main = open(new Intent(app, MainActivity.class));
        pick(main, R.id.btnAirport, R.id.lvKLIA, 0);
        pick(main, R.id.btnPup, R.id.list, 0);
        // An airport and a pickup are chosen but no passengers, so showTotal leaves the total
        // blank.
        assertEquals("", ((TextView) main.findViewById(R.id.tvTotal)).getText().toString());
        main.findViewById(R.id.btnOrder).performClick();
        // order checks the date and time last, so that toast is the latest one, while the
        // passenger toast was still shown before it.
        assertEquals("Please enter the date and time.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("Please choose the number of passengers."));
        assertNull(main.progressDialog);
    }

    @Test
    public void rideHistoryShowsOnlyThePassengersOrders() throws Exception {
        signIn();
        // Three stored orders, two of them under the signed-in email.
        for (String[] o : new String[][] {{"aina@mail.my", "Cyberjaya", "Done"}, {"bala@mail.my", "Putrajaya", "Pending"}, {"aina@mail.my", "Sunway Pyramid", "Pending"}}) {
            rideService.orders.add(Map.of("cEmail", o[0], "pickup", o[1], "status", o[2], "airport", "KLIA 1", "date", "1/12/2026", "time", "08:00", "noofpax", "1", "timestamp", "t"));
        }
        getRideHistory history = openFromMain(R.id.btnHistory);
        ListView list = history.findViewById(R.id.list);
        // Only the signed-in passenger's two orders are listed, in stored order.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Sunway Pyramid", ((Map<?, ?>) list.getAdapter().getItem(1)).get("pickup"));
        // The first row is the order whose status is Done.
        shadowOf(list).performItemClick(0);
        assertEquals("Order status: Done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        signIn();
        Feedback feedback = openFromMain(R.id.btnFeedback);
        ((EditText) feedback.findViewById(R.id.etFeeds)).setText("Driver was on time.");
        feedback.findViewById(R.id.btnOK).performClick();
        until(feedback::isFinishing);
        assertEquals("Thank you for your feedback (1).", ShadowToast.getTextOfLatestToast());
        assertEquals("aina@mail.my: Driver was on time.", rideService.feedbacks.get(0).get("cEmail") + ": " + rideService.feedbacks.get(0).get("details"));
    }

    @Test
    public void aboutUsOpens() throws Exception {
        AboutUs about = openFromMain(R.id.btnAbout);
        // The first child of the content root is a TextView holding the about string.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about), text.getText().toString());
    }

    @Test
    public void vouchersShowAndTheSecondIsClaimed() throws Exception {
        signIn();
        getVoucher vouchers = openFromMain(R.id.btnVouchers);
        ListView list = vouchers.findViewById(R.id.list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Builds row 1's view straight from the adapter so that its text and image can be read.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        assertEquals("A free drink at the airport cafe.", ((TextView) row.findViewById(R.id.instructions)).getText().toString());
        // The photo loads after the row is built, so the test waits for a drawable.
        until(() -> ((ImageView) row.findViewById(R.id.img)).getDrawable() != null);
        // Row 1 sends voucher number 2 through APIClaimVoucher2.
        shadowOf(list).performItemClick(1);
        until(() -> rideService.claims.size() == 1);
        until(() -> "Voucher 2 claimed for Aina.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("aina@mail.my", rideService.claims.get(0).get("cEmail"));
    }
}
