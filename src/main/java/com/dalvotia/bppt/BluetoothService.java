/*
 * Keeps one RFCOMM link for the whole app. connect opens it on a new thread, publishes socket and
 * outputStream, reports to the handler, and then stays on that thread reading until the stream
 * ends. Every message goes to the handler set by the last getInstance call with a non-null
 * handler, so the screen in front receives it. disconnect and the reader share the socket field,
 * and whichever clears or misses it decides who reports the loss.
 */
package com.dalvotia.bppt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The app's one Bluetooth link to the PC: an RFCOMM socket to the serial port profile. Each
 * screen that calls getInstance with its handler receives the link's messages: 3 connected,
 * -1 connecting failed, 4 received text (obj), 7 with arg1 0 the link was lost.
 */
@SuppressLint("MissingPermission")
public class BluetoothService {

    static final int MESSAGE_CONNECTED = 3;
    static final int MESSAGE_READ = 4;
    static final int MESSAGE_CONNECTION_FAILED = -1;
    static final int MESSAGE_CONNECTION_LOST = 7;

    private static final String TAG = "BluetoothService";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static BluetoothService instance;

    /**
     * Volatile because handler is set on the UI thread and read on the connect thread, while
     * socket and outputStream are written on the connect thread and read elsewhere.
     */
    private volatile Handler handler;
    private volatile BluetoothSocket socket;
    private volatile OutputStream outputStream;

    private BluetoothService() {
    }

    public static synchronized BluetoothService getInstance(Handler handler) {
        if (instance == null) {
            instance = new BluetoothService();
        }
        if (handler != null) {
            instance.handler = handler;
        }
        return instance;
    }

    /**
     * socket is written before outputStream, so once this is true the socket field is already set.
     */
    public boolean isConnected() {
        return outputStream != null;
    }

    /**
     * Returns at once, and the outcome arrives as MESSAGE_CONNECTED or MESSAGE_CONNECTION_FAILED.
     * A malformed mac makes getRemoteDevice throw IllegalArgumentException, which is caught as a
     * RuntimeException with s still null.
     */
    public void connect(String mac) {
        new Thread(() -> {
            BluetoothSocket s = null;
            try {
                s = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).createRfcommSocketToServiceRecord(SPP_UUID);
                s.connect();
                socket = s;
                outputStream = s.getOutputStream();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "connect failed: " + e);
                close(s);
                handler.obtainMessage(MESSAGE_CONNECTION_FAILED).sendToTarget();
                return;
            }
            handler.obtainMessage(MESSAGE_CONNECTED).sendToTarget();
            read(s);
        }).start();
    }

    private void read(BluetoothSocket s) {
        // One reply may be split across reads of up to 1024 chars each, so receivers must
        // reassemble the chunks.
        char[] buffer = new char[1024];
        try {
            Reader reader = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
            int n;
            while ((n = reader.read(buffer)) > 0) {
                handler.obtainMessage(MESSAGE_READ, new String(buffer, 0, n)).sendToTarget();
            }
        } catch (IOException e) {
            Log.e(TAG, "read failed: " + e);
        }
        // A socket that disconnect() already let go of reports nothing.
        if (socket == s) {
            disconnect();
            handler.obtainMessage(MESSAGE_CONNECTION_LOST, 0, 0).sendToTarget();
        }
    }

    public void send(String message) {
        // Read once, so a disconnect between the null check and the write cannot cause a
        // NullPointerException. A write to a closed socket fails with IOException and is only
        // logged.
        OutputStream out = outputStream;
        if (out == null) {
            Log.e(TAG, "send without a connection: " + message);
            return;
        }
        try {
            out.write(message.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "send failed: " + e);
        }
    }

    public synchronized void disconnect() {
        BluetoothSocket s = socket;
        // The fields are cleared before close, and close wakes the reader with an IOException. The
        // reader then finds socket no longer equal to its own and sends no lost message.
        socket = null;
        outputStream = null;
        close(s);
    }

    private static void close(BluetoothSocket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed: " + e);
            }
        }
    }
}
