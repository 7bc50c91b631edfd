/*
 * Shows the PCs saved in the "bppt" SharedPreferences file as a list, and opens file listing,
 * registration, recordings and an about dialog from it. Each entry is stored as a JSON string
 * under device_0, device_1 and so on, with the total under count. loadDeviceList reads these
 * entries into deviceList, which PcAdapter shares. deleteDevice rewrites the entries without the
 * removed index and then reloads. onCreate builds the billing client, requests missing runtime
 * permissions and wires up the list, and onResume reloads the list and disconnects
 * BluetoothService each time the screen comes back.
 */
package com.dalvotia.bppt;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * onCreate asks for the notification and the Bluetooth permissions in one request with this
     * code, so onRequestPermissionsResult picks the Bluetooth result out by its name.
     */
    private static final int REQUEST_BLUETOOTH_CONNECT = 100;

    private RecyclerView recyclerRegistered;
    private FloatingActionButton fabAddPc;
    /**
     * Shown in place of the list whenever deviceList is empty after a load.
     */
    private View tvEmpty;

    /**
     * PcAdapter holds this same list object, so the list is cleared and refilled in place and
     * never replaced.
     */
    private List<Device> deviceList = new ArrayList<>();
    private PcAdapter adapter;

    /**
     * Parsed JSON of each loaded entry, appended in the same step as deviceList so index i in both
     * lists refers to the same device.
     */
    private ArrayList<JSONObject> dbDeviceList = new ArrayList<>();

    /**
     * Built and connected in onCreate, so launchDonationFlow can only use it after onCreate has
     * run.
     */
    public BillingClient billingClient;
    public MaterialToolbar toolbar;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // 기부 결제 요청
    public void launchDonationFlow(String productId) {
        // 인앱 결제 상품 정보 쿼리
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        // Looks up a single in-app product by id. When the lookup is OK it starts the purchase
        // screen for each details object returned, and a non-OK result or an empty list ends with
        // nothing shown. The purchase outcome arrives later in the PurchasesUpdatedListener set in
        // onCreate, not here.
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product))
                .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                for (ProductDetails productDetails : productDetailsList) {
                    // 결제 플로우 시작
                    BillingFlowParams.ProductDetailsParams productDetailsParams =
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build();

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                            .build();

                    // Inside the lambda, this is the activity, which launchBillingFlow needs in
                    // order to show the purchase screen.
                    billingClient.launchBillingFlow(this, billingFlowParams);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // 녹화 목록 메뉴
        if (id == R.id.action_recordings) {
            Intent intent = new Intent(this, RecordingsActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.menu_about) {
            String versionName = "";
            // If the package lookup throws, versionName keeps its initial value and the dialog
            // still opens, without version text.
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // about_message is a format string filled in with the installed versionName.
                versionName = getString(R.string.about_message, pInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("MainActivity", "Package Version Not Found !");
            }

            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.menu_about))
                    .setMessage(versionName)
                    .setPositiveButton(android.R.string.ok, (d, which) -> d.dismiss())
                    .show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_BLUETOOTH_CONNECT) {
            // grantResults can be empty when the request is cancelled, so the length check comes
            // before reading a result. Only the Bluetooth result is examined; it is absent when
            // only the notification permission was asked for.
            int bluetooth = Arrays.asList(permissions).indexOf(Manifest.permission.BLUETOOTH_CONNECT);
            // Example: permissions [POST_NOTIFICATIONS, BLUETOOTH_CONNECT] with grants [DENIED,
            // GRANTED] gives bluetooth = 1, reads GRANTED and shows no toast. A denied
            // notification permission never triggers the toast.
            if (grantResults.length > 0 && (bluetooth < 0 || grantResults[bluetooth] == PackageManager.PERMISSION_GRANTED)) {
                // 블루투스 권한이 허용됨
            } else {
                // 블루투스 권한이 거부됨
                Toast.makeText(this, getString(R.string.bluetooth_permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Purchase results for launchDonationFlow land in this listener. On OK, each product id of
        // each purchase is matched against three donation ids, and an id that matches none shows
        // nothing. USER_CANCELED gets a short toast, and any other code shows the billing debug
        // message.
        billingClient = BillingClient.newBuilder(this)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
                        // 결제 상태 업데이트
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                                purchases != null) {
                            for (Purchase purchase : purchases) {
                                // 결제 결과를 처리
                                List<String> products = purchase.getProducts();
                                for (String productId : products) {
                                    if (productId.equals("donation_small")) {
                                        // "작은" 기부 상품 결제 성공
                                        Toast.makeText(getApplicationContext(), "작은 후원 감사합니다!", Toast.LENGTH_LONG).show();
                                    } else if (productId.equals("donation_medium")) {
                                        // "중간" 기부 상품 결제 성공
                                        Toast.makeText(getApplicationContext(), "중간 후원 감사합니다!", Toast.LENGTH_LONG).show();
                                    } else if (productId.equals("donation_large")) {
                                        // "큰" 기부 상품 결제 성공
                                        Toast.makeText(getApplicationContext(), "큰 후원 감사합니다!", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            Toast.makeText(getApplicationContext(), "결제가 취소되었습니다.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "결제 오류: " + billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .enablePendingPurchases()
                .build();

        // startConnection returns at once, and the setup result arrives later in
        // onBillingSetupFinished.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 준비 완료: 결제 가능 상태
                } else {
                    // 결제 가능 상태 아님
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Billing Service 연결 끊김
            }
        });
        // 툴바 추가
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // 오버플로 메뉴 아이콘 색상 변경
        Drawable overflow = toolbar.getOverflowIcon();
        // getOverflowIcon can return null, so the tint is applied only when an icon exists.
        if (overflow != null) {
            overflow.setTint(ContextCompat.getColor(this, android.R.color.white));
        }

        // Android 13 이상에서 알림 권한 요청
        List<String> missing = new ArrayList<>();
        // POST_NOTIFICATIONS is a runtime permission from API 33 (TIRAMISU) and BLUETOOTH_CONNECT
        // from API 31 (S). On older devices the list stays empty and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                missing.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
        }
        // One request for both: a second request made while the first is open is dropped.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_BLUETOOTH_CONNECT);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar just above makes getSupportActionBar return this toolbar's action
        // bar, so the title lands on it.
        getSupportActionBar().setTitle(getString(R.string.app_name));

        recyclerRegistered = findViewById(R.id.recyclerRegistered);
        fabAddPc = findViewById(R.id.fabAddPc);
        tvEmpty = findViewById(R.id.tvEmpty);

        ViewCompat.setOnApplyWindowInsetsListener(fabAddPc, (v, insets) -> {
            Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Lifts the button by the bottom system-bar inset on each inset pass, e.g. a 63 px bar
            // gives translationY -63. Returning the insets unchanged leaves them for other views.
            v.setTranslationY(-navBarInsets.bottom);
            return insets;
        });

        recyclerRegistered.setLayoutManager(new LinearLayoutManager(this));
        // The first lambda handles taps and the second handles long presses. Both receive the
        // Device and the adapter position it was bound at.
        adapter = new PcAdapter(deviceList, (device, position) -> {
            // 아이템 클릭 시 파일 목록 화면으로 이동
            Intent intent = new Intent(MainActivity.this, FileListActivity.class);
            // The extras carry a caller marker plus the PC's name and MAC exactly as loaded from
            // preferences.
            intent.putExtra("caller", "MainActivity");
            intent.putExtra("pc_name", device.getName());
            intent.putExtra("mac", device.getMac());
            startActivity(intent);
        }, (device, position) -> {
            // 아이템 롱 클릭 시 삭제 다이얼로그 표시
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(getString(R.string.dialog_delete_title))
                    .setMessage(getString(R.string.dialog_delete_message))
                    .setPositiveButton(getString(R.string.dialog_delete_positive), (dialog, which) -> deleteDevice(position))
                    .setNegativeButton(getString(R.string.dialog_delete_negative), null)
                    .show();
        });
        recyclerRegistered.setAdapter(adapter);

        // The new PC appears here only after onResume reloads the list on return from
        // RegisterActivity.
        fabAddPc.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, RegisterActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up entries added or changed while another screen was in
        // front.
        loadDeviceList();
        // Disconnects only when getInstance(null) returns an instance, so returning to this screen
        // ends any open connection.
        if (BluetoothService.getInstance(null) != null ) {
            BluetoothService.getInstance(null).disconnect();
        }
    }

    private void loadDeviceList() {
        SharedPreferences pref = getSharedPreferences("bppt", MODE_PRIVATE);
        // Reads device_0 to device_(count-1). A missing key, or JSON lacking name, mac or
        // createTime, is skipped, so fewer items than count can load. Example: count 3 with
        // device_1 malformed loads two devices, at positions 0 and 1.
        int count = pref.getInt("count", 0);

        deviceList.clear();
        dbDeviceList.clear();

        for (int i = 0; i < count; i++) {
            String deviceJson = pref.getString("device_" + i, null);
            if (deviceJson != null) {
                try {
                    JSONObject obj = new JSONObject(deviceJson);
                    String name = obj.getString("name");
                    String mac = obj.getString("mac");
                    String createTime = obj.getString("createTime");

                    deviceList.add(new Device(name, mac, createTime));
                    dbDeviceList.add(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Redraws every row because the list was rebuilt from scratch, then switches between the
        // list and the empty view.
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (deviceList.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            recyclerRegistered.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            recyclerRegistered.setVisibility(View.VISIBLE);
        }
    }

    private void deleteDevice(int position) {
        SharedPreferences pref = getSharedPreferences("bppt", MODE_PRIVATE);
        // position is used directly as the storage index i, and every other stored string is
        // copied in order. Example: count 3 and position 1 keep device_0 and device_2, which are
        // rewritten as device_0 and device_1 with count 2.
        int count = pref.getInt("count", 0);
        ArrayList<String> deviceJsonList = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            if (i != position) {
                String deviceJson = pref.getString("device_" + i, null);
                if (deviceJson != null) {
                    deviceJsonList.add(deviceJson);
                }
            }
        }

        SharedPreferences.Editor editor = pref.edit();
        // clear() drops every key in the bppt file first, so the old device_2 from the example
        // does not remain beside the renumbered keys.
        editor.clear();
        for (int i = 0; i < deviceJsonList.size(); i++) {
            editor.putString("device_" + i, deviceJsonList.get(i));
        }
        editor.putInt("count", deviceJsonList.size());
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so loadDeviceList right after sees the new contents.
        editor.apply();

        loadDeviceList();
    }
}
