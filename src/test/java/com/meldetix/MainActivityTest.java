/*
 * Robolectric tests for the main screen. They cover the greeting and default range for Wi-Fi
 * versus data, the storage permission answer, input checks on Go, and a real two-address ping scan
 * read back from results1. They also cover appending to the log file and dropping it when it grows
 * too large, cancelling mid-scan, the toolbar menu and the static checks. Each test first sets the
 * network through Start.network(), and scans are driven by clicking btn1 and polling the main
 * looper until "Done." appears.
 */
package com.meldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The only permission the screen asks for, passed back in simulated permission answers.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Network state is set before the activity is built, so its first layout already reflects
     * Wi-Fi or data and the local address 127.0.0.7.
     */
    private static MainActivity launch(boolean wifi, boolean mobile) throws Exception {
        Start.network(wifi, mobile, "127.0.0.7");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Fields item2, item3 and item4 hold the start address, end address and packet count, in that
     * order.
     */
    private static void type(MainActivity main, String start, String end, String packets) {
        ((EditText) main.findViewById(R.id.item2)).setText(start);
        ((EditText) main.findViewById(R.id.item3)).setText(end);
        ((EditText) main.findViewById(R.id.item4)).setText(packets);
    }

    /** Turns the main looper until the condition holds, for 30 seconds at most. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The sleep gives the background ping work time to post output, and idling the looper lets
        // those posts reach the views. If the limit passes, the method just returns and the
        // caller's assertions fail.
        long limit = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < limit) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Returns whatever results1 holds after waiting, so a scan that never prints "Done." shows up
     * as a failed assertion on that text.
     */
    private static String scan(MainActivity main, String start, String end, String packets) throws Exception {
        type(main, start, end, packets);
        main.findViewById(R.id.btn1).performClick();
        waitFor(() -> text(main, R.id.results1).contains("Done."));
        return text(main, R.id.results1);
    }

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so the count is pieces minus one. For
        // example, "aXbX" split on "X" gives "a", "b" and "" and thus 2. Pattern.quote makes the
        // dots match literally.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private static File log() {
        return new File(Environment.getExternalStorageDirectory(), "Ping Range/PingRange_results.txt");
    }

    @Test
    public void startTellsWifiFromData() throws Exception {
        MainActivity wifi = launch(true, false);
        assertEquals("Your are on Wi-Fi. Your local IP address is 127.0.0.7.", text(wifi, R.id.item1));
        assertEquals("127.0.0.1", text(wifi, R.id.item2));
        assertEquals("127.0.0.3", text(wifi, R.id.item3));
        assertEquals("3", text(wifi, R.id.item4));
        // The activity asks for storage permission at start with request code 112, which the
        // permission answers below reuse.
        assertEquals(112, shadowOf(wifi).getLastRequestedPermission().requestCode);
        // Turning the device rebuilds the screen, and the app keeps running.
        MainActivity turned = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(text(wifi, R.id.item1), text(turned, R.id.item1));

        MainActivity data = launch(false, true);
        String found = data.getMobileDataIpAddress();
        String expected = MainActivity.validIP(found) ? found : "8.8.8.8";
        assertTrue(text(data, R.id.item1).startsWith("Your may be on a data connection."));
        assertEquals(expected, text(data, R.id.item2));
        assertEquals(expected, text(data, R.id.item3));
    }

    @Test
    public void permissionAnswerTellsWhenLogsWontBeWritten() throws Exception {
        MainActivity main = launch(true, false);
        // A granted answer shows no toast; only a denial does.
        main.onRequestPermissionsResult(112, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, ShadowToast.shownToastCount());
        main.onRequestPermissionsResult(112, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("The app was not allowed to write to your storage. Ping logs will not be stored on a text file. Modify permissions if you would like logs.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goChecksEachInputWithItsOwnError() throws Exception {
        MainActivity main = launch(true, false);
        String[][] cases = {
                // start, end, packets, field with the error, error
                {"127.0.0.1", "127.0.0.2", "", "item4", "A positive integer is required!"},
                {"127.0.0.1", "127.0.0.2", "0", "item4", "A positive integer is required!"},
                {"127.0.0", "127.0.0.2", "1", "item2", "An IPv4 format is required!"},
                {"127.0.0.1", "127.0.0.300", "1", "item3", "An IPv4 format is required!"},
                {"127.0.0.1", "127.0.1.2", "1", "item2", "The Start Address and the End Address must be in the same subnet."},
                {"127.0.0.5", "127.0.0.2", "1", "item2", "The last octet of the Start Address can not be lower than the last octet of the End Address."},
        };
        for (String[] c : cases) {
            type(main, c[0], c[1], c[2]);
            EditText field = main.findViewById(main.getResources().getIdentifier(c[3], "id", main.getPackageName()));
            // Clearing the error first stops an error left by an earlier row from satisfying this
            // row's assertion.
            field.setError(null);
            main.findViewById(R.id.btn1).performClick();
            // The message names the field and the whole row, so a failure shows which case broke.
            assertEquals(c[3] + " for " + String.join(" ", c), c[4], String.valueOf(field.getError()));
        }
        // No rejected input started a scan.
        assertNull(main.readTask);

        // With both networks off and valid input, Go shows a toast and writes nothing to results1.
        Start.network(false, false, "127.0.0.7");
        type(main, "127.0.0.1", "127.0.0.2", "1");
        main.findViewById(R.id.btn1).performClick();
        assertEquals("Please turn on Wi-Fi or data from the device's settings", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(main, R.id.results1));
        // A Wi-Fi-only device has no mobile network at all.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // The reset makes sure the next assertion sees a toast from this click, not the one above.
        ShadowToast.reset();
        main.findViewById(R.id.btn1).performClick();
        assertEquals("Please turn on Wi-Fi or data from the device's settings", ShadowToast.getTextOfLatestToast());
        assertNull(main.readTask);
    }

    @Test
    public void scanPingsEachAddressOnceAndEndsWithDone() throws Exception {
        MainActivity main = launch(true, false);
        String results = scan(main, "127.0.0.1", "127.0.0.2", "1");
        assertEquals(1, count(results, "PING 127.0.0.1 "));
        assertEquals(1, count(results, "PING 127.0.0.2 "));
        assertEquals(1, count(results, "127.0.0.1 ping statistics"));
        assertTrue(results, results.endsWith("Done."));
        // Without storage permission a scan warns by toast and creates no log file.
        assertEquals("Results were not written to a text file. Menu button for more information.", ShadowToast.getTextOfLatestToast());
        assertFalse(log().exists());
    }

    @Test
    public void logIsAppendedAndDeletedPastFiveMillionBytes() throws Exception {
        MainActivity main = launch(true, false);
        // The permission is granted to the app and also reported to the activity, since the
        // activity learns of it through the answer callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(112, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        log().getParentFile().mkdirs();
        // Earlier content lets the test tell an append from an overwrite.
        try (FileWriter earlier = new FileWriter(log())) {
            earlier.write("earlier run\n");
        }

        String results = scan(main, "127.0.0.1", "127.0.0.2", "1");
        assertTrue(results, results.endsWith("Done. Results were also saved in a text file. Open menu for more information"));
        String logged = new String(Files.readAllBytes(log().toPath()));
        assertTrue(logged, logged.startsWith("earlier run\n"));
        assertTrue(logged, logged.contains("PING 127.0.0.1 ") && logged.contains("127.0.0.2 ping statistics"));

        try (RandomAccessFile big = new RandomAccessFile(log(), "rw")) {
            // One byte past five million. After the next scan the file is below five million bytes
            // yet holds the new run, so the old content was dropped before the new results were
            // written.
            big.setLength(5000001);
        }
        scan(main, "127.0.0.1", "127.0.0.2", "1");
        assertTrue(log().length() < 5000000);
        assertTrue(new String(Files.readAllBytes(log().toPath())).contains("127.0.0.2 ping statistics"));
    }

    @Test
    public void cancelClearsTheScanAndGoStartsAnother() throws Exception {
        MainActivity main = launch(true, false);
        type(main, "127.0.0.1", "127.0.0.3", "3");
        main.findViewById(R.id.btn1).performClick();
        // Waiting for the first address's output makes the cancel land in the middle of a running
        // scan.
        waitFor(() -> text(main, R.id.results1).contains("PING 127.0.0.1"));
        main.findViewById(R.id.btn2).performClick();
        assertEquals("", text(main, R.id.results1));
        // Keeps the task that was running so the test can follow it to its end.
        AsyncTask<?, ?, ?> cancelled = main.readTask;
        waitFor(() -> cancelled.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(AsyncTask.Status.FINISHED, cancelled.getStatus());
        // Results stay empty after the cancelled task ends, so it posts nothing once cancelled.
        assertEquals("", text(main, R.id.results1));

        // A fresh scan after a cancel still runs to "Done.".
        assertTrue(scan(main, "127.0.0.1", "127.0.0.1", "1").endsWith("Done."));
    }

    @Test
    public void menuStartsWhatEachItemNames() throws Exception {
        MainActivity main = launch(true, false);
        // Drains posted work before the toolbar menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        String[] titles = {"Information", "Share App", "Refresh", "Exit"};
        Intent[] started = new Intent[titles.length];
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
            // Each item is triggered in order and the activity it started is collected, so
            // started[i] lines up with titles[i].
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            started[i] = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(new ComponentName(main, InformationActivity.class), started[0].getComponent());
        assertEquals(Intent.ACTION_CHOOSER, started[1].getAction());
        // Share goes through a chooser that wraps the actual send intent in EXTRA_INTENT.
        Intent share = started[1].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Download Ping Range for Android from the Play Store: https://play.google.com/store/apps/details?id=com.meldetix",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(new ComponentName(main, MainActivity.class), started[2].getComponent());
        // Exit starts the home screen rather than another screen of this app.
        assertTrue(started[3].hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void rulesTheChecksRestOn() {
        assertTrue(MainActivity.validIP("127.0.0.1"));
        // Rejected cases: null, three octets, an octet above 255, a negative octet, a non-digit,
        // and a trailing dot.
        for (String bad : new String[]{null, "127.0.1", "127.0.0.256", "127.0.0.-1", "127.0.0.a", "127.0.0.1."}) {
            assertFalse(bad, MainActivity.validIP(bad));
        }
        assertTrue(MainActivity.isSameSubnet("10.1.2.3", "10.1.2.200"));
        assertFalse(MainActivity.isSameSubnet("10.1.2.3", "10.1.3.3"));
        assertTrue(MainActivity.isLastOctetBigger("10.1.2.5", "10.1.2.4"));
        // Equal last octets do not count, so the check is strictly greater.
        assertFalse(MainActivity.isLastOctetBigger("10.1.2.5", "10.1.2.5"));
        assertTrue(MainActivity.isInteger("-12"));
        // This value exceeds the int range, so it is not an integer, while "-12" is one;
        // isPositive then rejects zero.
        assertFalse(MainActivity.isInteger("99999999999"));
        assertTrue(MainActivity.isPositive("1"));
        assertFalse(MainActivity.isPositive("0"));
    }
}
