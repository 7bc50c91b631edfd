/*
 * Stand-in for the PC program that the app remotes, which can't be had here. It holds the
 * presentations its caller gives it and speaks the app's Bluetooth contract (shared/JOBS.md) over
 * the two streams of the app's RFCOMM socket: one command a line in, each reply as STX + JSON +
 * ETX out, every reply computed from what it holds and what the app sent.
 */
package pcstandin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PcStandIn {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** A presentation on the PC: its file, and each slide's notes. */
    public static class Presentation {
        public final String fileName;
        public final String absPath;
        public final String modifiedTime;
        public final List<String> notes;

        public Presentation(String fileName, String absPath, String modifiedTime, String... notes) {
            this.fileName = fileName;
            this.absPath = absPath;
            this.modifiedTime = modifiedTime;
            this.notes = List.of(notes);
        }
    }

    private final List<Presentation> presentations;
    private Presentation open;
    private int page;

    /** What the caller reads back: the pointer, the laser, the last screen command, every line. */
    public volatile float pointerX, pointerY;
    public volatile boolean laser;
    public volatile String lastCommand;
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public PcStandIn(Presentation... presentations) {
        this.presentations = List.of(presentations);
    }

    /**
     * Answers on the socket that the app gets for the PC with this MAC address: under Robolectric
     * every RFCOMM socket is the same shared one until ShadowBluetoothDevice.reset().
     */
    public PcStandIn attach(String mac) throws IOException {
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
                .createRfcommSocketToServiceRecord(SPP_UUID);
        serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        return this;
    }

    /** Reads the app's lines and writes the replies, on a thread that stays alive while it serves. */
    public void serve(InputStream fromApp, OutputStream toApp) {
        Thread thread = new Thread(() -> {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(fromApp, StandardCharsets.UTF_8));
                for (String line; (line = reader.readLine()) != null; ) {
                    if (line.isBlank()) {
                        continue;
                    }
                    received.add(line);
                    JSONObject reply;
                    try {
                        reply = handle(line.trim());
                    } catch (JSONException | RuntimeException e) {
                        reply = error("Bad message: " + line);
                    }
                    if (reply != null) {
                        toApp.write(("\u0002" + reply + "\u0003").getBytes(StandardCharsets.UTF_8));
                        toApp.flush();
                    }
                }
            } catch (IOException | JSONException e) {
                System.err.println("PC stand-in stopped: " + e);
            }
        }, "pc-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    synchronized JSONObject handle(String line) throws JSONException {
        switch (line) {
            case "I":
                JSONArray files = new JSONArray();
                for (Presentation p : presentations) {
                    files.put(new JSONObject().put("fileName", p.fileName).put("absPath", p.absPath)
                            .put("modifiedTime", p.modifiedTime));
                }
                return reply("file_lists").put("files", files);
            case "X":
                return open == null ? error("No document is open") : reply("doc_info")
                        .put("currentIndex", page).put("totalSlides", open.notes.size())
                        .put("notes", open.notes.get(page - 1)).put("fileName", open.fileName);
            case ">":
            case "<":
                if (open == null) {
                    return error("No document is open");
                }
                page = Math.max(1, Math.min(open.notes.size(), page + (line.equals(">") ? 1 : -1)));
                return reply("current").put("curr_page", page).put("curr_comment", open.notes.get(page - 1));
            case "K":
                laser = true;
                lastCommand = line;
                return null;
            case "PClose":
                open = null;
                lastCommand = line;
                return null;
            case "@":
            case "PFullScreen":
            case "PNormalScreen":
                lastCommand = line;
                return null;
        }
        if (line.startsWith("M,")) {
            String[] parts = line.split(",");
            pointerX += Float.parseFloat(parts[1]);
            pointerY += Float.parseFloat(parts[2]);
            return null;
        }
        JSONObject message = new JSONObject(line);
        switch (message.getString("subject")) {
            case "load_file":
                for (Presentation p : presentations) {
                    if (p.absPath.equals(message.getString("fileName"))) {
                        open = p;
                        page = 1;
                        return reply("load_completed");
                    }
                }
                return error("File not found: " + message.getString("fileName"));
            case "set_page":
                if (open != null) {
                    page = Math.max(1, Math.min(open.notes.size(), Integer.parseInt(message.getString("page_num"))));
                }
                laser = Boolean.parseBoolean(message.getString("lazer_enable"));
                return null;
            default:
                return error("Unknown subject: " + message.getString("subject"));
        }
    }

    private static JSONObject reply(String subject) throws JSONException {
        return new JSONObject().put("subject", subject);
    }

    private static JSONObject error(String message) throws JSONException {
        return reply("error").put("message", message);
    }
}
