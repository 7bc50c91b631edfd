/*
 * Test helpers that set up the app's saved state and walk the UI, under Robolectric, from the main
 * screen through the file list to the presentation control screen. storePc writes a saved PC to
 * shared preferences before startMain builds MainActivity. next() then builds whichever activity
 * the previous one launched, keeping its controller in lastStarted. waitFor pumps the main looper
 * in real time so that replies from the PcStandIn thread get handled. openFileList and
 * openPresentation chain these steps in order: store, start, attach, tap, wait.
 */
package com.dalvotia.bppt;

import static com.dalvotia.bppt.AppStart.PC_MAC;
import static com.dalvotia.bppt.AppStart.PC_NAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pcstandin.PcStandIn;

/** Drives the app from its start, as a user would, for the tests. */
final class Screens {

    /** The controller of the activity that next() started last. */
    static ActivityController<? extends Activity> lastStarted;
    /**
     * Set by startMain to the controller of the MainActivity it built.
     */
    static ActivityController<MainActivity> mainController;

    private Screens() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void storePc(String name, String mac) throws Exception {
        android.content.SharedPreferences pref = app().getSharedPreferences("bppt", Context.MODE_PRIVATE);
        // Appends the entry under "device_" plus the current count and then bumps count, so two
        // calls give device_0 and device_1 with count 2.
        int count = pref.getInt("count", 0);
        // commit writes synchronously, so the entry is stored before startMain reads the
        // preferences.
        pref.edit().putString("device_" + count, new JSONObject().put("name", name).put("mac", mac)
                .put("createTime", "2026-12-01 10:00").toString()).putInt("count", count + 1).commit();
    }

    /** Runs the main looper and its clock until the condition holds, while the Bluetooth threads work. */
    static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline in real time; each round advances the looper clock by 20 ms and runs
        // due tasks, then sleeps 20 ms so the PcStandIn thread can answer.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that holds on the last round still
            // passes.
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static MainActivity startMain() {
        AppStart.grantPermissions();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        return mainController.get();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent the given activity queued, and asserts its target class before building
        // that activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        lastStarted = controller;
        return controller.get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Main screen with one stored PC, whose card is tapped. */
    static FileListActivity openFileList(PcStandIn pc) throws Exception {
        storePc(PC_NAME, PC_MAC);
        MainActivity main = startMain();
        // With null, no PcStandIn answers on the socket.
        if (pc != null) {
            pc.attach(PC_MAC);
        }
        RecyclerView cards = main.findViewById(R.id.recyclerRegistered);
        // Position 0 is the card of the PC stored just above.
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(main, FileListActivity.class);
    }

    static PcStandIn standIn() {
        // Three slides in the first presentation and one in the second, giving the "(1/3)" label
        // after the first one is loaded.
        return new PcStandIn(
                new PcStandIn.Presentation("Quarterly review.pptx", "C:\\Talks\\Quarterly review.pptx",
                        "2026-12-01 09:30", "# Welcome", "Numbers are **up**", "Questions?"),
                new PcStandIn.Presentation("Roadmap.ppt", "C:\\Talks\\Roadmap.ppt", "2026-11-20 16:05", "Plan"));
    }

    /** From the start to the control screen of the first presentation, its doc_info shown. */
    static PPTControlActivity openPresentation(PcStandIn pc) throws Exception {
        FileListActivity files = openFileList(pc);
        ListView list = files.findViewById(R.id.listFiles);
        // Holds once the file_lists reply has filled the list with both presentations.
        waitFor(() -> list.getCount() == 2);
        list.performItemClick(null, 0, 0);
        PPTControlActivity control = next(files, PPTControlActivity.class);
        // Page 1 of 3, since load_file resets the page to 1 and doc_info reports three notes.
        waitFor(() -> text(control, R.id.txtFileName).equals("Quarterly review.pptx (1/3)"));
        return control;
    }
}
