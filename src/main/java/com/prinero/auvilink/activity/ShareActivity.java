/*
 * Lets the user share one device, whose uid arrives in the launching intent, with another account
 * by phone number or email, list the accounts it is shared with, and revoke a share by swiping a
 * row. Each share, list or unshare request goes through ApiRequest, and its callback updates the
 * list. A successful share or unshare also sets selectedDevice, commandType and selectedUserId and
 * posts a handler message. The handler then starts a background thread that opens a TCP connection
 * to the device's push server and writes a binary command packet. The contact picker and
 * country-code picker feed the input fields through onActivityResult.
 */
package com.prinero.auvilink.activity;

import account.UserInfo;

import adapter.SharedDeviceAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import api.ApiClient;
import api.ApiRequest;

import codec.ByteUtil;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.SharedDevice;
import com.prinero.auvilink.bean.SharedDeviceResponse;
import com.prinero.auvilink.bean.SharedUnShareResponse;
import com.prinero.auvilink.swipemenulistview.SwipeMenuListView;

import debug.DebugMode;
import debug.TestAccount;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.List;

import permission.PermissionHelper;

import protocol.PushProtocol;

import pub.devrel.easypermissions.AppSettingsDialog;

import swipemenu.SwipeMenu;
import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItem;

import util.InputValidator;
import util.ToastUtil;
import util.TokenUtil;

public class ShareActivity extends BaseActivity implements PermissionHelper.PermissionCallbacks, TextWatcher {
    private UserInfo userInfo;
    private EditText phoneEdit, nameEdit;
    private String deviceUid;
    private SharedDeviceAdapter adapter;
    private SwipeMenuListView deviceListView;
    private InputMethodManager inputMethodManager;
    private List<SharedDevice> sharedDevices;
    private String contactName;
    /**
     * Row index last chosen from the swipe menu; the unshare callback removes this row, so it must
     * be set before unshareDevice is called.
     */
    private int menuPosition = -1;
    private LinearLayout hintLayout;
    /**
     * Written as the mode byte of every packet that sendCommand builds; onRefreshRequested resets
     * it to 2.
     */
    private int shareMode = 2;
    private SharedDevice selectedDevice;
    /**
     * Command code for the next startShareThread run. The callbacks set it on the main thread and
     * the background thread reads it afterwards.
     */
    private int commandType;
    private String selectedUserId;
    /**
     * Push server address from the intent; sendUnbindThread passes it to openTcpChannel to
     * override the device's own push server.
     */
    private String pushIp = "";
    /**
     * Set by submitShare to "email" or "phone_no"; prefixCountryCode reads it, so it must be set
     * first.
     */
    String inputType = "";
    private TextView countryCodeView;
    private String countryCode;

