package com.dalvotia.bppt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvotia.bppt.databinding.ActivityFileListBinding;
import com.dalvotia.bppt.databinding.FileItemBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the presentations on the PC that MainActivity passes in (extras pc_name and mac): it
 * connects, sends "I" and shows the file_lists reply. Tapping a file opens PPTControlActivity.
 */
public class FileListActivity extends AppCompatActivity {

    private ActivityFileListBinding binding;
    public BluetoothService btService;
    public String pcName, macAddr;
    private final StringBuilder recvBuffer = new StringBuilder();
    private final List<JSONObject> files = new ArrayList<>();
    private ArrayAdapter<JSONObject> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFileListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        pcName = intent.getStringExtra("pc_name");
        macAddr = intent.getStringExtra("mac");
        binding.txtPcName.setText(pcName);
        binding.txtMACAddr.setText(macAddr);

        adapter = new ArrayAdapter<JSONObject>(this, R.layout.file_item, files) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                FileItemBinding item = convertView == null
                        ? FileItemBinding.inflate(getLayoutInflater(), parent, false)
                        : FileItemBinding.bind(convertView);
                JSONObject file = files.get(position);
                item.txtFileName.setText(file.optString("fileName"));
                item.txtModifiedTime.setText(file.optString("modifiedTime"));
                return item.getRoot();
            }
        };
        binding.listFiles.setAdapter(adapter);
        binding.listFiles.setOnItemClickListener((parent, view, position, id) -> {
            JSONObject file = files.get(position);
            Intent control = new Intent(FileListActivity.this, PPTControlActivity.class);
            control.putExtra("pc_name", pcName);
            control.putExtra("mac", macAddr);
            control.putExtra("file_name", file.optString("fileName"));
            control.putExtra("abs_path", file.optString("absPath"));
            startActivity(control);
        });

        btService = BluetoothService.getInstance(handler);
        if (btService.isConnected()) {
            requestFiles();
        } else {
            binding.txtStatus.setText(getString(R.string.bluetooth_connecting));
            btService.connect(macAddr);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the control screen, this screen takes the service's messages again.
        BluetoothService.getInstance(handler);
    }

    private void requestFiles() {
        binding.txtStatus.setText(getString(R.string.bluetooth_connected_requesting_files));
        btService.send("I\n");
    }

    private void showFiles(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            if (!obj.has("files")) {
                binding.txtStatus.setText(getString(R.string.invalid_data_structure));
                return;
            }
            JSONArray array = obj.getJSONArray("files");
            files.clear();
            for (int i = 0; i < array.length(); i++) {
                files.add(array.getJSONObject(i));
            }
            adapter.notifyDataSetChanged();
            binding.txtStatus.setText(getString(R.string.received_files));
        } catch (JSONException e) {
            Log.e("FileListActivity", "JSON parse error: " + jsonStr, e);
            binding.txtStatus.setText(getString(R.string.parsing_error));
        }
    }

    public Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case BluetoothService.MESSAGE_CONNECTION_FAILED:
                binding.txtStatus.setText(getString(R.string.connection_failed));
                Toast.makeText(this, getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
                break;

            case BluetoothService.MESSAGE_CONNECTED:
                requestFiles();
                break;

            case BluetoothService.MESSAGE_READ: // STX + JSON + ETX, possibly over several reads
                String chunk = (String) msg.obj;
                for (int i = 0; i < chunk.length(); i++) {
                    char c = chunk.charAt(i);
                    if (c == '\u0002') { // STX
                        recvBuffer.setLength(0);
                    } else if (c == '\u0003') { // ETX
                        showFiles(recvBuffer.toString());
                    } else {
                        recvBuffer.append(c);
                    }
                }
                break;

            case BluetoothService.MESSAGE_CONNECTION_LOST:
                if (msg.arg1 == 0) { // link lost
                    binding.txtStatus.setText(getString(R.string.bluetooth_disconnected));
                }
                break;
        }
        return true;
    });
}
