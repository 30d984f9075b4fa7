/*
 * Lets the user scan a QR code with the camera preview or decode one from a gallery picture, then
 * routes the decoded text to the next screen. The camera path opens the driver in initCamera once
 * the preview surface exists and builds a CaptureHandler bound to this activity; decoded results
 * come back through handleDecode. The gallery path decodes on a worker thread and posts the text
 * or an error to resultHandler on the main thread. Both paths end in handleDecodeResult, whose
 * routing depends on addType from the launching intent and on the login state. onPause tears down
 * the handler and camera, and onResume rebuilds them.
 */
package com.prinero.auvilink.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.d_2;
import com.google.zxing.g_2;
import com.google.zxing.j;
import com.prinero.auvilink.R;
import com.prinero.auvilink.mirelia.helper.DeviceTypeHelper;
import com.prinero.auvilink.mirelia.ui.PushMLoginActivity;
import com.prinero.auvilink.mirelia.ui.add.AddInternetActivity;
import com.prinero.auvilink.mirelia.ui.add.AddTypeActivity;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.auvilink.view.zxing.view.ViewfinderView;
import com.prinero.util.LogHelper;

import binarizer.HybridBinarizer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import toast.ToastUtil;

import camera.CameraManager;

import decoding.BitmapLuminanceSource;
import decoding.CaptureHandler;
import decoding.InactivityTimer;

import reader.MultiFormatReader;

