/*
 * Robolectric tests for the information screen: its help text must name the results log path, and
 * each way of leaving must first show the full-screen ad and open the main screen only once that
 * ad reports closed. Every test starts from open().
 */
package com.meldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    /**
     * Builds the activity through create, start and resume, then drains the main looper so that
     * callbacks posted during setup have run before the test acts.
     */
    private static InformationActivity open() {
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the full-screen ad loads
        return info;
    }

    @Test
    public void helpNamesTheLogPath() {
        String help = ((TextView) open().findViewById(R.id.item1)).getText().toString();
        // The expected text ends with a period, so the help must state the full path with a period
        // right after it; the help itself is the failure message.
        assertTrue(help, help.contains(Environment.getExternalStorageDirectory() + "/Ping Range/PingRange_results.txt."));
    }

    @Test
    public void leavingShowsTheAdThenOpensMain() {
        InformationActivity info = open();
        ComponentName main = new ComponentName(info, MainActivity.class);
        // Back press and a tap on button3 both go through the same checks in turn.
        for (Runnable leave : new Runnable[]{info::onBackPressed, () -> info.findViewById(R.id.button3).performClick()}) {
            leave.run();
            assertNull(shadowOf(info).getNextStartedActivity()); // the ad shows first
            shadowOf(Looper.getMainLooper()).idle(); // and is closed
            assertEquals(main, shadowOf(info).getNextStartedActivity().getComponent());
            // Exactly one start per way of leaving; this also leaves the queue empty before the
            // second way is tried.
            assertNull(shadowOf(info).getNextStartedActivity());
        }
    }
}
