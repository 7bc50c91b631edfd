/*
 * Fills the name and MAC fields from a Bluetooth device and saves them as one JSON entry. Bonded
 * devices are listed at creation. The search button starts discovery, asking for BLUETOOTH_SCAN
 * first on API 31 and later, and bluetoothReceiver adds each unbonded device it finds to the
 * second list. Tapping a found device starts bonding; the receiver reports the result and fills
 * the fields when it succeeds. Save reads the fields, writes the entry and closes the screen.
 */
package com.dalvotia.bppt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalvotia.bppt.databinding.ActivityRegisterBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a PC: the user picks a paired device, or finds and pairs a new one, and saves it as
 * "device_{count}" in the preferences file "bppt", where MainActivity reads it.
 */
@SuppressLint("MissingPermission")
public class RegisterActivity extends AppCompatActivity {

    /**
     * Matched in onRequestPermissionsResult to resume the search.
     */
    private static final int REQUEST_BLUETOOTH_SCAN = 101;

    private ActivityRegisterBinding binding;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Each device list runs parallel to its adapter: row i shows device i, and the click handlers
     * look devices up by position, so both are always added to and cleared together.
     */
    private final List<BluetoothDevice> pairedDevices = new ArrayList<>();
    private final List<BluetoothDevice> unpairedDevices = new ArrayList<>();
    private ArrayAdapter<String> pairedAdapter;
    private ArrayAdapter<String> unpairedAdapter;

    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Null for ACTION_DISCOVERY_FINISHED, which carries no device; the other two actions
            // name the device that was found or whose bond changed.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Bonded devices are already in the paired list, and ACTION_FOUND can repeat for
                // the same device within one search; BluetoothDevice equality compares addresses.
                if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED
                        && !unpairedDevices.contains(device)) {
                    unpairedDevices.add(device);
                    unpairedAdapter.add(label(device));
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                toast(R.string.toast_search_complete);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // ERROR as the default matches neither branch, so a broadcast without these extras
                // does nothing. Only a change from BONDING to NONE counts as a failure; other
                // transitions are silent.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                int previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                if (state == BluetoothDevice.BOND_BONDED) {
                    toast(R.string.toast_pairing_complete);
                    fillFields(device);
                } else if (state == BluetoothDevice.BOND_NONE && previous == BluetoothDevice.BOND_BONDING) {
                    toast(R.string.toast_pairing_failed);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(getString(R.string.register_title));

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        pairedAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        unpairedAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        binding.listPaired.setAdapter(pairedAdapter);
        binding.listUnpaired.setAdapter(unpairedAdapter);
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            pairedDevices.add(device);
            pairedAdapter.add(label(device));
        }

        binding.listPaired.setOnItemClickListener((parent, view, position, id) -> fillFields(pairedDevices.get(position)));
        binding.listUnpaired.setOnItemClickListener((parent, view, position, id) -> pair(unpairedDevices.get(position)));

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        ContextCompat.registerReceiver(this, bluetoothReceiver, filter, ContextCompat.RECEIVER_EXPORTED);

        binding.btnSearchUnpaired.setOnClickListener(v -> {
            // On API 31 and later, a missing grant shows the toast and requests BLUETOOTH_SCAN.
            // Discovery then starts only from onRequestPermissionsResult, and only if the
            // permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                toast(R.string.toast_bluetooth_permission_required);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, REQUEST_BLUETOOTH_SCAN);
            } else {
                startDiscovery();
            }
        });

        binding.btnSave.setOnClickListener(v -> saveDevice());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was cancelled, hence the length check.
        if (requestCode == REQUEST_BLUETOOTH_SCAN && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startDiscovery();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bluetoothReceiver);
    }

    private void startDiscovery() {
        // A running search is cancelled first, so the new one starts with cleared lists.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        unpairedDevices.clear();
        unpairedAdapter.clear();
        toast(R.string.toast_searching_devices);
        bluetoothAdapter.startDiscovery();
    }

    private void pair(BluetoothDevice device) {
        // The state is checked again because the device may have bonded since it was found.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            toast(R.string.toast_already_paired);
            return;
        }
        toast(R.string.toast_pairing_attempt);
        try {
            // true only means bonding started; the outcome arrives later as
            // ACTION_BOND_STATE_CHANGED in bluetoothReceiver.
            if (!device.createBond()) {
                toast(R.string.toast_pairing_failed);
            }
        } catch (SecurityException e) {
            toast(R.string.toast_pairing_error);
        }
    }

    private void fillFields(BluetoothDevice device) {
        binding.edtName.setText(device.getName());
        binding.edtMac.setText(device.getAddress());
    }

    private void saveDevice() {
        SharedPreferences pref = getSharedPreferences("bppt", MODE_PRIVATE);
        // count is both the number of entries and the next index. With device_0 and device_1 saved
        // it is 2, so this writes device_2 and sets count to 3. Empty fields, or a MAC saved
        // before, are stored as another entry.
        int count = pref.getInt("count", 0);
        try {
            JSONObject obj = new JSONObject();
            obj.put("name", binding.edtName.getText().toString().trim());
            obj.put("mac", binding.edtMac.getText().toString().trim());
            obj.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
            // Both keys go into one edit, so the entry and the count are applied together; apply
            // writes to disk in the background.
            pref.edit()
                    .putString("device_" + count, obj.toString())
                    .putInt("count", count + 1)
                    .apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so the screen closes without saving.
        finish();
    }

    private String label(BluetoothDevice device) {
        // Name and address on two lines; a device without a name shows as null.
        return device.getName() + "\n" + device.getAddress();
    }

    private void toast(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
    }
}
