package com.dalvotia.bppt;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.text.InputType;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import io.noties.markwon.Markwon;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.html.HtmlPlugin;

import java.io.IOException;

import org.json.JSONObject;

public class PPTControlActivity extends AppCompatActivity {

    // ---------- Variable Definition ----------
    public boolean isTablet; // Tablet Flag
    public boolean isPopupActive = false;
    public float lastX = -1, lastY = -1;
    public boolean gestureActive = false;
    public long lastGestureTime = 0;
    public long downTime = 0;
    public float startX = 0, startY = 0;
    private GestureDetector gestureDetector;
    public FrameLayout touchPadArea;
    public Markwon markwon;
    public TextView viewText;
    public String pcName, macAddr, fileName, absPath, totalPages = "";
    private String audioFileName;
    public TextView txtPCName, txtMac, txtFileName, txtTimer;
    public BluetoothService btService;
    private StringBuilder recvBuffer = new StringBuilder();
    private SensorManager sensorManager;
    private Sensor proximitySensor;

    private Sensor accelerometer;

    public SensorEventListener listenerSensor;
    private boolean wasNear = false;
    private MediaRecorder recorder;
    private boolean isRecording = false;
    public ImageView imgRecordIcon;

    private long lastUpdate = 0;
    private static final float ALPHA = 0.25f;
    private float[] gravity = new float[3];

    private int gestureCount = 0;
    private long nearStartTime = 0;
    private CountDownTimer timer;
    public long totalTime = 3000000, interval = 1000;
    private long timerInitialMillis;
    private long timerRemainingMillis;

    private long intervalMillis = 1000;
    private long endTimeMillis;
    private int currentPage = 1;