    /**
     * On success, stores the returned device, posts message 0 (a share-thread run with command
     * 104) and message 1 (the unbind thread), then drops the swiped row from the local list.
     */
    private ApiRequest.ApiCallback<SharedUnShareResponse> unshareCallback = new ApiRequest.ApiCallback<SharedUnShareResponse>() {
        @Override
        public void onComplete(SharedUnShareResponse sharedUnShareResponse, String err) {
            if (sharedUnShareResponse != null) {
                if (sharedUnShareResponse.errcode == 0) {
                    selectedDevice = sharedUnShareResponse.sharedDevice;
                    commandType = 104;
                    messageHandler.sendEmptyMessage(0);
                    messageHandler.sendEmptyMessage(1);

                    // Removes by menuPosition rather than by re-fetching the list, so the row
                    // disappears without another request.
                    if (sharedDevices != null && sharedDevices.size() > 0) {
                        sharedDevices.remove(menuPosition);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(ShareActivity.this, sharedUnShareResponse.errinfo);
                }
            } else {
                ToastUtil.show(ShareActivity.this, getResources().getString(R.string.system_err));
            }
        }
    };

    /**
     * Replaces the list on success. An empty result with no adapter yet leaves the list view
     * untouched, while an empty result with an existing adapter swaps in a new one so stale rows
     * disappear.
     */
    private ApiRequest.ApiCallback<SharedDeviceResponse> listCallback = new ApiRequest.ApiCallback<SharedDeviceResponse>() {
        @Override
        public void onComplete(SharedDeviceResponse sharedDeviceResponse, String err) {
            if (sharedDeviceResponse != null) {
                if (sharedDeviceResponse.errcode == 0) {
                    sharedDevices = sharedDeviceResponse.sharedDevices;
                    if (sharedDevices.size() > 0) {
                        adapter = new SharedDeviceAdapter(ShareActivity.this, sharedDevices);
                        deviceListView.setAdapter(adapter);
                    } else if (adapter != null) {
                        adapter = new SharedDeviceAdapter(ShareActivity.this, sharedDevices);
                        deviceListView.setAdapter(adapter);
                    }

                } else {
                    ToastUtil.show(ShareActivity.this, getResources().getString(R.string.system_err));
                }

            } else {

                ToastUtil.show(ShareActivity.this, getResources().getString(R.string.system_err));
            }

        }
    };

    /**
     * On success, remembers the device and target user and posts message 0 with command 103 only
     * when the server returned a user id. It then clears both inputs and reloads the list so the
     * new share shows.
     */
    private ApiRequest.ApiCallback<SharedUnShareResponse> shareCallback = new ApiRequest.ApiCallback<SharedUnShareResponse>() {
        @Override
        public void onComplete(SharedUnShareResponse sharedUnShareResponse, String err) {

            if (sharedUnShareResponse != null) {
                if (sharedUnShareResponse.errcode == 0) {
                    selectedDevice = sharedUnShareResponse.sharedDevice;
                    selectedUserId = sharedUnShareResponse.user_id;
                    if (!TextUtils.isEmpty(selectedUserId)) {
                        commandType = 103;
                        messageHandler.sendEmptyMessage(0);
                    }
                    ToastUtil.show(ShareActivity.this, getResources().getString(R.string.share_success));
                    phoneEdit.getText().clear();
                    nameEdit.getText().clear();
                    fetchSharedDevices();

                } else {
                    ToastUtil.show(ShareActivity.this, sharedUnShareResponse.errinfo);
                }
            } else {

                ToastUtil.show(ShareActivity.this, getResources().getString(R.string.system_err));
            }
        }
    };

    public ShareActivity() {
    }

    /* 调取手机中的通讯录 */
    private void pickContact() {
        // With READ_CONTACTS already granted, opens the picker directly under request code 0;
        // otherwise it asks for the permission, and onPermissionsGranted opens the same picker.
        String[] perms = {Manifest.permission.READ_CONTACTS};
        if (PermissionHelper.hasPermissions(this, perms)) {
            Intent contacIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contacIntent, 0);
        } else {
            PermissionHelper.requestPermissions(this, (String) getText(R.string.phone_book_access), 0, perms);
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there. Messages 0 and 1 each start a new
     * thread because socket I/O cannot run on the main thread; message 2 shows its obj string as a
     * toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    startShareThread();
                    break;
                case 1:
                    sendUnbindThread();
                    break;
                case 2:
                    final String logMsg = (String) msg.obj;
                    ToastUtil.showMessage(getApplicationContext(), logMsg);
                    break;
            }
        }
    };

    /**
     * Closes the socket and then the channel, ignoring failures, so it can run on a channel that
     * never connected; null is skipped.
     */
    private void closeChannel(SocketChannel socketChannel) {
        if (socketChannel != null) {
            try {
                socketChannel.socket().close();
                socketChannel.close();
            } catch (Exception e) {
                // 忽略关闭时的异常
            }
        }
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Prefixes the country code only for phone input and only when the code is not "+86"; for
     * example, "+44" and "12345" give "+4412345", while email input is returned unchanged.
     */
    private String prefixCountryCode(String account) {
        String output = account;
        if (inputType.equals("phone_no")) {
            if (!countryCode.equals("+86")) {
                output = countryCode + output;
            }
        }
        return output;
    }

    /**
     * Gives every row one swipe item; index 0 unshares the row's user. Failures in that click,
     * such as a bad position, are only printed.
     */
    private void initSwipeMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());

                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0x65, 0x89)));
                // set item width
                deleteItem.setWidth(dpToPx(80));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_swipemenu_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        deviceListView.setMenuCreator(creator);
        // set MenuListener
        deviceListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        try {
                            menuPosition = position;

                            unshareDevice(sharedDevices.get(position).getUser_id());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
                return false;
            }
        });

        deviceListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {

            }

        });

    }

    /**
     * Returns a connected blocking channel, or null when no device is selected, the host is empty
     * or the port is 0. A non-empty pushIp replaces the device's push server address, but the port
     * always comes from selectedDevice.
     */
    private SocketChannel openTcpChannel(String pushIp) {
        buildLogMessage("openTcp1");
        if (selectedDevice == null) {
            return null;
        }
        String pushServerIp = null;
        if (TextUtils.isEmpty(pushIp)) {
            pushServerIp = selectedDevice.getPushserver_ip();
        } else {
            pushServerIp = pushIp;
        }
        int pushPort = selectedDevice.getPush_port();
        Log.d("xm3", pushServerIp + "  " + pushPort);
        if (TextUtils.isEmpty(pushServerIp) || pushPort == 0) {
            return null;
        }
        SocketChannel socketChannel = null;
        try {
            Log.i("itl-m", "分享要推送地址: " + pushServerIp + "\t端口: " + pushPort);
            socketChannel = SocketChannel.open();
            socketChannel.configureBlocking(true);
            // connect() is given no timeout, so it blocks this thread until it succeeds or fails;
            // the 10000 ms timeout set next only limits reads on the socket.
            socketChannel.socket().connect(new InetSocketAddress(pushServerIp, pushPort));

            socketChannel.socket().setSoTimeout(10000);
            buildLogMessage("openTcp2");
            return socketChannel;
        } catch (Exception e) {
            e.printStackTrace();
            // Closes a channel that was opened but failed to connect, then reports null to the
            // caller.
            closeChannel(socketChannel);
            return null;
        }

    }

    /**
     * 提交分享
     */

    private void submitShare() {
        // Spaces are removed from the account, not just trimmed, so "12 34 5" becomes "12345".
        String account = phoneEdit.getText().toString().trim().replace(" ", "");

        String alias = nameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {

            ToastUtil.show(this, getResources().getString(R.string.null_hint_account));
            return;
        }
        if (TextUtils.isEmpty(alias)) {

            ToastUtil.show(this, getResources().getString(R.string.null_hint_alias));
            return;
        }

        // The email check must come before prefixCountryCode, because that method reads inputType.
        if (InputValidator.isEmail(account)) {
            inputType = "email";
        } else {
            inputType = "phone_no";
        }

        // 有些地区需要添加国家码
        account = prefixCountryCode(account);

        ApiRequest request = new ApiRequest(ShareActivity.this);
        request.start(ApiClient.getInstance().shareDevice(ShareActivity.this, deviceUid, userInfo.getUserId(),
                account, userInfo.getAccessKey(), inputType,
                alias));

        request.setOnCompleteListener(shareCallback);
        // Hides the keyboard after sending, using the phone field's window token.
        if (inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);

    }

    /**
     * 获取分享设备
     */
    private void fetchSharedDevices() {
        ApiRequest request = new ApiRequest(ShareActivity.this);
        request.start(ApiClient.getInstance().getSharedDevices(ShareActivity.this, deviceUid,
                userInfo.getUserId(), userInfo.getAccessKey()));
        request.setOnCompleteListener(listCallback);
    }

    /**
     * 解除分享
     */
    private void unshareDevice(String user_id) {

        ApiRequest request = new ApiRequest(ShareActivity.this);
        request.start(ApiClient.getInstance().unshareDevice(ShareActivity.this, deviceUid,
                userInfo.getUserId(), userInfo.getAccessKey(), user_id));
        request.setOnCompleteListener(unshareCallback);
        // Records the target user so the unbind packet sent later by sendUnbindThread is addressed
        // to them; an empty id keeps the previous value.
        if (!TextUtils.isEmpty(user_id))
            selectedUserId = user_id;

    }

    private void openCountryCodePicker() {
        Intent countryCodeIntent = new Intent(this, CountryCodeActivity.class);
        startActivityForResult(countryCodeIntent, 1);
    }

    /* 将命令发送给设备。 */
    private void sendBytes(SocketChannel socketChannel, byte[] msg) throws Exception {
        // A null message or a channel that is null, closed or unconnected is skipped silently, so
        // a failed openTcpChannel just means nothing is sent.
        if (msg == null) {
            return;
        }
        if (socketChannel != null && socketChannel.isOpen()
                && socketChannel.isConnected()) {
            ByteBuffer buf = ByteBuffer.wrap(msg);

            // A channel write can send only part of the buffer, so the loop repeats until every
            // byte is out.
            while (buf.hasRemaining()) {
                socketChannel.write(buf);
            }
            socketChannel.socket().getOutputStream().flush();
        }
    }

    /**
     * 发送绑定、分享、解绑命令。
     */

    private void sendCommand(SocketChannel socketChannel, int command,String user_id) {
        // Packet layout: header byte, mode byte, command byte, 16-byte user id, 2-byte big-endian
        // uid length, then the uid bytes. That gives 1+1+1+16+2 = 21 bytes before the uid.
        byte[] temp =null;
        StringBuffer sBuffer = new StringBuffer();
        // An empty user id sends nothing.
        if (TextUtils.isEmpty(user_id)) {
            return;
        }
        // Left-pads with zeros to 16 characters; for example, "12345" becomes "0000000000012345".
        // Longer ids are kept whole, and the put then overflows the 21-byte space, which lands in
        // the catch below.
        if (user_id.length() < 16) {
            for (int i = 0; i < 16 -user_id.length(); i++) {
                sBuffer.append("0");
            }
            sBuffer.append(user_id);
        } else {
            sBuffer.append(user_id);
        }
        user_id = sBuffer.toString();

        try {
            temp = new byte[21 + deviceUid.length()];
            ByteBuffer buffer = ByteBuffer.wrap(temp);
            buffer.put((byte) PushProtocol.HEADER);
            buffer.put((byte) shareMode);
            buffer.put((byte) command);
            buffer.put(user_id.getBytes());
            buffer.putShort((short) deviceUid.length());
            buffer.put(deviceUid.getBytes());
            sendBytes(socketChannel, temp);
            buildLogMessage("sendCmd:" + command);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses an empty pushIp so the device's own push server is used. The connection stays open 5
     * seconds after the send before it is closed.
     */
    private void startShareThread() {
        new Thread() {
            @Override
            public void run() {

                SocketChannel socketChannel = openTcpChannel("");
                sendCommand(socketChannel, commandType,selectedUserId);

                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                closeChannel(socketChannel);

            }
        }.start();

    }

    /**
     * 构建一条日志消息（不会发送）。
     */
    private void buildLogMessage(String msg) {
        Message logMsg = new Message();
        logMsg.what = 2;
        logMsg.obj = msg;
    }

    /**
     * 将消息发送给设备，通知设备解绑。
     */
    private void sendBindPacket(SocketChannel socketChannel, String uid, int command, String userName) {
        byte[] temp;
        // Maps the locale's language to a byte: zh 0, en 1, es 2, ja 3, and any other language 1,
        // the same as English.
        Configuration conf = getResources().getConfiguration();
        String language = conf.locale.getLanguage();
        int lang;
        if (language.endsWith("zh")) {
            lang = 0;
        } else if (language.endsWith("en")) {
            lang = 1;
        } else if (language.endsWith("es")) {
            lang = 2;
        } else if (language.endsWith("ja")) {
            lang = 3;
        } else {
            lang = 1;
        }
        StringBuffer sBuffer = new StringBuffer();
        // Pads the user name with leading zeros to 11 characters; longer names are kept as they
        // are.
        if (userName.length() < 11) {
            for (int i = 0; i < 11 - userName.length(); i++) {
                sBuffer.append("0");
            }
            sBuffer.append(userName);
        } else {
            sBuffer.append(userName);
        }
        userName = sBuffer.toString();
        int uidLen = uid.length();
        byte[] ulen = new byte[16];
        // A uid shorter than 16 characters is copied into a zero-filled 16-byte field. A longer
        // uid is used at its full length, which moves every later field.
        if (uidLen < 16) {
            byte[] orignUlen = uid.getBytes();
            for (int i = 0; i < uidLen; i++) {
                ulen[i] = orignUlen[i];
            }
        } else {
            ulen = uid.getBytes();
        }
        String token = "";
        try {
            token = TokenUtil.getToken(userInfo, getApplicationContext());
            byte[] tokenbyte = ByteUtil.toBytes(token);
            // The fixed 50-byte buffer holds 23 bytes of header fields, leaving 27 for token and
            // name. If they need more, put throws BufferOverflowException, which is caught below,
            // and nothing is sent.
            temp = new byte[50];
            ByteBuffer buffer = ByteBuffer.wrap(temp);
            buffer.put((byte) PushProtocol.HEADER);
            // The mode byte is fixed at 2 here instead of being read from shareMode.
            buffer.put((byte) 2);
            buffer.put((byte) command);
            buffer.put(ulen);
            buffer.putShort((short) 29);
            buffer.put((byte) lang);
            buffer.put((byte) 0);
            buffer.put(tokenbyte);
            buffer.put(userName.getBytes());
            sendBytes(socketChannel, temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects using the intent's pushIp, or the device's own push server when that is empty, then
     * sends command 107 for selectedUserId. As in startShareThread, the connection is held for 5
     * seconds before closing.
     */
    private void sendUnbindThread() {

        new Thread() {
            @Override
            public void run() {
                Log.i("itl-push", "解绑的地址：" + pushIp);
                SocketChannel socketChannel = openTcpChannel(pushIp);
                sendBindPacket(socketChannel, deviceUid, 107,
                        selectedUserId);

                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                closeChannel(socketChannel);
            }
        }.start();

    }

    @Override
    public void setContentLayout() {

        setContentView(R.layout.activity_share);
        // Keeps the keyboard hidden when the screen opens, even though it has input fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app-settings dialog; an ordinary denial does nothing,
        // and the user can tap the phonebook icon again.
        if (PermissionHelper.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .c((String) getText(R.string.phone_book_access))
                    .b((String) getText(R.string.go_set)).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Intent contacIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contacIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches are chosen by resultCode, not requestCode. RESULT_OK is treated as a contact
        // pick, and a result code of 2 as a country-code pick.
        if (resultCode == Activity.RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            contactName = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String contactId = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts._ID));
            // Looks up the picked contact's phone rows by contact id. Each number is written into
            // the field in turn, so a contact with several numbers ends up showing the last one.
            Cursor phone = reContentResolverol
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = " + contactId, null, null);

            if (phone != null) {
                while (phone.moveToNext()) {
                    String usernumber = phone
                            .getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    phoneEdit.setText(usernumber);
                }
                phone.close();
            }

        }

        if (resultCode == 2) {
            countryCode = data.getStringExtra("countryCode");
            countryCodeView.setText(countryCode);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.bt_submitShare:
                submitShare();
                break;

            // Fills both fields with the debug test account and the alias "developer", then
            // submits through the normal path.
            case R.id.bt_developer_test:
                phoneEdit.setText(TestAccount.Companion.getAccount());
                nameEdit.setText("developer");
                submitShare();
                break;
            case R.id.iv_phoneBook:
                pickContact();
                break;

            case R.id.layout_country:
                openCountryCodePicker();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRefreshRequested() {

        // Resets the mode to 2 before reloading the list from the server.
        shareMode = 2;
        fetchSharedDevices();
    }

    @Override
    public void initData() {
        // initViews reads userInfo for the country code, so this setup must run before it.
        inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        userInfo = UserInfo.getInstance(ShareActivity.this);
        deviceUid = getIntent().getStringExtra("deviceUid");
        pushIp = getIntent().getStringExtra("pushIp");
        Log.i("itl-share", "设备的PushIP为：" + pushIp);
    }

    @Override
    public int[] getTrackedViewIds() {

        return new int[]{R.id.et_inputPhoneNo, R.id.et_inputNickName};
    }

    @Override
    public void initViews() {
        setTitleBar(-1, getResources().getString(R.string.share), 0);
        deviceListView = findViewById(R.id.lv_shareList);
        Button shareButton = findViewById(R.id.bt_submitShare);
        phoneEdit = findViewById(R.id.et_inputPhoneNo);
        phoneEdit.addTextChangedListener(this);
        nameEdit = findViewById(R.id.et_inputNickName);
        ImageView button = findViewById(R.id.iv_phoneBook);
        button.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        initSwipeMenu();
        countryCodeView = findViewById(R.id.txt_countryCode);
        countryCode = userInfo.getCountryCode();
        countryCodeView.setText(countryCode);
        hintLayout = findViewById(R.id.layout_country);
        hintLayout.setOnClickListener(this);
        // The developer test button is shown and wired only when debug mode is on.
        if (DebugMode.isEnabled(ShareActivity.this)) {
            Button developerTest = findViewById(R.id.bt_developer_test);
            developerTest.setVisibility(View.VISIBLE);
            developerTest.setOnClickListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Shows the country-code row once there are 3 or more characters without '@', and hides it
     * when '@' appears or the field is empty. With 1 or 2 characters and no '@', the row keeps its
     * current visibility.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() >= 3 && !s.toString().contains("@")) {
            hintLayout.setVisibility(View.VISIBLE);
        } else if (s.toString().contains("@")) {
            hintLayout.setVisibility(View.GONE);
        } else if (s.length() == 0) {
            hintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