/**
 * This activity opens the camera to scan a QR code and draws a viewfinder
 * over the preview. A QR code can also be decoded from a picture chosen
 * from the gallery.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

	private static final String TAG = "MipcaActivityCapture";

	private CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * True only between surfaceCreated and surfaceDestroyed; onResume uses it to choose between
	 * opening the camera at once and waiting for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Only ever null in the code shown; passed to CaptureHandler when initCamera creates it.
	 */
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed in every onResume from the ringer mode.
	 */
	private boolean playBeep;
	private boolean vibrateEnabled;

	private ImageView flashlightView;
	/**
	 * Reset to false by initCamera and flipped by toggleFlash only when a camera is open.
	 */
	private boolean torchOn = false;	// 闪光灯是否开启

	/**
	 * Read from the ADD_TYPE_CHECK extra, defaulting to 0; 197 and 198 show the add button and
	 * supply default device types "0" and "6".
	 */
	int addType = 0;

    /**
     * 添加按钮
     */
    private Button internetButton;

	/** 相册扫描 */
	private Button albumButton;

	/**
	 * Created and shown in onActivityResult before the decode thread starts, so it exists by the
	 * time resultHandler dismisses it.
	 */
	private ProgressDialog progressDialog;
	private Bitmap scanBitmap;

	/**
	 * Matched in onActivityResult to recognise the gallery pick started from btn_album.
	 */
	private static final int REQUEST_CODE_IMAGE = 100;

	private SharedPrefHelper prefs;

	/**
	 * Built during activity construction, so it runs on the main thread; what 300 carries decoded
	 * text and what 303 carries an error message, both sent by the gallery decode thread.
	 */
	private final Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both outcomes end the wait, so the dialog is dismissed before branching.
			progressDialog.dismiss();

			switch (msg.what) {
				case 300:
					handleDecodeResult((String) msg.obj, scanBitmap);
					break;
				case 303:
					ToastUtil.showMessage(MipcaActivityCapture.this,(String)msg.obj);
					break;
			}
		}
	};

	/** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Lets the layout extend behind the status bar.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		setContentView(R.layout.camera);
		addType = getIntent().getIntExtra("ADD_TYPE_CHECK", 0);
		prefs = SharedPrefHelper.getInstance(this);
		ImageView customBack = (ImageView)findViewById(R.id.custom_navbar_back);
		customBack.setOnClickListener(this);
		TextView title = (TextView)findViewById(R.id.custom_navbar_title_tv);
		title.setText(R.string.vertical_code_scan);
		// 初始化 CameraManager
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		flashlightView = (ImageView) findViewById(R.id.btn_flashlight);
		flashlightView.setOnClickListener(this);

        internetButton = (Button) findViewById(R.id.add_device_btn);
        internetButton.setOnClickListener(this);
		albumButton = (Button) findViewById(R.id.btn_album);
		albumButton.setOnClickListener(this);
		// Any other add type, including the default 0, hides the manual add button.
		if(addType != 197 && addType != 198) {
			internetButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			// Needed for camera preview on older Android versions; newer ones ignore this setting.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		// Any ringer mode other than normal, such as silent or vibrate, turns the beep off.
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Does nothing when the beep is off or a player already exists.
		initBeepSound();
		vibrateEnabled = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			// 清除所有未处理消息
			captureHandler.removeCallbacksAndMessages(null);
			captureHandler.quitSynchronously();
			// Nulling the handler makes the next initCamera build a new one; the preceding
			// removeCallbacksAndMessages also drops any pending restartPreviewRunnable.
			captureHandler = null;
		}
		// The camera is released on every pause and reopened through onResume or surfaceCreated.
		CameraManager.getInstance().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns another result code and is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_IMAGE:
				LogHelper.debug(TAG, "onActivityResult: " + data.getData());
				final Uri uri = data.getData();
				progressDialog = new ProgressDialog(MipcaActivityCapture.this);
				progressDialog.setMessage(getResources().getString(R.string.take_picture_data));
				progressDialog.setCancelable(false);
				progressDialog.show();
				// Decoding a whole picture can be slow, so it runs off the main thread and reports
				// back only through resultHandler messages.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Result result = decodeQrFromUri(uri);
						if(result != null){
							Message m = resultHandler.obtainMessage();
							m.what = 300;
							m.obj = result.getText();
							resultHandler.sendMessage(m);
						}else{
							Message m = resultHandler.obtainMessage();
							m.what = 303;
							m.obj = getString(R.string.param_err);
							resultHandler.sendMessage(m);
						}
					}
				}).start();
				break;
			}
		}
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.custom_navbar_back:
					finish();
				break;
            case R.id.add_device_btn:
                Intent add = new Intent(MipcaActivityCapture.this, AddInternetActivity.class);
				if(addType == 197) {
					add.putExtra("deviceType", "0");
				}else if(addType == 198) {
					add.putExtra("deviceType", "6");
				}
                startActivity(add);
                finish();
                break;
			case R.id.btn_flashlight:
				toggleFlash(torchOn);
				break;
			case R.id.btn_album:
				// 打开相册的intent
				Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
				innerIntent.setType("image/*");
				Intent wrapperIntent = Intent.createChooser(innerIntent, getResources().getString(R.string.custom_choose));
				this.startActivityForResult(wrapperIntent, REQUEST_CODE_IMAGE);
				break;
			default:
				break;
		}
	}


	/**
	 * Forces the torch off and resets its icon each time the camera opens. If opening fails, it
	 * returns before creating captureHandler, so no scanning runs until a later successful call.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
			CameraManager.getInstance().setTorch(false);
			torchOn = false;
			flashlightView.setImageResource(R.drawable.btn_flashlight_on);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// A handler that already exists is kept, so a repeated call does not create a second one.
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	/**
	 * Held in a field so handleDecodeResult posts one instance that removeCallbacksAndMessages in
	 * onPause can cancel.
	 */
	private Runnable restartPreviewRunnable = ()-> restartPreview();

	private void restartPreview() {
		captureHandler.restartPreviewAndDecode();
	}

	/**
	 * 处理解析结果
	 *
	 * @param text
	 * @param bitmap
	 */
	private void handleDecodeResult(String text, Bitmap bitmap) {
		// Empty or null text is rejected before any routing.
		if (TextUtils.isEmpty(text)) {
			ToastUtil.showMessage(this, getString(R.string.param_err));
			return;
		}

		// 推送管理登录二维码
		if (text.startsWith("push-manager-login")) {
			Intent intent = new Intent(this, PushMLoginActivity.class);
			// For "push-manager-login X" parts[1] is "X"; text with no space gives one part and is
			// rejected, and a double space makes parts[1] empty.
			String[] parts = text.split(" ");
			if (parts.length < 2) {
				ToastUtil.showMessageRes(this, R.string.param_err);
				return;
			}
			intent.putExtra("url", parts[1]);
			startActivity(intent);
			finish();
			return;
		}

		String deviceId = text;
		String deviceType = "";

		// For "A,123456789012" the id becomes "123456789012" and the type comes from "A"; "A,"
		// splits to a single part because trailing empty strings are dropped, so it is rejected.
		if (text.contains(",")) {
			String[] res = text.split(",");
			if (res.length < 2) {
				ToastUtil.showMessageRes(this, R.string.param_err);
				return;
			}

			deviceId = res[1];
			deviceType = DeviceTypeHelper.getDeviceType(res[0]);

			LogHelper.debug(TAG, "onResultHandler deviceType:" + deviceType + ", deviceId :" + deviceId);

			// Types that are not internet devices go to AddTypeActivity, except type "0" when
			// addType is 197; this branch leaves the scanner open underneath.
			if (!DeviceTypeHelper.isInternetDevice(deviceType) && !(addType == 197 && "0".equals(deviceType))) {
				LogHelper.warn(TAG, "不是4g/wifi设备，去wifi类的添加页面");
				Intent intent = new Intent(this, AddTypeActivity.class);
				intent.putExtra("uiType", 0);
				intent.putExtra("deviceType", deviceType);
				intent.putExtra("isNewQR", true);
				startActivity(intent);
				return;
			}
		}

		//4g/wifi设备的添加
		if (deviceId.length() == 16 || deviceId.length() == 12) {
				Intent intent = new Intent(this, AddInternetActivity.class);
				// If the id holds a ';', up to 16 characters just before the last ';' are sent as
				// the device id. Otherwise the whole id is sent.
				int k = deviceId.lastIndexOf(";");
				if (k != -1) {
					// For "ABCDEFGHIJK;" (12 characters) k is 11 and Math.max keeps the start at
					// 0, giving "ABCDEFGHIJK".
					intent.putExtra("deviceId", deviceId.substring(Math.max(0, k - 16), k));
				} else {
					intent.putExtra("deviceId", deviceId);
				}
				// When logged in, 197 and 198 fill an empty type and open the add screen; any
				// other addType returns the intent to the caller with result code 32 instead of
				// starting it.
				if (prefs.isLoggedIn()) {
					if (addType == 197) {
						if (TextUtils.isEmpty(deviceType)) {
							deviceType = "0";
						}
						intent.putExtra("deviceType", deviceType);
						startActivity(intent);

						finish();
					} else if(addType == 198){
						if(TextUtils.isEmpty(deviceType)){
							deviceType = "6";
						}
						intent.putExtra("deviceType", deviceType);
						startActivity(intent);

						finish();
					} else {
						setResult(32, intent);
						finish();
					}
				} else {
					// Logged-out users are sent to the add screen with this header extra set to 0.
					intent.putExtra("com.auvilink.intent.action.add.head", 0);
					startActivity(intent);
					finish();
				}
				return;
			}

		// Reached by any text not handled above, from either scan path; the camera preview
		// restarts after 2000 ms when a handler exists.
		ToastUtil.showMessageLong(getApplicationContext(), getResources().getString(R.string.raw_input_err));
		if (captureHandler != null) {
			captureHandler.postDelayed(restartPreviewRunnable, 2000);
		}
	}

	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				// The descriptor is closed on both the success and failure paths; after a failure
				// mediaPlayer stays null, so playBeepAndVibrate skips the sound.
				file.close();
				// Both channels play at a tenth of full volume.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				try {
					file.close();
				} catch (IOException ignored) {
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	private static final long VIBRATE_DURATION = 200L;

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		// Set true in every onResume, so each decode also vibrates for VIBRATE_DURATION
		// milliseconds.
		if (vibrateEnabled) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = mediaPlayer -> mediaPlayer.seekTo(0);

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Ignores a repeated callback while the surface is already known.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Makes the next onResume wait for surfaceCreated instead of opening the camera on a
		// surface that no longer exists.
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	/**
	 * Returns null after onPause or after a failed initCamera.
	 */
	public Handler getCaptureHandler() {
		return captureHandler;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public void handleDecode(Result result, Bitmap barcode) {
		// Feeds the inactivity timer and gives sound and vibration feedback before the text is
		// routed.
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = result.getText();
		handleDecodeResult(resultString, barcode);
	}

	public void toggleFlash(boolean on) {
		// The argument is the current state, so true switches the torch off and false switches it
		// on; with no open camera nothing changes, including torchOn.
		Camera camera = CameraManager.getInstance().camera;
		if(camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			if (on) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
				flashlightView.setImageResource(R.drawable.btn_flashlight_on);
			} else {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
				flashlightView.setImageResource(R.drawable.btn_flashlight_off);
			}
			torchOn = !torchOn;
		}
	}

	/**
	 * 从指定的图片中解析二维码
	 */
	public Result decodeQrFromUri(Uri uri){
		try {
			Bitmap bitmap;
			// Try-with-resources closes the stream even when decoding throws.
			try (InputStream in = getContentResolver().openInputStream(uri)) {
				bitmap = BitmapFactory.decodeStream(in);
			}
			Hashtable<DecodeHintType, String> hints = new Hashtable<>();
			// Asks the reader to treat encoded bytes as UTF-8.
			hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
			BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
			// 转换二进制位图源
			BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
			return new MultiFormatReader().decode(binaryBitmap,hints);
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (d_2 ex) {
			ex.printStackTrace();
		} catch (j e) {
			e.printStackTrace();
		} catch (g_2 e) {
			e.printStackTrace();
		}
		return null;
	}
}
