/*
 * Runs one Robolectric test through JUnitCore from main and exits with 0 or 1 according to its
 * result. Before any activity exists, the test grants permissions, makes the PC's MAC a bonded,
 * named device and attaches a PcStandIn with one Presentation to that MAC. It then starts the
 * launcher activity through its full setup. Finally it prints the screen's class and title, the
 * empty-list text when visible, and each registered PC card's name, MAC and date.
 */
package com.dalvotia.bppt;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pcstandin.PcStandIn;

/**
 * Starts the app as its users do, with Robolectric as the device: launches the activity that the
 * manifest names as launcher, grants what the device's user would, pairs the PC stand-in from
 * stubs/ and prints what the main screen shows. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static final String PC_NAME = "Meeting room PC";
    public static final String PC_MAC = "00:11:22:33:44:55";

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** What the device's user grants the app when it asks. */
    static void grantPermissions() {
        // Granted on the application's shadow before the activity is built, so the activity's
        // permission checks already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        grantPermissions();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice(PC_MAC)));
        shadowOf(adapter.getRemoteDevice(PC_MAC)).setName(PC_NAME);
        new PcStandIn(new PcStandIn.Presentation("Quarterly review.pptx", "C:\\Talks\\Quarterly review.pptx",
                "2026-12-01 09:30", "# Welcome", "Numbers are **up**", "Questions?")).attach(PC_MAC);

        // The launcher is looked up from the manifest, so renaming the launcher activity needs no
        // change here; get(0) throws when no activity matches.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> launcherClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the views are laid out
        // before printing. The cast requires the launcher to be an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcherClass).setup().get();

        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        // These ids belong to the main screen's layout; if the launcher shows another layout,
        // findViewById returns null.
        RecyclerView list = activity.findViewById(R.id.recyclerRegistered);
        TextView empty = activity.findViewById(R.id.tvEmpty);
        if (empty.getVisibility() == View.VISIBLE) {
            System.out.println("Registered PCs: " + empty.getText());
        }
        // getChildCount counts the card views currently laid out, not the adapter's item count.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            System.out.println("PC: " + ((TextView) card.findViewById(R.id.tvName)).getText() + " | "
                    + ((TextView) card.findViewById(R.id.tvMac)).getText() + " | "
                    + ((TextView) card.findViewById(R.id.tvDate)).getText());
        }
    }
}
