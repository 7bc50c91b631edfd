/*
 * Drives RecordingsActivity, opened from the main screen's menu, over two empty .mp3 files and one
 * .txt file placed in the app's music folder. ShadowMediaPlayer is told that each .mp3 lasts 5000
 * ms, so idling the main looper advances playback and the seek bar together. The tests cover the
 * list, play, pause, stop, reaching the end of a file, and deletion.
 */
package com.dalvotia.bppt;

import static com.dalvotia.bppt.Screens.next;
import static com.dalvotia.bppt.Screens.startMain;
import static com.dalvotia.bppt.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RecordingsActivityTest {

    private File first;
    private File second;

    @Before
    public void recordTwoTalks() throws Exception {
        // The files go in the folder where recordings are written; notes.txt is there to show that
        // only the two .mp3 files are listed.
        File music = Screens.app().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        first = new File(music, "Quarterly review_1000.mp3");
        second = new File(music, "Roadmap_2000.mp3");
        for (File file : new File[]{first, second}) {
            file.createNewFile();
            // Registers a 5000 ms duration for each path, which becomes the seek bar's maximum
            // when that file plays.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        new File(music, "notes.txt").createNewFile();
    }

    private static RecordingsActivity openRecordings() {
        MainActivity main = startMain();
        // The recordings screen is started from the main menu and then taken from the next started
        // activity.
        shadowOf(main).clickMenuItem(R.id.action_recordings);
        return next(main, RecordingsActivity.class);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void recordingsAreListedPlayedAndStopped() {
        RecordingsActivity activity = openRecordings();
        assertEquals(activity.getString(R.string.menu_recordings), activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.listFiles);
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Roadmap_2000.mp3", ((TextView) row.findViewById(R.id.tvFileName)).getText().toString());
        // The date column shows the file's last-modified time in yyyy-MM-dd HH:mm:ss form.
        assertEquals(android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", second.lastModified()).toString(),
                ((TextView) row.findViewById(R.id.tvDateTime)).getText().toString());

        // Tapping row 0 plays Quarterly review, and one simulated second moves the seek bar to
        // 1000.
        list.performItemClick(null, 0, 0);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        assertEquals("Quarterly review_1000.mp3", text(activity, R.id.tvNowPlaying));
        assertEquals(5000, seekBar.getMax());
        idle(1000);
        assertEquals(1000, seekBar.getProgress());

        // Stop clears the now-playing text and resets progress to 0.
        activity.findViewById(R.id.btnStop).performClick();
        assertEquals(activity.getString(R.string.no_playing_file), text(activity, R.id.tvNowPlaying));
        assertEquals(0, seekBar.getProgress());
    }

    @Test
    public void pauseHoldsPlayResumesAndTheEndOfAFileStops() {
        RecordingsActivity activity = openRecordings();
        ((ListView) activity.findViewById(R.id.listFiles)).performItemClick(null, 1, 1);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        idle(1000);
        // While playback is paused, two idle seconds leave the progress at 1000.
        activity.findViewById(R.id.btnPause).performClick();
        idle(2000);
        assertEquals(1000, seekBar.getProgress());

        activity.findViewById(R.id.btnPlay).performClick();
        idle(1000);
        assertEquals(2000, seekBar.getProgress());
        // Four more seconds from 2000 run past the 5000 ms end, so playback stops by itself and
        // the no-file text returns.
        idle(4000);
        assertEquals(activity.getString(R.string.no_playing_file), text(activity, R.id.tvNowPlaying));
    }

    @Test
    public void aRecordingIsDeletedAfterYes() {
        RecordingsActivity activity = openRecordings();
        ListView list = activity.findViewById(R.id.listFiles);
        // The long-click listener is called directly for row 0, and confirming deletes the
        // Quarterly review file.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(first.exists());
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // The list drops the deleted row, and its items are the File objects themselves.
        assertEquals(1, list.getCount());
        assertEquals(second, list.getItemAtPosition(0));
    }
}
