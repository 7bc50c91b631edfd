/*
 * Drives RegisterActivity, opened from the main screen's add button, using Robolectric's Bluetooth
 * shadows. Two bonded PCs fill the paired list, and discovery results and bond changes are
 * delivered as broadcasts. One test picks a paired PC, searches, saves it and then checks the new
 * card on the main screen. The other test pairs a found PC and checks that its fields are filled
 * once the bond completes.
 */
package com.dalvotia.bppt;

import static com.dalvotia.bppt.Screens.app;
import static com.dalvotia.bppt.Screens.next;
import static com.dalvotia.bppt.Screens.startMain;
import static com.dalvotia.bppt.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Gets the adapter's device for the MAC and gives it a name and bond state through its shadow.
     */
    private BluetoothDevice device(String name, String mac, int bondState) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(bondState);
        return device;
    }

    private static void found(BluetoothDevice device) {
        // Broadcasts one discovery result, then idles the main looper so the activity's receiver
        // handles it before the caller checks anything.
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RegisterActivity openRegister(MainActivity main) {
        BluetoothDevice office = device("Office", "AA:BB:CC:DD:EE:01", BluetoothDevice.BOND_BONDED);
        BluetoothDevice lab = device("Lab", "AA:BB:CC:DD:EE:02", BluetoothDevice.BOND_BONDED);
        // A Set has no fixed order, so the order of the paired list is unknown; the test below
        // finds Lab by its text.
        shadowOf(adapter).setBondedDevices(Set.of(office, lab));
        main.findViewById(R.id.fabAddPc).performClick();
        return next(main, RegisterActivity.class);
    }

    @Test
    public void aPcIsPickedSearchedForAndSavedToTheMainList() {
        MainActivity main = startMain();
        RegisterActivity activity = openRegister(main);
        assertEquals(activity.getString(R.string.register_title), activity.getSupportActionBar().getTitle());
        ListView paired = activity.findViewById(R.id.listPaired);
        ListView unpaired = activity.findViewById(R.id.listUnpaired);
        assertEquals(2, paired.getCount());

        activity.findViewById(R.id.btnSearchUnpaired).performClick();
        // The search button starts discovery on the adapter.
        assertTrue(adapter.isDiscovering());
        BluetoothDevice hall = device("Hall", "AA:BB:CC:DD:EE:03", BluetoothDevice.BOND_NONE);
        found(hall);
        found(hall);
        // Hall arrives twice and the bonded Office once, yet only one row is listed: repeats and
        // already paired PCs are left out, and a row reads name, newline, MAC.
        found(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"));
        assertEquals(1, unpaired.getCount());
        assertEquals("Hall\nAA:BB:CC:DD:EE:03", unpaired.getItemAtPosition(0));
        // The discovery-finished broadcast brings the search-complete toast.
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.toast_search_complete), ShadowToast.getTextOfLatestToast());

        int lab = paired.getItemAtPosition(0).toString().startsWith("Lab") ? 0 : 1;
        paired.performItemClick(null, lab, lab);
        assertEquals("Lab", text(activity, R.id.edtName));
        assertEquals("AA:BB:CC:DD:EE:02", text(activity, R.id.edtMac));
        // Picking Lab fills the name and MAC fields, and Save then closes the screen.
        activity.findViewById(R.id.btnSave).performClick();
        assertTrue(activity.isFinishing());

        // The main screen shows the saved PC, as its only card, after a pause and resume.
        Screens.mainController.pause().resume();
        RecyclerView cards = main.findViewById(R.id.recyclerRegistered);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("Lab", text(main, R.id.tvName));
        assertEquals("AA:BB:CC:DD:EE:02", text(main, R.id.tvMac));
    }

    @Test
    public void pairingAFoundPcFillsTheFieldsOnceBonded() {
        RegisterActivity activity = openRegister(startMain());
        activity.findViewById(R.id.btnSearchUnpaired).performClick();
        BluetoothDevice hall = device("Hall", "AA:BB:CC:DD:EE:03", BluetoothDevice.BOND_NONE);
        // The shadow lets createBond succeed, so tapping Hall starts pairing and shows the attempt
        // toast.
        shadowOf(hall).setCreatedBond(true);
        found(hall);
        ListView unpaired = activity.findViewById(R.id.listUnpaired);
        unpaired.performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.toast_pairing_attempt), ShadowToast.getTextOfLatestToast());

        // A change from bonding to bonded for Hall completes pairing: a toast appears and Hall's
        // name and MAC fill the fields.
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, hall)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.toast_pairing_complete), ShadowToast.getTextOfLatestToast());
        assertEquals("Hall", text(activity, R.id.edtName));
        assertEquals("AA:BB:CC:DD:EE:03", text(activity, R.id.edtMac));

        // Once Hall reports bonded, tapping its row again shows the already-paired toast.
        shadowOf(hall).setBondState(BluetoothDevice.BOND_BONDED);
        unpaired.performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.toast_already_paired), ShadowToast.getTextOfLatestToast());
    }
}
