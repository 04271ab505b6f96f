/*
 * Shows a help screen about the results log and the required inputs, and sends the user back to
 * MainActivity through an optional full-screen video ad. onCreate styles the text and button,
 * starts loading the ad and registers its callbacks. sendMessage is called by both the back key
 * and the ad-closed callback, and decides whether to show the ad or leave. The static adShown flag
 * makes this a two-step cycle: the first call shows a loaded ad, and closing that ad calls
 * sendMessage again, which then starts MainActivity and clears the flag.
 */
package com.meldetix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class InformationActivity extends AppCompatActivity {
    private Toolbar toolbar;
    LinearLayout layout2;
    TextView label2;
    Button button3;



    FullScreenVideo fullscreen_ad;
    private static final String PLACEMENT_ID = "YOUR_APPNEXT_PLACEMENT_ID";
    /**
     * These flags are static, so every instance of this activity shares them for the life of the
     * process, and recreating the activity does not reset them.
     */
    private static boolean adLoaded = false;
    private static boolean adShown = false;

    OnAdLoaded onAdLoaded;
    OnAdError onAdError;
    OnAdClicked onAdClicked;
    OnAdClosed onAdClosed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        // An exception in any step below, such as a missing font asset, stops the rest of the
        // setup, including ad loading, and is only printed.
        try {
            Typeface type =  Typeface.createFromAsset(getAssets(),"fonts/41370_WINDSORCONDENSED.TTF");
            label2 = findViewById(R.id.item1);
            // The log path is built at run time from the external storage root, so the text names
            // the actual location on this device.
            label2.setText("1) If you provided write permissions, the results log will be dynamically written to the storage depending on your device."+
                    "\n- Your device specific location: "+
                    Environment.getExternalStorageDirectory().toString()+
                    "/Ping Range/PingRange_results.txt."+
                    "\n2) This file will be deleted when its size reaches 5 MB."+
                    "\n3) Use a file manager to locate and move the log if needed. "+
                    "\n4) This application requires you enter a Start IPv4 Address, an End IPv4 Address and the number of packets you would like to send to each of these addresses."+
                    "\n5) Use the same IP address in the Start and End Address fields for extended pings to the same address.");
            label2.setTextSize(16);
            label2.setTextColor(Color.BLACK);
            label2.setTypeface(type);
            label2.setBackgroundColor(Color.WHITE);
            // Lets the long help text scroll inside the label itself.
            label2.setMovementMethod(new ScrollingMovementMethod());


            button3 = findViewById(R.id.button3);
            button3.setTextColor(Color.BLACK);
            button3.setBackgroundColor(Color.rgb(255, 194, 75));
            button3.setTypeface(type);
            button3.setTextSize(18);





            //---------------------------------------------------------------------------------------------------------------------------
            // Create object and pass it reference to the current activity and a valid Placement ID
            fullscreen_ad = new FullScreenVideo(this, PLACEMENT_ID);

            // Now call the FullScreenVideo object's loadAd() method to start loading an Ad.
            fullscreen_ad.loadAd();

            //-------------------------------------Ad Callback events                              ----------------------------------------------------------------------------------

            onAdLoaded = new OnAdLoaded() {
                @Override
                public void adLoaded() {
                    // Records readiness only for the log message; sendMessage asks the ad object
                    // directly through isAdLoaded.
                    adLoaded=true;
                    Log.d("adLOADED", valueOf(adLoaded));
                }

            };
            fullscreen_ad.setOnAdLoadedCallback(onAdLoaded);



            onAdClosed = new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    Log.d("AD CLOSED", "YES ");

                    //If Ad is closed then go to "MainActivity"
                    InformationActivity.this.sendMessage(findViewById(android.R.id.content));
                }
            };
            fullscreen_ad.setOnAdClosedCallback(onAdClosed);


        }//end of try
        catch(Exception e){
            e.printStackTrace();
        }



    }//End of the onCreate method.


    //Method to go to the MainActivity, showing the ad first if it is loaded and not yet shown
    public void sendMessage (View view){

        // For example, with an ad ready and adShown false, the first call shows the ad and sets
        // the flag; if no ad has loaded, the call goes straight to MainActivity.
        if(fullscreen_ad.isAdLoaded() && !adShown ) {
            fullscreen_ad.showAd();
            adShown= true;
        }
        else{
            //A method to actually load the initial page
            Intent intent = new Intent (this, MainActivity.class);
            startActivity(intent);
            // Clears the flag so that a later visit can show an ad again.
            adShown = false;

        }


    }

    /**
     * Converts any value to a string for log messages, returning the text null for a null argument
     * instead of throwing.
     */
    public static String valueOf(Object obj) {
        return (obj == null) ? "null" : obj.toString();
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through the same show-ad-then-leave logic instead of the default
        // finish.
        sendMessage(findViewById(android.R.id.content));
    }

}//End of the class
