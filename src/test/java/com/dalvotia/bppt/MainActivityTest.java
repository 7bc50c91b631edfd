/*
 * Drives MainActivity through Robolectric to check the home screen: its title and the two
 * permissions it asks for, how stored PCs appear as cards and when the empty text shows, how
 * deleting a card rewrites the saved list, the about dialog, and the donation flow with no store.
 * Tests that need stored PCs either write them before the activity starts or pause and resume an
 * activity that is already running. After any change, the main looper is idled so the list is laid
 * out before it is read.
 */
package com.dalvotia.bppt;

import static com.dalvotia.bppt.Screens.app;
import static com.dalvotia.bppt.Screens.startMain;
import static com.dalvotia.bppt.Screens.storePc;
import static com.dalvotia.bppt.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Looks up the RecyclerView that holds one card per stored PC.
     */
    private static RecyclerView cards(MainActivity activity) {
        return activity.findViewById(R.id.recyclerRegistered);
    }

    @Test
    public void theMainScreenHasItsTitleAndAsksForItsPermissions() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        // The request must list both permissions in this order, notifications first and Bluetooth
        // second, and the result arrays below use the same order.
        String[] both = {Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_CONNECT};
        assertArrayEquals(both, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // With request code 100, notifications denied and Bluetooth granted must raise no toast;
        // only a denied Bluetooth permission, at index 1, is reported.
        activity.onRequestPermissionsResult(100, both, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(100, both, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.bluetooth_permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedPcsAreListedAndTheEmptyTextShowsWithNone() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // With nothing stored yet, the empty text is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmpty).getVisibility());

        storePc("Office", "AA:BB:CC:DD:EE:01");
        storePc("Lab", "AA:BB:CC:DD:EE:02");
        // The PCs are stored after setup, so the running activity shows them only after a pause
        // and resume cycle.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(2, cards(activity).getAdapter().getItemCount());
        // Position 1 is the second PC stored, so its card shows Lab, its MAC and its saved date.
        View card = cards(activity).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Lab", ((TextView) card.findViewById(R.id.tvName)).getText().toString());
        assertEquals("AA:BB:CC:DD:EE:02", ((TextView) card.findViewById(R.id.tvMac)).getText().toString());
        assertEquals("2026-12-01 10:00", ((TextView) card.findViewById(R.id.tvDate)).getText().toString());
    }

    @Test
    public void deletingAPcRewritesStorageWithoutAGap() throws Exception {
        storePc("Office", "AA:BB:CC:DD:EE:01");
        storePc("Lab", "AA:BB:CC:DD:EE:02");
        storePc("Hall", "AA:BB:CC:DD:EE:03");
        MainActivity activity = startMain();
        // Long-clicking the middle card and confirming removes Lab from the three stored PCs.
        cards(activity).findViewHolderForAdapterPosition(1).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences pref = app().getSharedPreferences("bppt", Context.MODE_PRIVATE);
        // Storage is compacted: the count drops to 2, Hall moves from device_2 to device_1, and
        // the old device_2 key is removed, so keys stay numbered 0 to count minus 1.
        assertEquals(2, pref.getInt("count", 0));
        assertEquals("Office", new JSONObject(pref.getString("device_0", null)).getString("name"));
        assertEquals("Hall", new JSONObject(pref.getString("device_1", null)).getString("name"));
        assertFalse(pref.contains("device_2"));
        assertEquals(2, cards(activity).getAdapter().getItemCount());
    }

    @Test
    public void aboutShowsTheVersion() {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // The dialog text is the about_message string formatted with version 1.0.
        assertEquals(activity.getString(R.string.about_message, "1.0"), message.getText().toString());
    }

    @Test
    public void donatingWithNoStoreOpensNoPurchaseScreen() {
        MainActivity activity = startMain();
        // Earlier starts are cleared so that any start found afterward must come from the donation
        // flow.
        shadowOf(activity).clearNextStartedActivities();
        activity.launchDonationFlow("donation_small");
        // Idling lets any callback that the flow posted run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
