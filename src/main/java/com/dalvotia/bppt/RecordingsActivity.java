/*
 * Shows the .mp3 files of the app's external Music folder sorted by name; a tap plays one and a
 * long tap asks before deleting it. Only one MediaPlayer exists at a time: play always calls
 * stopPlaying first, and stopPlaying releases the player, stops the progress loop and resets the
 * seek bar and label. While playing, progressUpdater copies the position to the seek bar every 500
 * ms, and the bar's max is the duration, both in milliseconds.
 */
package com.dalvotia.bppt;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvotia.bppt.databinding.ActivityRecordingsBinding;
import com.dalvotia.bppt.databinding.ItemRecordingBinding;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the talks that PPTControlActivity recorded (the .mp3 files in the app's Music folder),
 * plays them and deletes them.
 */
public class RecordingsActivity extends AppCompatActivity {

    private ActivityRecordingsBinding binding;
    private final List<File> recordings = new ArrayList<>();
    private ArrayAdapter<File> adapter;
    /**
     * Null when nothing is loaded; it stays non-null while playback is paused.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Kept after stopping, so Play can start the last file again from the beginning.
     */
    private File selectedFile;
    private final Handler progressHandler = new Handler(Looper.getMainLooper());

    /**
     * Reschedules itself only while playing, so a pause, completion or stop ends the loop; Play
     * posts it again.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                binding.seekBar.setProgress(mediaPlayer.getCurrentPosition());
                progressHandler.postDelayed(this, 500);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRecordingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbarx);
        getSupportActionBar().setTitle(getString(R.string.menu_recordings));

        adapter = new ArrayAdapter<File>(this, R.layout.item_recording, recordings) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                ItemRecordingBinding item = convertView == null
                        ? ItemRecordingBinding.inflate(getLayoutInflater(), parent, false)
                        : ItemRecordingBinding.bind(convertView);
                File file = recordings.get(position);
                item.tvFileName.setText(file.getName());
                item.tvDateTime.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", file.lastModified()));
                return item.getRoot();
            }
        };
        binding.listFiles.setAdapter(adapter);
        binding.listFiles.setOnItemClickListener((parent, view, position, id) -> play(recordings.get(position)));
        binding.listFiles.setOnItemLongClickListener((parent, view, position, id) -> {
            confirmDelete(recordings.get(position));
            return true;
        });

        // A paused player resumes where it stopped. After a stop or completion the player is null,
        // and selectedFile is played from the start. Before any file is chosen, the button does
        // nothing.
        binding.btnPlay.setOnClickListener(v -> {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                progressHandler.post(progressUpdater);
            } else if (selectedFile != null) {
                play(selectedFile);
            }
        });
        binding.btnPause.setOnClickListener(v -> {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        });
        binding.btnStop.setOnClickListener(v -> stopPlaying());
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser skips the updater's own setProgress calls, which would otherwise seek
                // the player to where it already is.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        loadRecordings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlaying();
    }

    private void loadRecordings() {
        recordings.clear();
        // listFiles returns null when the folder can't be listed, which leaves the list empty. The
        // suffix test is case-sensitive, so .MP3 files are not shown.
        File[] files = getExternalFilesDir(Environment.DIRECTORY_MUSIC).listFiles((dir, name) -> name.endsWith(".mp3"));
        if (files != null) {
            Arrays.sort(files);
            recordings.addAll(Arrays.asList(files));
        }
        adapter.notifyDataSetChanged();
    }

    private void play(File file) {
        stopPlaying();
        selectedFile = file;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // prepare loads the file synchronously, so getDuration below already has the length.
            mediaPlayer.prepare();
        } catch (IOException e) {
            Log.e("RecordingsActivity", "play() error : " + e);
            // Releases the half-set-up player. selectedFile stays set, so Play tries the same file
            // again.
            stopPlaying();
            return;
        }
        mediaPlayer.setOnCompletionListener(mp -> stopPlaying());
        mediaPlayer.start();
        binding.seekBar.setMax(mediaPlayer.getDuration());
        binding.tvNowPlaying.setText(file.getName());
        progressHandler.post(progressUpdater);
    }

    private void stopPlaying() {
        // Removed first, so no later tick reads a released player.
        progressHandler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        binding.seekBar.setProgress(0);
        binding.tvNowPlaying.setText(getString(R.string.no_playing_file));
    }

    private void confirmDelete(File file) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title))
                .setMessage(getString(R.string.dialog_message))
                .setPositiveButton(getString(R.string.dialog_yes), (dialog, which) -> {
                    // delete returns false when the file can't be removed, and the list is
                    // reloaded either way.
                    boolean deleted = file.delete();
                    Toast.makeText(this, getString(deleted ? R.string.delete_success : R.string.delete_fail), Toast.LENGTH_SHORT).show();
                    loadRecordings();
                })
                .setNegativeButton(getString(R.string.dialog_no), null)
                .show();
    }
}
