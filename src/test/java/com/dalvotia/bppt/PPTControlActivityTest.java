/*
 * Drives PPTControlActivity against a PcStandIn that records every line the app sends and answers
 * as a PC would. Slide changes show in the page suffix of the file name, such as (2/3), and sent
 * commands show in pc.received. Several tests clear that list first, so that a wait matches only
 * the next command. A proximity sensor is added before each test so that covering it can be
 * simulated. The private recorder field is read by reflection to follow the MediaRecorder.
 */
package com.dalvotia.bppt;

import static com.dalvotia.bppt.Screens.openFileList;
import static com.dalvotia.bppt.Screens.openPresentation;
import static com.dalvotia.bppt.Screens.standIn;
import static com.dalvotia.bppt.Screens.text;
import static com.dalvotia.bppt.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import pcstandin.PcStandIn;

@RunWith(RobolectricTestRunner.class)
public class PPTControlActivityTest {

    private final PcStandIn pc = standIn();
    private Sensor proximity;

    @Before
    public void addProximitySensor() {
        // The sensor reports a maximum range of 5, so in cover a reading of 5 means far and a
        // reading of 0 means covered.
        proximity = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf((SensorManager) Screens.app().getSystemService(Context.SENSOR_SERVICE)).addSensor(proximity);
    }

    private void waitForReceived(String line) {
        waitFor(() -> pc.received.contains(line));
    }

