package com.dalvotia.bppt;

import static com.dalvotia.bppt.AppStart.PC_MAC;
import static com.dalvotia.bppt.AppStart.PC_NAME;
import static com.dalvotia.bppt.Screens.openFileList;
import static com.dalvotia.bppt.Screens.standIn;
import static com.dalvotia.bppt.Screens.text;
import static com.dalvotia.bppt.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {

    private static BluetoothSocket appSocket() throws Exception {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PC_MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    private static String status(FileListActivity activity) {
        return text(activity, R.id.txtStatus);
    }

    @Test
    public void tappingAPcListsItsPresentationsAndOpensOne() throws Exception {
        FileListActivity activity = openFileList(standIn());
        ListView list = activity.findViewById(R.id.listFiles);
        waitFor(() -> list.getCount() == 2);

        assertEquals(activity.getString(R.string.received_files), status(activity));
        assertEquals(PC_NAME, text(activity, R.id.txtPcName));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Roadmap.ppt", ((android.widget.TextView) row.findViewById(R.id.txtFileName)).getText().toString());
        assertEquals("2026-11-20 16:05", ((android.widget.TextView) row.findViewById(R.id.txtModifiedTime)).getText().toString());

        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PPTControlActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PC_NAME, intent.getStringExtra("pc_name"));
        assertEquals(PC_MAC, intent.getStringExtra("mac"));
        assertEquals("Roadmap.ppt", intent.getStringExtra("file_name"));
        assertEquals("C:\\Talks\\Roadmap.ppt", intent.getStringExtra("abs_path"));
    }

    @Test
    public void aReplySplitOverTwoReadsIsJoined() throws Exception {
        FileListActivity activity = openFileList(null);
        BluetoothSocket pc = appSocket();
        BufferedReader fromApp = new BufferedReader(new InputStreamReader(shadowOf(pc).getOutputStreamSink(), StandardCharsets.UTF_8));
        waitFor(() -> status(activity).equals(activity.getString(R.string.bluetooth_connected_requesting_files)));
        assertEquals("I", fromApp.readLine());

        OutputStream toApp = shadowOf(pc).getInputStreamFeeder();
        toApp.write("\u0002{\"subject\":\"file_lists\",\"files\":[{\"fileName\":\"Ro".getBytes(StandardCharsets.UTF_8));
        toApp.flush();
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(activity.getString(R.string.bluetooth_connected_requesting_files), status(activity));
        toApp.write("admap.ppt\",\"absPath\":\"C:\\\\Roadmap.ppt\",\"modifiedTime\":\"today\"}]}\u0003".getBytes(StandardCharsets.UTF_8));
        toApp.flush();

        ListView list = activity.findViewById(R.id.listFiles);
        waitFor(() -> list.getCount() == 1);
        assertEquals("Roadmap.ppt", ((org.json.JSONObject) list.getItemAtPosition(0)).getString("fileName"));
    }

    @Test
    public void badRepliesAndALostLinkShowTheirStatus() throws Exception {
        FileListActivity activity = openFileList(null);
        BluetoothSocket pc = appSocket();
        waitFor(() -> status(activity).equals(activity.getString(R.string.bluetooth_connected_requesting_files)));
        OutputStream toApp = shadowOf(pc).getInputStreamFeeder();

        toApp.write("\u0002{\"subject\":\"file_lists\"}\u0003".getBytes(StandardCharsets.UTF_8));
        toApp.flush();
        waitFor(() -> status(activity).equals(activity.getString(R.string.invalid_data_structure)));

        toApp.write("\u0002not json\u0003".getBytes(StandardCharsets.UTF_8));
        toApp.flush();
        waitFor(() -> status(activity).equals(activity.getString(R.string.parsing_error)));

        toApp.close();
        waitFor(() -> status(activity).equals(activity.getString(R.string.bluetooth_disconnected)));
    }

    @Test
    public void aFailedConnectionIsShown() throws Exception {
        appSocket().close();
        FileListActivity activity = openFileList(null);
        waitFor(() -> status(activity).equals(activity.getString(R.string.connection_failed)));
        assertEquals(activity.getString(R.string.connection_failed), ShadowToast.getTextOfLatestToast());
    }
}
