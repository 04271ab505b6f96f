/*
 * Runs a ping sweep across a range of IPv4 addresses that share their first three octets, and
 * shows the output as it arrives. onCreate checks whether Wi-Fi or mobile data is connected,
 * pre-fills the start and end fields from the device address, styles the views and starts loading
 * an interstitial ad. The Go listener validates the fields and, when no sweep is running, starts a
 * ReadTask. That task runs the system ping binary once per last octet, streams its output to the
 * results view and, when storage permission is held, appends it to a text file. The activity flag
 * isCancelled and the static hasPermission are shared between the listeners and the task, and the
 * cancel listener stops the task and may show the ad.
 */
package com.meldetix;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class MainActivity extends AppCompatActivity {
    Button button1;
    Button button2;
    EditText startAddress;
    EditText endAddress;
    EditText numOfPings;
    TextView results1;
    TextView label1;
    /**
     * Wi-Fi address as returned by WifiManager, with the first octet in the lowest byte. It is
     * only set when Wi-Fi is connected.
     */
    int ipAddress;
    String ipDevice1;
    String ipAddressMobile;
    /**
     * Preset start and end addresses written into the input fields in onCreate. Both stay null
     * when neither Wi-Fi nor mobile data is connected.
     */
    String start1, end1;
    /**
     * Gate for starting a sweep. testPing only builds a new ReadTask while this is true, so a
     * second tap on Go during a run does nothing.
     */
    boolean isCancelled = true;

    private Toolbar toolbar;


    /**
     * Most recent task. cancelPing calls cancel on it, and AsyncTask.cancel has no effect on a
     * task that has already finished.
     */
    public ReadTask readTask;
    /**
     * Request code passed to requestPermissions in onCreate and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Item ids for the options menu, used both when the items are added and in the switch that
     * handles them.
     */
    private static final int INFORMATION = 1;
    private static final int SHARE = 2;
    private static final int REFRESH = 3;
    private static final int EXIT = 4;

    /**
     * Static and shared with ReadTask. doInBackground reads it to decide whether to write the log
     * file, and onPostExecute reads it to pick the closing message.
     */
    private static boolean hasPermission = false;

    //Interstitial ad.
    private static boolean adLoaded = false;
    /**
     * Created and loaded in onCreate. cancelPing shows it only when the ad object itself reports a
     * loaded ad.
     */
    private Interstitial interstitial_Ad;
    OnAdClicked onAdClicked;
    OnAdLoaded onAdLoaded;
    OnAdError onAdError;
    OnAdClosed onAdClosed;
    /**
     * Placement id handed to the Interstitial constructor.
     */
    private final static String PLACEMENT_ID = "YOUR_APPNEXT_PLACEMENT_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All of onCreate sits inside one try. An exception in any step is only printed, and every
        // later step is skipped, which can leave views unstyled or listeners unset.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            //Get font file.
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/41370_WINDSORCONDENSED.TTF");

            //Pop up for permissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// Marshmallow+
                //Check whether this app has access to the storage permission
                hasPermission = (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

                //If the storage permission has not been given
                if (hasPermission == false) {
                    //Then display a dialog window asking for permission
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_STORAGE);

                    Log.w("VERSION", "M or above");
                }
            } else {// Pre-Marshmallow
                //Check whether this app has access to the storage permission
                hasPermission = (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                // Below Marshmallow there is no runtime dialog, so this branch only records
                // whether the install granted the permission.
                Log.w("VERSION", "M or below");
            }

            label1 = findViewById(R.id.item1);
            label1.setTextSize(16);
            label1.setTextColor(Color.BLACK);
            label1.setBackgroundColor(Color.rgb(255,194,75));
            label1.setTypeface(type);

            // Check if the device is on wifi or data connection.
            boolean WIFI = false;
            boolean MOBILE = false;
            // getAllNetworkInfo lists every network type, and a type counts only when its entry
            // reports connected. Both flags can end up true; in that case the Wi-Fi branch wins
            // because it is tested first.
            ConnectivityManager CM = (ConnectivityManager) getSystemService(MainActivity.CONNECTIVITY_SERVICE);
            NetworkInfo[] networkInfo = CM.getAllNetworkInfo();
            for (NetworkInfo netInfo : networkInfo) {
                if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                    if (netInfo.isConnected())
                        WIFI = true;
                if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (netInfo.isConnected())
                        MOBILE = true;
            }
            if (WIFI == true) {
                ipAddress = getWifiIpAddress(); // Get the Wi-Fi IPv4 address as an int.
                label1.setText("Your are on Wi-Fi. ");

                //Build the device address and a default range (.1 to .3) in the same /24 subnet.
                ipDevice1 = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
                start1 = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), 1);
                end1 = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), 3);

                label1.append("Your local IP address is " + ipDevice1 + ".");

            } else if (MOBILE == true) { //if using a data connection.
                // The first non-loopback address may be IPv6 or null. validIP rejects both, so in
                // those cases the fields fall back to one fixed address.
                ipAddressMobile = getMobileDataIpAddress();

                if (validIP(ipAddressMobile) == false) {  //Not a valid IPv4 address
                    label1.setText("Your may be on a data connection. ");
                    // The same fixed address goes into all three values, giving a one-host range.
                    ipDevice1 = "8.8.8.8";
                    start1 = "8.8.8.8";
                    end1 = "8.8.8.8";

                    label1.append("You may have an IPv6 address.");
                } else { //If it is a valid IPv4 address.
                    label1.setText("Your may be on a data connection.\n");
                    // A valid mobile IPv4 address becomes a one-host range, with start and end
                    // equal.
                    ipDevice1 = ipAddressMobile;
                    start1 = ipAddressMobile;
                    end1 = ipAddressMobile;

                    label1.append("The IPv4 address found is: " + ipAddressMobile + ".");
                }
            }

            //Formatting the display for the TextInputLayout
            TextInputLayout startWrapper = findViewById(R.id.startWrapper);
            TextInputLayout endWrapper = findViewById(R.id.endWrapper);
            TextInputLayout numWrapper = findViewById(R.id.numWrapper);

            startWrapper.setHint("Start IPv4 address");
            endWrapper.setHint("End IPv4 address");
            numWrapper.setHint("Number of packets to send");
            startWrapper.setTypeface(type);
            endWrapper.setTypeface(type);
            numWrapper.setTypeface(type);

            //First IP input text box
            startAddress = findViewById(R.id.item2);
            startAddress.setText(start1);
            startAddress.setTextSize(14);
            startAddress.setHint("Start IPv4 address");

            //Second IP input text box
            endAddress = findViewById(R.id.item3);
            endAddress.setText(end1);
            endAddress.setTextSize(14);
            endAddress.setHint("End IPv4 address");

            //Number of ping packets
            numOfPings = findViewById(R.id.item4);
            // Default ping count per host. ReadTask passes this text unchanged to the -c option of
            // ping.
            numOfPings.setText("3");
            numOfPings.setTextSize(14);
            numOfPings.setHint("Number of pings");

            results1 = findViewById(R.id.results1);
            results1.setText("Results Area");
            results1.setTextColor(Color.BLACK);
            // The scrolling movement method together with bottom gravity lets the results view
            // scroll through long output, while new text is appended at the bottom.
            results1.setMovementMethod(new ScrollingMovementMethod());
            results1.setGravity(Gravity.BOTTOM);
            results1.setVerticalScrollBarEnabled(true);

            //The buttons appearance.
            button1 = findViewById(R.id.btn1);
            button1.setText("Go");
            button1.setTextColor(Color.BLACK);
            button1.setBackgroundColor(Color.WHITE);
            button1.setTypeface(type);
            button1.setTextSize(14);
            //Get the color primary from the resources file.
            int colorPrimary = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);
            // Replaces the white background set just above with the theme's primary color.
            button1.setBackgroundColor(colorPrimary);

            button2 = findViewById(R.id.btn2);
            button2.setText("Cancel Ping/Clear Results");
            button2.setTextColor(Color.BLACK);
            button2.setBackgroundColor(Color.rgb(255,194,75));
            button2.setTypeface(type);
            button2.setTextSize(14);

            //The Cancel Ping button... and results text area appearance.
            button1.setOnClickListener(testPing);
            button2.setOnClickListener(cancelPing);
            results1.setTextSize(16);
            results1.setBackgroundColor(Color.rgb(239, 239, 239));
            results1.setTextColor(Color.BLACK);

            //Interstitial Ad loading and OnAdLoaded.
            interstitial_Ad = new Interstitial(this, PLACEMENT_ID);
            interstitial_Ad.loadAd();
            onAdLoaded = new OnAdLoaded() {
                @Override
                public void adLoaded() {
                    adLoaded = true;
                    Log.d("adLOADED", MainActivity.valueOf(adLoaded));
                }
            };
            interstitial_Ad.setOnAdLoadedCallback(onAdLoaded);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);

        try {
            switch (permsRequestCode) {
                case REQUEST_WRITE_STORAGE:
                    //If request is cancelled, result arrays are empty
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        hasPermission = true; //Will allow app to use the creation of a new file
                    } else {
                        //Tell the user he cannot save to text file
                        Toast.makeText(MainActivity.this, "The app was not allowed to write to your storage. Ping logs will not be stored on a text file. Modify permissions if you would like logs.", Toast.LENGTH_LONG).show();
                    }
            }
            Log.w("VERSION", "I AM HERE");
        } catch (Exception e) {
            System.err.println("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Background ping sweep. testPing creates it on the UI thread, and the field initializers run
     * there too. So the three input strings are captured at the moment Go is tapped, and later
     * edits do not affect a running sweep.
     */
    private class ReadTask extends AsyncTask<Void, String, Void> {

        /**
         * Reader for the current ping process. It is kept as a field so the finally block can
         * close the last one.
         */
        BufferedReader reader = null;
        String str = "";
        String line = "";
        String firstString = startAddress.getText().toString();
        String secondString = endAddress.getText().toString();
        String numPings = numOfPings.getText().toString();
        /**
         * Parsed octets of the start and end addresses. Only index 3 drives the host loop.
         */
        int[] ip1 = new int[4];
        int[] ip2 = new int[4];
        int diff = 0;
        String str1 = "Not a valid IP address";

        @Override
        protected void onCancelled() {
            super.onCancelled();
            results1.setText("");
        }

        @Override
        protected void onPreExecute() {
            results1.setText("Pinging...");
            results1.append("\n");

            //Check again whether this app has access to the storage permission
            hasPermission = (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The activity field isCancelled is true while no task runs; it is set false right
                // before execute and back to true in onPostExecute or by the cancel button.
                Log.w("3.Is cancelled?", valueOf(isCancelled));

                // split takes a regular expression, so the dot must be escaped. An unescaped dot
                // would match every character and leave no usable parts.
                String[] parts1 = firstString.split("\\.");
                String[] parts2 = secondString.split("\\.");

                // testPing already rejects such input through validIP. If it got here anyway,
                // parts1[i] would throw, and the ArrayIndexOutOfBoundsException catch below would
                // end the sweep.
                if (parts1.length != 4) {
                    Toast.makeText(getApplicationContext(), "Enter a valid IPv4 address", Toast.LENGTH_LONG).show();
                }
                for (int i = 0; i < 4; i++) {
                    ip1[i] = Integer.parseInt(parts1[i]);
                    ip2[i] = Integer.parseInt(parts2[i]);
                }

                diff = ip2[3] - ip1[3];
                Log.d("3.diff", diff + "");

                // Only the start's first three octets are used. isSameSubnet has already checked
                // that the end address shares them.
                String subnet = parts1[0] + "." + parts1[1] + "." + parts1[2];
                Log.w("4.subnet", subnet);

                Log.w("4.Is cancelled?", valueOf(isCancelled));

                //Ping all the addresses specified according to the octet (last part of the IP address).
                for (int k = ip1[3]; k <= ip2[3]; k++) {

                    // Two stop signals are checked: the AsyncTask flag set by cancel, and the
                    // activity flag. Either one ends the sweep before the next host starts.
                    if (isCancelled() || isCancelled == true) {
                        Log.d("Entered", "WHY");
                        break;
                    }

                    // Example: subnet 192.168.1 and k = 2 give 192.168.1.2.
                    String newString = subnet + "." + k;

                    // Runs ping with the user's count through -c, numeric output through -n, and
                    // 0.4 seconds between packets through -i. testPing has already checked that
                    // the count text is a positive integer.
                    Process process = Runtime.getRuntime().exec("/system/bin/ping -c " + numPings + " -n -i 0.4 " + newString);

                    Log.w("5.newString", newString);
                    Log.w("5.Is cancelled?", valueOf(isCancelled));

                    // A cancel that arrived while the process was starting stops that ping at
                    // once, before any of its output is read.
                    if (isCancelled() || isCancelled == true) {
                        Log.d("Entered", "WHY1");
                        process.destroy();
                        break;
                    }

                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                    // Output is read in chunks of at most 400 characters, so one ping's lines can
                    // be split across several published updates.
                    int limit = 400;
                    char[] buff = new char[limit];
                    int numRead = 0;

                    StringBuffer fileContent = new StringBuffer();

                    //Get the ping result progressively
                    READ_FILE:
                    while ((numRead = reader.read(buff)) > 0) {

                        // read blocks until ping writes or exits, and returns -1 at end of stream,
                        // which ends the loop. Each chunk is published with a leading space, and
                        // onProgressUpdate adds a newline after it.
                        fileContent.append(buff, 0, numRead);
                        str = fileContent.toString();
                        publishProgress(" " + str);

                        // Without permission the buffer is cleared and storage is never touched.
                        if (hasPermission == false) {
                            fileContent.delete(0, fileContent.length()); //Delete all content from string buffer.
                            continue;
                        }
                        // The folder and file are recreated on each chunk if missing; mkdirs does
                        // nothing when the folder exists. So when the file is deleted below, a new
                        // one starts with the next chunk.
                        String dir = Environment.getExternalStorageDirectory() + File.separator + "Ping Range";
                        File folder = new File(dir);
                        folder.mkdirs();
                        File file = new File(dir, "PingRange_results.txt");

                        if (file.exists() == false) {
                            file.createNewFile();
                        }
                        // The labeled break leaves only the read loop. The reader and process are
                        // then released, and the outer loop sees the same flag and stops.
                        if (isCancelled() || isCancelled == true) {
                            Log.d("Entered", "WHY2");
                            break READ_FILE;
                        }
                        // FileWriter in append mode adds each chunk plus a line break to the end
                        // of the log, so logs from earlier runs are kept.
                        BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
                        out.write(str);
                        out.newLine();
                        out.flush();

                        out.close();

                        // The size is checked after every write. Once it passes 5,000,000 bytes
                        // the whole log is deleted rather than trimmed.
                        if (file.length() > 5000000) { //Delete file if it is larger than 5MB.
                            file.delete();
                        }
                        // Clearing the buffer keeps str holding only the newest chunk, so neither
                        // the screen nor the file receives earlier text twice.
                        fileContent.delete(0, fileContent.length()); //Delete all content from string buffer.
                    }
                    // Each host's reader and ping process are released before the next host, which
                    // also stops a ping that a cancel left running.
                    reader.close();
                    process.destroy();
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // Each handler only prints, and doInBackground then returns normally. So a sweep
                // that fails partway still reaches onPostExecute and reports Done, unless it was
                // cancelled.
                System.err.println("ArrayIndexOutOfBoundsException: " + e.getMessage());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                System.err.println("IndexOutOfBoundsException: " + e.getMessage());
            } catch (NullPointerException e) {
                System.err.println("NullPointerException: " + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                System.err.println("NullPointerException: " + e.getMessage());
                e.printStackTrace();
            } finally {
                // Closes the reader left from the last host. On the normal path it was already
                // closed, and closing a BufferedReader a second time has no effect.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("hasPermission-3", valueOf(hasPermission));
            if (hasPermission == true) {
                results1.append("Done. Results were also saved in a text file. Open menu for more information");
            } else {
                Toast.makeText(getApplicationContext(), "Results were not written to a text file. Menu button for more information.", Toast.LENGTH_LONG).show();
                results1.append("Done.");
            }
            isCancelled = true;
        }


        @Override
        protected void onProgressUpdate(String... values) {
            try {
                results1.append(values[0]);
                results1.append("\n");
            } catch (NullPointerException e) {
                System.err.println("NullPointerException: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * The checks run in order, and only the first failure is marked on its field. A task starts
     * only when every check passes, a network is connected and isCancelled shows that no sweep is
     * running. isInteger is tested first, so the && short-circuit means isPositive, which parses
     * without a catch, only sees numeric text.
     */
    private View.OnClickListener testPing = new View.OnClickListener() {
        public void onClick(View V) {
            try {
                // Hide the keyboard; a missing focused view is logged.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            } catch (NullPointerException e) {
                Log.e("TEST2", e.toString());
            }

            // getNetworkInfo returns null for a network type the device does not support, which
            // the null checks below allow for.
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            //Tell the user whether the Start/End values are in the same subnet, the "start octet" is smaller, and a valid IPv4 format.
            if (isInteger(numOfPings.getText().toString()) && isPositive(numOfPings.getText().toString())){
                if (validIP(startAddress.getText().toString()) == false) {
                    startAddress.setError("An IPv4 format is required!");
                } else if (validIP(endAddress.getText().toString()) == false) {
                    endAddress.setError("An IPv4 format is required!");
                } else if (isSameSubnet(startAddress.getText().toString(), endAddress.getText().toString()) == false) {
                    startAddress.setError("The Start Address and the End Address must be in the same subnet.");
                } else if (isLastOctetBigger(startAddress.getText().toString(), endAddress.getText().toString()) == true) {
                    // isLastOctetBigger returns true when the end's last octet is below the
                    // start's, so such a range is rejected here.
                    startAddress.setError("The last octet of the Start Address can not be lower than the last octet of the End Address.");
                } else if ((mWifi == null || !mWifi.isConnected()) && (mobile == null || !mobile.isConnected())) {
                    // The same toast is queued twice, which keeps the message on screen for two
                    // long durations.
                    for (int t = 0; t < 2; t++) {
                        Toast.makeText(getApplicationContext(), "Please turn on Wi-Fi or data from the device's settings", Toast.LENGTH_LONG).show();
                    }
                    results1.setText("");
                } else if (isCancelled == true) {
                    // Clears error marks left by earlier failed checks before the run starts.
                    startAddress.setError(null);
                    endAddress.setError(null);
                    numOfPings.setError(null);
                    readTask = new ReadTask();

                    // Set to false before execute, so a quick second tap finds a run in progress
                    // and the task's first checks do not stop it at once.
                    isCancelled = false;
                    readTask.execute();
                }
            } else {
                numOfPings.setError("A positive integer is required!");
            }
        }
    };


    /**
     * Cancels the current sweep, if one was ever started, and clears the results view, then shows
     * the interstitial when it has loaded. cancel(true) also interrupts the background thread, and
     * doInBackground sees the flags at its next check.
     */
    private View.OnClickListener cancelPing = new View.OnClickListener() {
        public void onClick(View V) {

            try {
                // Hide the keyboard; a missing focused view is logged.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            } catch (NullPointerException e) {
                Log.e("TEST2", e.toString());
            }

            if (readTask != null) {
                // This text is replaced by the empty string a few steps later in the same call.
                results1.setText("Cancelled...");
                readTask.cancel(true);
                isCancelled = true;
            }
            results1.setText(""); //delete displayed text
            // The ad check runs whether or not a task existed, so any tap can show the ad once it
            // has loaded.
            if (interstitial_Ad.isAdLoaded()){
                interstitial_Ad.showAd();
            }
        }
    };


    //Get the Wi-Fi IPv4 address of the device as an int.
    public int getWifiIpAddress() {
        // The int holds the address with the first octet in the lowest byte, which is the order
        // onCreate decodes with shifts and masks.
        WifiManager wm = (WifiManager) getSystemService(MainActivity.WIFI_SERVICE);
        return wm.getConnectionInfo().getIpAddress();
    }

    //Get the first non-loopback address of the device.
    public String getMobileDataIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress();
                        Log.i("TEST1", "***** IP=" + ip);

                        return ip;
                    }
                }
            }
        } catch (Exception e) {
        Log.e("TEST2", e.toString());
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add (1, INFORMATION, 1, "Information");
        menu.add(2, SHARE, 2, "Share App");
        menu.add(3, REFRESH, 3, "Refresh");
        menu.add(4, EXIT, 4, "Exit");
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {

            case INFORMATION:
                Intent infoIntent = new Intent(this, InformationActivity.class);
                startActivity(infoIntent);
                break;

            case SHARE:
                //Open share option for users to share Ping Range.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Ping Range");
                String shareBody = "Download Ping Range for Android from the Play Store: https://play.google.com/store/apps/details?id=com.meldetix";
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;

            case REFRESH:
                // Starts a new instance of this activity, whose onCreate reruns network detection
                // and refills the fields.
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
                break;

            case EXIT:
                Intent intent = new Intent(Intent.ACTION_MAIN); //an intent to launch the home screen.
                intent.addCategory(Intent.CATEGORY_HOME);
                // NEW_TASK starts the home screen in its own task, and this activity is not
                // finished here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Falls through to the default handling.

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroying this activity ends the whole process, including any running ReadTask, unless
        // it is only being rebuilt for a configuration change such as a rotation.
        if (isChangingConfigurations()) {
            return;
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Null-safe toString used in log messages. Booleans passed in are boxed and print as true or
     * false.
     */
    public static String valueOf(Object obj) {
        return obj == null ? "null" : obj.toString();
    }

    /**
     * Integer.parseInt throws NumberFormatException on non-numeric text, so callers check
     * isInteger first. Zero and negative numbers give false.
     */
    public static boolean isPositive(String s1) {
            return (Integer.parseInt(s1) > 0);
    }

    /**
     * Uses Integer.parseInt, so a leading sign is accepted, while whitespace and values beyond the
     * int range count as not an integer.
     */
    public static boolean isInteger(String s) {

        boolean isInt = false;
        try {
            Integer.parseInt(s);
            isInt = true;
        } catch (NumberFormatException e) {
        }

        return isInt;
    }

    //Check if is a valid IPv4 addresss.
    public static boolean validIP(String ip) {
        try {
            if ( ip == null || ip ==" " ) {
                return false;
            }

            String[] parts = ip.split( "\\." );
            if ( parts.length != 4 ) {
                return false;
            }

            for ( String s : parts ) {
                int i = Integer.parseInt( s );
                if ( (i < 0) || (i > 255) ) {
                    return false;
                }
            }
            if ( ip.endsWith(".") ) {
                return false;
            }

            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    //Check if the second IP's last octet is smaller than the first IP's last octet.
    public static boolean isLastOctetBigger(String ip1, String ip2) {

        String[] parts01 = ip1.split( "\\." );
        String[] parts02 = ip2.split( "\\." );

        int ip01[] = new int[4];
        int ip02[] = new int[4];

        for (int i = 0; i < 4; i++) {
            ip01[i] = Integer.parseInt(parts01[i]);
            ip02[i] = Integer.parseInt(parts02[i]);
        }
        int diff = ip02[3] - ip01[3];

        //Difference between first and second IP.
        if (diff < 0) {return true;}

        return false;
    }

    //Check if the two IP nodes are in the same subnet.
    public static boolean isSameSubnet(String ip1, String ip2) {

        String[] parts01 = ip1.split( "\\." );
        String[] parts02 = ip2.split( "\\." );

        int ip01[] = new int[4];
        int ip02[] = new int[4];

        for (int i = 0; i < 4; i++) {
            ip01[i] = Integer.parseInt(parts01[i]);
            ip02[i] = Integer.parseInt(parts02[i]);
        }
        String subNet01 = parts01[0] + "." + parts01[1] + "." + parts01[2];
        String subNet02 = parts02[0] + "." + parts02[1] + "." + parts02[2];

        if (subNet01.equals(subNet02) == false) {return false;}

        return true;
    }
}