    private static void touch(View pad, int action, float x, float y) {
        // Each event uses the current uptime for both its down time and its event time, with no
        // meta state.
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The app times a cover with System.currentTimeMillis, which runs in real time here. */
    private void cover(long millis) throws InterruptedException {
        SensorManager sensors = (SensorManager) Screens.app().getSystemService(Context.SENSOR_SERVICE);
        // A reading of 0 starts the cover, the real sleep sets how long it lasts, and a reading of
        // 5 ends it; the length decides which slide command is sent.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        Thread.sleep(millis);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5f}).build());
    }

    private static MediaRecorder recorder(PPTControlActivity activity) throws ReflectiveOperationException {
        // Reads the activity's private recorder field, which the tests expect to be null whenever
        // no recording is running.
        Field field = PPTControlActivity.class.getDeclaredField("recorder");
        field.setAccessible(true);
        return (MediaRecorder) field.get(activity);
    }

    private static void setMinutes(PPTControlActivity activity, String minutes) {
        // Tapping the PC info card opens the minutes dialog; the first child of its custom view is
        // the input field, and the positive button applies the value.
        activity.findViewById(R.id.cardPcInfo).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(minutes);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void waitForRecording(PPTControlActivity activity) {
        // The wait ends only once the field holds a recorder that has reached the recording state.
        waitFor(() -> {
            try {
                MediaRecorder recorder = recorder(activity);
                return recorder != null && shadowOf(recorder).getState() == ShadowMediaRecorder.STATE_RECORDING;
            } catch (ReflectiveOperationException e) {
                // A reflection failure becomes a test failure instead of a false result that would
                // keep the wait polling.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void openingAPresentationLoadsItAndShowsItsNotes() throws Exception {
        PPTControlActivity activity = openPresentation(pc);
        // Opening sends load_file with the absolute path, its backslashes escaped in the JSON, and
        // also sends X; the first slide's notes are then shown and no error dialog is open.
        assertTrue(pc.received.contains("{\"subject\":\"load_file\",\"fileName\":\"C:\\\\Talks\\\\Quarterly review.pptx\"}"));
        assertTrue(pc.received.contains("X"));
        assertEquals("Welcome", text(activity, R.id.viewText).trim());
        assertNull(ShadowDialog.getLatestDialog());

        // load_completed is handled on the test thread, which acts as the UI thread here, and the
        // handler must return within one second rather than block.
        long start = System.nanoTime();
        activity.onMessageReceived("{\"subject\":\"load_completed\"}");
        assertTrue("the UI thread waited", System.nanoTime() - start < 1_000_000_000L);
    }

    @Test
    public void docInfoForAnotherFileShowsTheErrorDialog() throws Exception {
        FileListActivity files = openFileList(pc);
        ListView list = files.findViewById(R.id.listFiles);
        waitFor(() -> list.getCount() == 2);
        // The first file is opened, but file_name is changed to Other.pptx, so the document info
        // the PC reports names a different file and must raise the error dialog.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(files).getNextStartedActivity().putExtra("file_name", "Other.pptx");
        Robolectric.buildActivity(PPTControlActivity.class, intent).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void volumeKeysSwipesAndTheProximitySensorTurnSlides() throws Exception {
        PPTControlActivity activity = openPresentation(pc);
        // Volume up moves forward one slide and volume down moves back one; each change shows in
        // the suffix of the file name.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        waitFor(() -> text(activity, R.id.txtFileName).equals("Quarterly review.pptx (2/3)"));
        assertEquals("Numbers are up", text(activity, R.id.viewText).trim());
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        waitFor(() -> text(activity, R.id.txtFileName).equals("Quarterly review.pptx (1/3)"));

        View pad = activity.findViewById(R.id.touchPadArea);
        // A 200 pixel move to the right between down and up counts as a forward swipe, from 1/3 to
        // 2/3.
        touch(pad, MotionEvent.ACTION_DOWN, 300, 300);
        touch(pad, MotionEvent.ACTION_MOVE, 500, 300);
        touch(pad, MotionEvent.ACTION_UP, 500, 300);
        waitFor(() -> text(activity, R.id.txtFileName).equals("Quarterly review.pptx (2/3)"));

        // A 300 ms cover moves forward to the last slide.
        cover(300);
        waitFor(() -> text(activity, R.id.txtFileName).equals("Quarterly review.pptx (3/3)"));
        // The 1200 ms and 1600 ms covers together send one command, a step back to 2/3. With
        // volume up, volume down, the swipe and the short cover, this makes the five slide
        // commands counted below.
        cover(1200);
        cover(1600);
        waitFor(() -> text(activity, R.id.txtFileName).equals("Quarterly review.pptx (2/3)"));
        assertEquals(5, pc.received.stream().filter(l -> l.equals(">") || l.equals("<")).count());
    }

    @Test
    public void theProximitySensorStillTurnsSlidesAfterAPause() throws Exception {
        PPTControlActivity activity = openPresentation(pc);
        // Pausing and resuming must leave the proximity listener working, so a short cover still
        // turns the page.
        activity.onPause();
        activity.onResume();
        cover(300);
        waitFor(() -> text(activity, R.id.txtFileName).equals("Quarterly review.pptx (2/3)"));
    }

    @Test
    public void aSlowDragMovesThePointer() throws Exception {
        PPTControlActivity activity = openPresentation(pc);
        View pad = activity.findViewById(R.id.touchPadArea);
        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pad, MotionEvent.ACTION_MOVE, 110, 105);
        touch(pad, MotionEvent.ACTION_UP, 110, 105);
        waitForReceived("M,18.0,9.0");
        assertEquals(18f, pc.pointerX, 0.001f);
        assertEquals(9f, pc.pointerY, 0.001f);
    }

    @Test
    public void theTouchPadMenuSendsEachCommand() throws Exception {
        PPTControlActivity activity = openPresentation(pc);
        View pad = activity.findViewById(R.id.touchPadArea);
        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
        // Holding the finger down for one second without moving opens the touch pad popup menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        // sent[i] is the line expected for items[i], and the loop walks both arrays in step.
        String[] sent = {"@", "PFullScreen", "PNormalScreen", "K", "X"};
        int[] items = {R.id.menu_click, R.id.menu_fullscreen, R.id.menu_normal, R.id.menu_laser, R.id.menu_doc_info};
        for (int i = 0; i < items.length; i++) {
            pc.received.clear();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(items[i]));
            waitForReceived(sent[i]);
        }
        assertTrue(pc.laser);
        // Close is checked outside the loop because it also finishes the activity.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_close));
        waitForReceived("PClose");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTimerCountsDownAndVibratesAtTheEnd() throws Exception {
        PPTControlActivity activity = openPresentation(pc);
        // Empty input sets no timer, so the prompt text stays.
        setMinutes(activity, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.set_presentation_time), text(activity, R.id.txtTimer));

        setMinutes(activity, "1");
        // After 1 minute is set and 30 seconds pass, the display reads 00:3x and the phone has not
        // vibrated yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("1 minutes set", ShadowToast.getTextOfLatestToast());
        assertTrue(text(activity, R.id.txtTimer).startsWith("00:3"));
        Vibrator vibrator = ((VibratorManager) activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator();
        assertFalse(shadowOf(vibrator).isVibrating());
        // Another 30.5 seconds, 60.5 in all, passes the end: the display stops at 00:00 and the
        // vibrator runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30_500));
        assertEquals("00:00", text(activity, R.id.txtTimer));
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void theRecordIconRecordsTheMicrophoneToTheMusicFolder() throws Exception {
        PPTControlActivity activity = openPresentation(pc);
        activity.findViewById(R.id.imgRecordIcon).performClick();
        waitForRecording(activity);
        MediaRecorder recorder = recorder(activity);
        // The recorder uses the microphone and writes to the app's music folder, naming the file
        // after the presentation without its extension, then an underscore, a number and .mp3.
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(recorder).getAudioSource());
        String music = activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath();
        assertTrue(shadowOf(recorder).getOutputPath().matches(java.util.regex.Pattern.quote(music + "/Quarterly review_") + "\\d+\\.mp3"));

        // A second tap stops and releases the recorder and clears the field.
        activity.findViewById(R.id.imgRecordIcon).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertNull(recorder(activity));
    }

    @Test
    public void aDoubleTapOrADeniedMicrophoneLeavesNoRecorder() throws Exception {
        PPTControlActivity activity = openPresentation(pc);
        // Two taps in a row start and then stop recording, leaving no recorder.
        activity.findViewById(R.id.imgRecordIcon).performClick();
        activity.findViewById(R.id.imgRecordIcon).performClick();
        assertNull(recorder(activity));

        // With RECORD_AUDIO denied, a tap asks for the permission and starts no recording.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.imgRecordIcon).performClick();
        assertNull(recorder(activity));
        assertEquals(android.Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void backRestoresTheScreenClosesTheDocumentAndStopsRecording() throws Exception {
        PPTControlActivity activity = openPresentation(pc);
        activity.findViewById(R.id.imgRecordIcon).performClick();
        waitForRecording(activity);
        pc.received.clear();
        // Back must return within one second while a recording is running; what it sends is
        // checked afterward by waiting.
        long start = System.nanoTime();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue("the UI thread waited", System.nanoTime() - start < 1_000_000_000L);
        waitForReceived("PClose");
        // Back first restores the normal screen and last closes the document; it also stops
        // recording and finishes the activity.
        assertEquals("PNormalScreen", pc.received.get(0));
        assertEquals("PClose", pc.lastCommand);
        assertNull(recorder(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRotationKeepsTheTimerPageAndLaserAndGoesOnRecording() throws Exception {
        PPTControlActivity first = openPresentation(pc);
        setMinutes(first, "5");
        first.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        waitFor(() -> text(first, R.id.txtFileName).equals("Quarterly review.pptx (2/3)"));
        first.findViewById(R.id.imgRecordIcon).performClick();
        waitForRecording(first);

        MediaRecorder firstRecorder = recorder(first);
        // Recreating the activity, as a rotation does, releases the first recorder and stops the
        // first activity's timer, whose text must not change over two seconds.
        PPTControlActivity second = (PPTControlActivity) Screens.lastStarted.recreate().get();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(firstRecorder).getState());
        String firstTimer = text(first, R.id.txtTimer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(firstTimer, text(first, R.id.txtTimer));
        // The new activity sets the PC back to page 2 with the laser off, keeps the 5 minute timer
        // running at 04:5x, and starts recording again.
        waitForReceived("{\"subject\":\"set_page\",\"page_num\":\"2\",\"lazer_enable\":\"false\"}");
        waitFor(() -> text(second, R.id.txtFileName).equals("Quarterly review.pptx (2/3)"));
        assertTrue(text(second, R.id.txtTimer).startsWith("04:5"));
        waitForRecording(second);
    }
}