    private boolean lazerEnable = false;
    private float sensitivity = 1.8f;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("PPTControlActivity", "onSaveInstanceState() entered " + endTimeMillis);
        outState.putLong("endTimeMillis", endTimeMillis);
        outState.putInt("currentPage", currentPage);
        outState.putBoolean("lazerEnable", lazerEnable);
        outState.putBoolean("isRecording", isRecording);
    }

    private void startTimer(long totalTime) {
        endTimeMillis = System.currentTimeMillis() + totalTime;
        runTimer(totalTime);
    }

    private void runTimer(long remainingMillis) {
        if (timer != null) timer.cancel();

        timer = new CountDownTimer(remainingMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                updateTimerUI(minutes, seconds % 60);
            }
            @Override
            public void onFinish() {
                updateTimerUI(0, 0);
                triggerFinalAlarm();
            }
        }.start();
    }

    private void startTimer(long totalTime, long interval) {
        timerInitialMillis = totalTime;
        timer = new CountDownTimer(totalTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerRemainingMillis = millisUntilFinished;
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                if (minutes == 5 && (seconds % 60) == 0) {
                    triggerAlarm();
                }
                updateTimerUI(minutes, seconds % 60);
            }
            @Override
            public void onFinish() {
                timerRemainingMillis = 0;
                triggerFinalAlarm();
            }
        }.start();
    }

    // --------- Record Function ----------
    private void startRecording() {

        imgRecordIcon.setAlpha(1.0f);
        imgRecordIcon.setImageResource(R.drawable.ic_record_vector);

        String docName = fileName;

        Log.d("PPTControlActivity", "docName : " + docName);

        if (docName.endsWith(".pptx")) {
            docName = docName.substring(0, docName.length() - 5);
        } else if (docName.endsWith(".ppt")) {
            docName = docName.substring(0, docName.length() - 4);
        }

        String audioFileName = getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + docName + "_" + System.currentTimeMillis() + ".mp3";
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(audioFileName); // 최종 실제 녹음할 파일명
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        MediaRecorder started = recorder;
        isRecording = true;
        new Thread(() -> {
            try {
                started.prepare();
                started.start();
            } catch (IOException | IllegalStateException e) {
                Log.e("PPTControlActivity", "startRecording() error : " + e);
                runOnUiThread(() -> {
                    if (recorder == started) {
                        stopRecording();
                        imgRecordIcon.setAlpha(0.2f);
                    }
                });
            }
        }).start();
    }

    private void stopRecording() {
        imgRecordIcon.setAlpha(0.0f);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Log.e("PPTControlActivity", "stopRecording() error : " + e);
            }
            recorder.release();
            recorder = null;
            isRecording = false;
            Log.d("PPTControlActivity", "stopRecording() ");
        }
    }
    // --------- Record Function ----------

    private void sendMessage(String msg) {
        if (msg.isEmpty() == false) {
            btService.send(msg+"\n");
        } else {
            Toast.makeText(this, getString(R.string.no_device_connected), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) { // 볼륨 업 버튼
            sendMessage(">");
            return true; // 기본 볼륨 조절 방지
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) { // 볼륨 다운 버튼
            sendMessage("<");
            return true; // 기본 볼륨 조절 방지
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onMessageReceived(String msg) {
        try {
            JSONObject obj = new JSONObject(msg);
            String subject = obj.getString("subject");

            switch (subject) {
                case "load_completed":
                    Log.d("PPTControlActivity", "load_completed arrived, send X for document info");
                    handler.postDelayed(() -> sendMessage("X\n"), 2000); // 2 seconds later
                    break;
                case "file_lists":
                    obj.getJSONArray("files");
                    break;
                case "doc_info":
                    Log.d("PPTControlActivity", "doc_info arrived, send X for document info");
                    String page = obj.getString("currentIndex");
                    totalPages = obj.getString("totalSlides");
                    String notes = obj.getString("notes");
                    String docFileName = obj.getString("fileName");
                    if (!docFileName.equals(fileName)) {
                        new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.dialog_error_title))
                                .setMessage(getString(R.string.dialog_error_message))
                                .setPositiveButton(getString(R.string.dialog_ok_button), null)
                                .show();
                    }

                    txtFileName.setText(getString(R.string.page_format, fileName, Integer.valueOf(page), Integer.valueOf(totalPages)));
                    if (viewText != null && markwon != null) {
                        markwon.setMarkdown(viewText, notes);
                    } else {
                        Log.e("DEBUG", "viewText 또는 markwon이 초기화되지 않았습니다.");
                    }

                    if (currentPage > 1) {
                        Log.d("PPTControlActivity", "currentPage : " + currentPage);
                        restoreDocument();
                    }

                    Log.d("PPTControlActivity", "lazerEnable : " + lazerEnable);
                    break;
                case "current":
                    Log.d("PPTControlActivity", "current arrived, send X for document info");
                    currentPage = obj.getInt("curr_page");
                    if (!totalPages.isEmpty()) {
                        txtFileName.setText(getString(R.string.page_format, fileName, currentPage, Integer.valueOf(totalPages)));
                    }
                    String comment = obj.getString("curr_comment");

                    if (viewText != null && markwon != null) {
                        markwon.setMarkdown(viewText, comment);
                    } else {
                        Log.e("DEBUG", "viewText 또는 markwon이 초기화되지 않았습니다.");
                    }
                    break;
                case "error":
                    break;
            }
        } catch (Exception e) {
            Log.e("DEBUG", getString(R.string.parsing_error) + msg);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (proximitySensor != null) {
            sensorManager.registerListener(listenerSensor, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(listenerSensor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        stopRecording();
    }

    private void showTimeInputDialog() {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER); // 숫자만 입력 가능

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_set_time_title))
                .setMessage(getString(R.string.dialog_set_time_message))
                .setView(input)
                .setPositiveButton(getString(R.string.dialog_ok_button), (dialog, which) -> {
                    Log.d("PPTControlActivity", "OK 버튼 클릭");
                    Log.d("PPTControlActivity", "inputText : " + input.getText());
                    String value = input.getText().toString().trim();
                    if (!value.isEmpty()) {
                        // 발표 시간 설정 로직 실행
                        int minutes = Integer.parseInt(value);
                        setPresentationTime(minutes);
                    }
                })
                .setNegativeButton(getString(R.string.dialog_cancel_button), null)
                .show();
    }

    private void setPresentationTime(int minutes) {
        Toast.makeText(this, minutes + getString(R.string.toast_time_set_message), Toast.LENGTH_SHORT).show();
        totalTime = minutes * 60 * 1000; // 분 -> 밀리초로 변환
        startTimer(totalTime);
    }

    private float lowPass(float input, int index) {
        gravity[index] = gravity[index] * (1 - ALPHA) + input * ALPHA;
        return gravity[index];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppt_control);

        // Set Tablet flag
        isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;

        // Touch sensitivity: tablet 3.0F, phone 1.8F
        sensitivity = isTablet ? 3.0F : 1.8f;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 200);
        }

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximitySensor == null) {
            Log.e("SensorTest", "근접 센서가 이 기기에는 없습니다!");
        }

        listenerSensor = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float distance = event.values[0];
                long currentTime = System.currentTimeMillis();

                // 센서 바로 위에 손이 '있을 때'
                if (distance < proximitySensor.getMaximumRange()) {
                    if (!wasNear) { // 손이 처음 덮인 순간
                        wasNear = true;
                        nearStartTime = currentTime; // 시작 시간 기록
                    }
                }
                // 센서 바로 위에서 손이 '없을 때'
                else {
                    if (wasNear) { // 손이 처음 떨어진 순간
                        wasNear = false;
                        currentTime = System.currentTimeMillis();

                        // 손이 덮여있었던 시간 계산 (밀리초)
                        long nearDuration = currentTime - nearStartTime;

                        // 지속 시간을 판별해서 메시지 전송 (1초~1.5초 사이는 무시)
                        if (nearDuration < 1000) { // 1초 미만이면 다음으로 넘김
                            sendMessage(">\n");
                        } else if (nearDuration >= 1500) { // 1.5초 이상이면 이전으로 돌아감
                            sendMessage("<\n"); // 뒤로가기
                        }
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };

        sensorManager.registerListener(listenerSensor, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);


        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (timer != null) {
                    timer.cancel(); // Timer 정리
                }
                setNormalScreenMode();
                handler.postDelayed(() -> {
                    setDocumentClose();
                    handler.postDelayed(() -> finish(), 1000);
                }, 1000);
            }
        });

        CardView cardPcInfo = findViewById(R.id.cardPcInfo);
        cardPcInfo.setOnClickListener(v -> {
            showTimeInputDialog();
        });

        // 녹음 버튼 클릭 동작
        imgRecordIcon = findViewById(R.id.imgRecordIcon);
        imgRecordIcon.setOnClickListener(v -> {
            if (isRecording) {
                stopRecording();
                imgRecordIcon.setAlpha(0.2f);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 200);
            } else {
                startRecording();
                imgRecordIcon.setAlpha(1.0f);
            }
        });

        txtPCName = findViewById(R.id.txtPcName);
        txtMac = findViewById(R.id.txtMACAddr);
        txtFileName = findViewById(R.id.txtFileName);
        txtTimer = findViewById(R.id.txtTimer);
        txtTimer.setText(getString(R.string.set_presentation_time));

        viewText = findViewById(R.id.viewText);
        touchPadArea = findViewById(R.id.touchPadArea);

        ViewCompat.setOnApplyWindowInsetsListener(touchPadArea, (v, insets) -> {
            Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), navBarInsets.bottom);
            return insets;
        });

        markwon = Markwon.builder(this)
                .usePlugin(HtmlPlugin.create())
                .usePlugin(StrikethroughPlugin.create())
                .build();

        markwon.setMarkdown(viewText, getString(R.string.presenter_notes));

        Intent intent = getIntent();
        pcName = intent.getStringExtra("pc_name");
        macAddr = intent.getStringExtra("mac");
        fileName = intent.getStringExtra("file_name");
        absPath = intent.getStringExtra("abs_path");

        txtPCName.setText(pcName);
        txtMac.setText(macAddr);
        txtFileName.setText(fileName);


        if (savedInstanceState != null) {
            endTimeMillis = savedInstanceState.getLong("endTimeMillis", 0);
            currentPage = savedInstanceState.getInt("currentPage", 1);
            lazerEnable = savedInstanceState.getBoolean("lazerEnable", false);
            isRecording = savedInstanceState.getBoolean("isRecording", false);

            long remaining = endTimeMillis - System.currentTimeMillis();
            if (remaining > 0) {
                runTimer(remaining);
            }

            if (isRecording == true) {

                if (recorder != null) {
                    stopRecording();
                }

                startRecording();

                imgRecordIcon.setAlpha(1.0f);
            } else {
                imgRecordIcon.setAlpha(0.2f);
            }
        }

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            private static final int SWIPE_THRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;
            @Override
            public void onLongPress(MotionEvent e) {

                Log.d("BluetoothChat", "Long Press Detected");
                showPopupMenu(touchPadArea);
            }
        });

        touchPadArea.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);

            if (isPopupActive) return false;
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);

                    gestureActive = false;
                    downTime = System.currentTimeMillis();
                    startX = x;
                    startY = y;
                    lastX = x;
                    lastY = y;
                    v.setPressed(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex < 0) return true;
                    if (!gestureActive) {
                        // 스와이프 기반 페이지 넘김
                        long dt = System.currentTimeMillis() - downTime;
                        float dx0 = x - startX;
                        float speed = dx0 / dt;
                        if (isTablet) {
                            // 태블릿용 임계값: 빠르게 긁은 경우 슬라이드 이동
                            if (dt < 150 && Math.abs(dx0) > 100) {
                                gestureActive = true;
                                if (dx0 > 0) {
                                    sendMessage(">");
                                } else {
                                    sendMessage("<");
                                }
                                v.setPressed(false);
                                return true;
                            }
                        } else if (dt < 120 && Math.abs(dx0) > 150) {
                            // 빠른 스와이프면 페이지 넘김
                            gestureActive = true;
                            if (dx0 > 0) {
                                sendMessage(">");
                            } else {
                                sendMessage("<");
                            }
                            v.setPressed(false);
                            return true;
                        }
                    }
                    // 연속 이동만 처리(점 찍기 방지)
                    if (gestureActive) return true;
                    float dx = x - lastX;
                    float dy = y - lastY;
                    lastX = x;
                    lastY = y;
                    sendMessage("M," + (dx * sensitivity) + "," + (dy * sensitivity));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    v.setPressed(false);
                    return true;

                case MotionEvent.ACTION_POINTER_UP:
                    int pointerIndex2 = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(pointerIndex2);
                    if (pointerId == activePointerId) {
                        activePointerId = MotionEvent.INVALID_POINTER_ID;
                    }
                    return true;
            }
            return false;
        });

        Log.d("PPTCOntrolActivity", "MAC Addr : " + macAddr);

        btService = BluetoothService.getInstance(handler);
        if (!btService.isConnected()) {
            btService.connect(macAddr);
        }

        // Send load_file
        try {
            JSONObject obj = new JSONObject();
            obj.put("subject", "load_file");
            obj.put("fileName", absPath);
            String jsonStr = obj.toString();
            sendMessage(jsonStr);
        } catch (Exception e) {
            Log.d("PPTControlActivity", e.toString());
        }
    }


    public Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case BluetoothService.MESSAGE_CONNECTION_FAILED: // 연결 실패
                Toast.makeText(this, getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
                viewText.setText(getString(R.string.connection_failed));
                finish(); // Exit activity on failure
                break;

            case BluetoothService.MESSAGE_CONNECTED: // 연결 완료
                Log.d("PPTControlActivity", "Bluetooth connected. Sending request...");
                sendMessage("I\n");
                break;

            case BluetoothService.MESSAGE_READ: // 수신 데이터
                Log.d("PPTControlActivity", "MESSAGE_READ !!!!");
                String chunk = (String) msg.obj;

                for (int i = 0; i < chunk.length(); i++) {
                    char c = chunk.charAt(i);

                    if (c == '\u0002') { // STX
                        recvBuffer.setLength(0); // 버퍼 초기화
                    } else if (c == '\u0003') { // ETX
                        Log.d("PPTControlActivity", "ETX Arrived !!!!");
                        String jsonStr = recvBuffer.toString();
                        // JSON 파싱 시도
                        try {
                            Log.d("PPTControlActivity", "Received JSON: " + jsonStr);
                            onMessageReceived(jsonStr);
                        } catch (Exception e) {
                            Log.e("FileListActivity", "JSON parse error: " + jsonStr, e);
                        }
                    } else {
                        recvBuffer.append(c);
                    }
                }
                break;

            case BluetoothService.MESSAGE_CONNECTION_LOST:
                if (msg.arg1 == 0) { // 연결 실패
                    Toast.makeText(this, getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
                    viewText.setText(getString(R.string.connection_failed));
                    finish(); // Exit activity on failure
                }
                break;
        }
        return true;
    });


    private void triggerAlarm() {
        Vibrator vibrator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager = (VibratorManager) getSystemService(VIBRATOR_MANAGER_SERVICE);
            vibrator = vibratorManager.getDefaultVibrator();
        } else {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }

        if (vibrator != null) {
            long[] pattern = {0, 300, 200, 300, 200, 500};
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
        }
    }

    private void triggerFinalAlarm() {
        triggerAlarm();
    }

    private void updateTimerUI(long minutes, long seconds) {
        String timeString = String.format(getString(R.string.remaining_time), minutes, seconds);
        txtTimer.setText(timeString);
    }

    private void restoreDocument() {
        Log.d("PPTControlActivity", "restoreDocument() entered");
        String jsonStr = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("subject", "set_page");
            obj.put("page_num", String.valueOf(currentPage));
            obj.put("lazer_enable", String.valueOf(lazerEnable));
            jsonStr = obj.toString();
        } catch (Exception e) {
            Log.d("PPTControlActivity", e.toString());
        }

        Log.d("PPTControlActivity", "send JSON : " + jsonStr);
        sendMessage(jsonStr);

        txtFileName.setText(getString(R.string.page_format, fileName, currentPage, Integer.valueOf(totalPages)));
    }

    private void setFullScreenMode() {
        sendMessage("PFullScreen");
    }

    private void setClickMode() {
        sendMessage("@\n");
    }


    private void setNormalScreenMode() {
        sendMessage("PNormalScreen");
    }

    private void getDocumentInfo() {
        sendMessage("X\n");
    }

    private void setDocumentClose() {

        setNormalScreenMode();

        handler.postDelayed(() -> {
            sendMessage("PClose");

            stopRecording();
            finish();
        }, 1000);
    }

    private void setLaserMode() {

        sendMessage("K");

        lazerEnable = true;
    }

    private void showPopupMenu(View anchor) {
        isPopupActive = true;
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.getMenuInflater().inflate(R.menu.touchpad_menu, popup.getMenu());
        popup.setOnDismissListener(menu -> isPopupActive = false);
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.menu_click) {
                setClickMode();
            } else if (id == R.id.menu_fullscreen) {
                setFullScreenMode();
                return true;
            } else if (id == R.id.menu_normal) {
                setNormalScreenMode();
                return true;
            } else if (id == R.id.menu_laser) {
                setLaserMode();
                return true;
            } else if (id == R.id.menu_close) {
                setDocumentClose();
            } else if (id == R.id.menu_doc_info) {
                getDocumentInfo();
            }
            return false;
        });
        popup.show();
    }
}
