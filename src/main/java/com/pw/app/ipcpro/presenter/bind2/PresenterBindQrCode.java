/*
 * Runs the QR-code step of device binding. A camera scanner child fragment and a gallery picker
 * both pass decoded text to onResultString, which parses it through PwSdk, stores the result in
 * the activity-scoped VmBind and posts the next WorkFlowBind step, or shows a failure dialog.
 * Camera setup and a one-time ambient light check wait for the first idle moment of the main
 * message queue after init. The light button, the light sensor and the prompt observer all share
 * liveDataLightState, which initData seeds with false. Dialog buttons that keep the user on this
 * screen call restartPreview on the scanner.
 */
package com.pw.app.ipcpro.presenter.bind2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import lib.app.system.intent.IntentHelper;
import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import app.livedata.NonNullObserver;
import app.livedata.ThreadSafeLiveData;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;
import base.common.log.AppLog;

import com.app3600eyes.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.pw.app.ipcpro.viewholder.VhBindQrCode;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.itf.OnStringResult;
import com.pw.sdk.android.ext.model.base.biz.ModelBizConfigServer;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancelUuidExampleFor4g;
import com.pw.sdk.android.ext.uicompenent.DialogNowOrThen;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.Pw4GBindDevice;
import com.pw.sdk.core.model.PwModQrInfo;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PresenterBindQrCode extends PresenterAndroidBase {
    private static final String TAG = "PresenterBindQrCode: ";

    /**
     * Allows one delayed camera reopen per presenter. It is set on the first failure and never
     * cleared in this class, so any later failure is only logged.
     */
    private boolean hasRetriedInitCamera = false;
    VhBindQrCode vh;
    VmBind vm;
    /**
     * Stays null until camera permission is granted and setupCaptureFragment runs, so the handlers
     * that use it check for null first.
     */
    CaptureFragment mCaptureFragment;

    /**
     * Read once in initData. It chooses between the two manual-setup paths and between the two
     * failure dialogs.
     */
    private boolean isSupportYouTubeUrl;
    /**
     * True while the torch is on. It drives the prompt text, and initData seeds it with false so
     * that later readers get a value.
     */
    private ThreadSafeLiveData<Boolean> liveDataLightState = new ThreadSafeLiveData<>();

    /**
     * Re-encodes the bitmap as JPEG, lowering quality by 10 each pass until the bytes fit the
     * limit, then decodes the result. The size test uses whole kilobytes, so 103,423 bytes (100
     * after truncation) passes and 103,424 does not. The first pass of the loop repeats quality
     * 100, because options is lowered only after compressing.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // The result is a fresh decode of the JPEG bytes, not the input bitmap, so the caller
        // still owns the original.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Loads a picked image from the content Uri in two passes: the first reads only the
     * dimensions, the second does a subsampled decode, and the result then goes through
     * compressImage. Returns null when the first pass cannot read a size.
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws IOException {
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decoder fills outWidth and outHeight without allocating
        // pixels. That is why the stream has to be opened again for the real decode.
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;// optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);// 加载流中图片的尺寸方法
        input.close();

        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // BitmapFactory leaves -1 in these fields when it cannot read the image, so an unreadable
        // file ends here with null.
        if ((originalWidth == -1) || (originalHeight == -1)) {
            return null;
        }

        // 图片分辨率以480x800为标准
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// 默认不缩放
        // One side alone sets the sample size, because the scale is proportional. A 4000x3000
        // landscape picture gives 4000 / 480 = 8.33, truncated to 8, which decodes at about
        // 500x375. A square picture is scaled by its width.
        if (originalWidth >= originalHeight && originalWidth > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        // Keeps the sample size at least 1, whatever the branches above produced.
        if (be <= 0) {
            be = 1;
        }

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;// 设置缩放比例
        bitmapOptions.inDither = true;// optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
        // A second stream is needed because the bounds pass consumed and closed the first one.
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();

        return compressImage(bitmap);// 再进行质量压缩
    }

    @Override
    public void initData(Fragment fragment) {
        // The ViewModel is scoped to the activity, so this presenter shares the same VmBind, and
        // its workFlowBind step stream, with the other fragments of that activity.
        vm = new ViewModelProvider(mFragmentActivity).get(VmBind.class);

        // postValue delivers the value later on the main thread. A getValue made before that can
        // still return null, and both readers skip on null.
        liveDataLightState.postValue(Boolean.FALSE);

        // The flag comes from a boolean resource, so it is fixed for the lifetime of the
        // presenter.
        isSupportYouTubeUrl = ResourceUtil.getBool(mFragment.getContext(), R.bool.support_youtube_url);
    }

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {
        liveDataLightState.observe(lifecycleOwner, new NonNullObserver<Boolean>() {
            @Override
            public void onChangeWithCheck(Boolean state) {
                // True means the torch is on, so the prompt offers to switch it off; false offers
                // to switch it on.
                if (state) {
                    vh.vLightPrompt.setText(R.string.str_close_camera_light);
                } else {
                    vh.vLightPrompt.setText(R.string.str_open_camera_light);
                }
            }
        });
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Device type 2 goes back to step 2. Every other device type goes back to step 30.
                if (vm.getDeviceType() == 2) {
                    vm.workFlowBind.postValue(new WorkFlowBind(2));
                } else {
                    vm.workFlowBind.postValue(new WorkFlowBind(30));
                }
            }
        });

        vh.vBindByCable.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The cable option always posts step 40, whatever the device type or region.
                vm.workFlowBind.postValue(new WorkFlowBind(40));
            }
        });
        vh.vSelectBySelf.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // With YouTube URL support, manual setup sets bind type 1 and goes to step 48.
                // Otherwise the CN region goes to step 2 and leaves bind type untouched, and other
                // regions set bind type 1 and go to step 10.
                if (isSupportYouTubeUrl) {
                    vm.setBindType(1);
                    vm.workFlowBind.postValue(new WorkFlowBind(48));
                } else {
                    if (isCN()) {
                        vm.workFlowBind.postValue(new WorkFlowBind(2));
                    } else {
                        vm.setBindType(1);
                        vm.workFlowBind.postValue(new WorkFlowBind(10));
                    }
                }
            }
        });

        vh.vClipLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing until the scanner exists, which is only after camera
                // permission is granted.
                if (mCaptureFragment == null) {
                    return;
                }
                // The torch is toggled first. The stored state is then inverted so the prompt
                // follows; a null state leaves the prompt unchanged.
                mCaptureFragment.toggleLight();
                Boolean lightState = (Boolean) liveDataLightState.getValue();
                if (lightState != null) {
                    liveDataLightState.postValue(!lightState);
                }
            }
        });

        vh.vGallery.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Gallery picking asks for storage permission first. A denial does nothing, so the
                // button can be tapped again.
                PermissionUtils p = PermissionUtils.permission("android.permission-group.STORAGE");
                p.callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        IntentHelper.openGallery((ActivityResultHost) mFragmentActivity, new ActivityResultCallback() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                // A null result Intent ends the flow without any message.
                                if (data != null) {
                                    Uri uri = data.getData();
                                    Bitmap bitmap = null;
                                    try {
                                        // Decoding runs in this callback, before the worker
                                        // starts. An IOException is only printed and leaves bitmap
                                        // null, which returns just below.
                                        bitmap = getBitmapFormUri(mFragmentActivity, uri);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    if (bitmap == null) {
                                        return;
                                    }
                                    Bitmap finalBitmap = bitmap;

                                    // QR analysis runs on a global worker named AnalyzeQr. Both
                                    // outcomes move back to the UI thread because they touch the
                                    // view model and show dialogs.
                                    ThreadExeUtil.execGlobal("AnalyzeQr", new Runnable() {
                                        @Override
                                        public void run() {
                                            CodeUtils.analyzeBitmap(finalBitmap, new CodeUtils.AnalyzeCallback() {
                                                @Override
                                                public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                                                    mFragmentActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            onResultString(result);
                                                        }
                                                    });
                                                    // The posted runnable carries only the result
                                                    // string, so the bitmap can be recycled before that
                                                    // runnable runs.
                                                    finalBitmap.recycle();
                                                }

                                                @Override
                                                public void onAnalyzeFailed() {
                                                    mFragmentActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            scanFailDialogToast();
                                                        }
                                                    });
                                                    finalBitmap.recycle();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    }
                });
                p.request();
            }
        });
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // The idle handler runs when the main queue first empties, and returning false removes it.
        // So the camera permission request and the sensor registration wait until the messages
        // already pending have been handled.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                setCameraPermission();
                initLightSensor();
                return false;
            }
        });
    }

    /**
     * Samples ambient light once, to decide whether to turn the torch on without a tap. If the
     * device has no light sensor, this only logs.
     */
    public void initLightSensor() {
        SensorManager sensorManager = (SensorManager) mFragmentActivity.getSystemService(Activity.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor == null) {
            AppLog.log("sensorManager.getDefaultSensor() return null");
        } else {
            sensorManager.registerListener(new SensorEventListener() {
                // Holds the first five readings. The list lives inside the listener, so each
                // registration starts empty.
                List<Float> list = new ArrayList<>();

                @Override
                public void onSensorChanged(SensorEvent event) {
                    final float lux = event.values[0];
                    // On the sixth event, the five stored readings are averaged (the sixth reading
                    // itself is not used) and the listener unregisters, so the decision is made
                    // only once. For readings 10, 20, 30, 40 and 50 the mean is 30, which is below
                    // 50, so the torch opens if the state is false.
                    if (list.size() >= 5) {
                        float count = 0;
                        for (Float value : list) {
                            count += value;
                        }
                        Boolean oldState = (Boolean) liveDataLightState.getValue();
                        if ((count / list.size()) < 50) {
                            // The torch is opened only from a known off state. A null or true
                            // state is left alone.
                            if (oldState != null) {
                                if (oldState == false) {
                                    liveDataLightState.postValue(Boolean.TRUE);
                                    if (mCaptureFragment != null) {
                                        mCaptureFragment.openLight();
                                    }
                                }
                            }
                        } else {
                            // A bright average only sets the state to false. It does not ask the
                            // scanner to switch the torch off.
                            liveDataLightState.postValue(Boolean.FALSE);
                        }
                        sensorManager.unregisterListener(this);
                    } else {
                        list.add(lux);
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            }, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);

        }
    }

    public void onHiddenChanged(boolean hidden) {
        // Looks the scanner up by the tag setupCaptureFragment commits it under. Before camera
        // permission is granted it is not there, and only a log line is written.
        Fragment fragment = mFragment.getChildFragmentManager().findFragmentByTag(CaptureFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.onHiddenChanged(hidden);
        } else {
            AppLog.log("PresenterBindQrCode: onHiddenChanged, CaptureFragment is null");
        }
    }

    private boolean isCN() {
        ModelBizConfigServer configServer = BizSpConfig.getConfigServer(mFragmentActivity);
        // With no stored server config, the region counts as CN.
        String countryCode = configServer != null ? configServer.getCountryCode() : "CN";
        if (countryCode.equalsIgnoreCase("CN")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles decoded text from the camera or the gallery. AP-smart values 1 or 2, and any other
     * non-null parse that is not 4G, store the QR info with bind type 0 and go to step 10. 4G
     * values 1 or 2 take the 4G path, and a null parse shows the failure dialog. The AP-smart test
     * comes first, so info flagged as both AP-smart and 4G takes the AP-smart path.
     */
    private void onResultString(String result) {
        AppLog.logWithTag(TAG, "onResultString: res : " + result);
        vm.initTryConnectionTimes();

        PwModQrInfo pwModQrInfo = PwSdk.PwModuleBind.getBindQrInfo(result);

        if (pwModQrInfo != null
                && (pwModQrInfo.getUlBeApSmart() == 1
                || pwModQrInfo.getUlBeApSmart() == 2)) {
            // The raw scanned text is kept as the rec code and also feeds getBrandCode.
            pwModQrInfo.setRecCode(result);
            pwModQrInfo.setBrandCode(getBrandCode(result));
            AppLog.logWithTag(TAG, "onResultString: pwModQrInfo : " + pwModQrInfo.toString());
            Log.d(TAG, "onResultString: pwModQrInfo : " + pwModQrInfo.toString());

            vm.setBrandCode(pwModQrInfo.getBrandCode());
            vm.setQrInfo(pwModQrInfo);
            vm.setBindType(0);
            vm.workFlowBind.postValue(new WorkFlowBind(10));

        } else if (pwModQrInfo != null
                && (pwModQrInfo.getUlBe4G() == 1
                || pwModQrInfo.getUlBe4G() == 2)) {
            pwModQrInfo.setRecCode(result);
            pwModQrInfo.setBrandCode(getBrandCode(result));
            AppLog.logWithTag(TAG, "onResultString: pwModQrInfo : " + pwModQrInfo.toString());
            Log.d(TAG, "onResultString: pwModQrInfo : " + pwModQrInfo.toString());

            vm.setBrandCode(pwModQrInfo.getBrandCode());

            ModelBizConfigServer configServer = BizSpConfig.getConfigServer(mFragmentActivity);
            String countryCode = configServer != null ? configServer.getCountryCode() : "CN";
            // 4G cameras are bound only when the region is CN. The device is identified only by
            // the MAC from the QR info, and the view model's QR info and bind type are left as
            // they were.
            if (countryCode.equalsIgnoreCase("CN")) {

                Pw4GBindDevice pw4GBindDevice = new Pw4GBindDevice();
                pw4GBindDevice.setMac(pwModQrInfo.getSzMac());

                vm.setPw4GBindDevice(pw4GBindDevice);
                vm.workFlowBind.postValue(new WorkFlowBind(42));
            } else {
                // Outside CN the user gets a hint dialog whose two buttons both resume scanning,
                // so the screen stays where it is.
                String hinte = ResourceUtil.getString(mFragmentActivity, R.string.str_please_choose_china_before_adding_a_4g_camera);
                DialogConfirmOrCancel.getInstance().setContentText(hinte).setOnCancelEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCaptureFragment != null) {
                            mCaptureFragment.restartPreview();
                        }
                    }
                }).setOnConfirmEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCaptureFragment != null) {
                            mCaptureFragment.restartPreview();
                        }
                    }
                }).show(mFragmentActivity);
            }

        } else if (pwModQrInfo != null) {
            pwModQrInfo.setRecCode(result);
            pwModQrInfo.setBrandCode(getBrandCode(result));
            AppLog.logWithTag(TAG, "onResultString: pwModQrInfo : " + pwModQrInfo.toString());
            Log.d(TAG, "onResultString: pwModQrInfo : " + pwModQrInfo.toString());

            vm.setBrandCode(pwModQrInfo.getBrandCode());
            vm.setQrInfo(pwModQrInfo);
            vm.setBindType(0);
            vm.workFlowBind.postValue(new WorkFlowBind(10));
        } else {
            scanFailDialogToast();
        }
    }

    private void scanFailDialogToast() {
        // With YouTube URL support, the failure dialog offers scan again (cancel, which restarts
        // the preview) or manual setup (confirm, which sets bind type 1 and goes to step 48).
        // Without that support, both buttons just restart the preview.
        if (isSupportYouTubeUrl) {
            DialogNowOrThen.getInstance().setPromptText(ResourceUtil.getString(mFragmentActivity, R.string.str_invalid_QRcode)).setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_invalid_QRcode_hint)).setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_manual_setup)).setCancelText(ResourceUtil.getString(mFragmentActivity, R.string.str_scan_again)).isSetTextCenter(true).isSetContentTextPrimary(true).setOnCancelEvent(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCaptureFragment != null) {
                        mCaptureFragment.restartPreview();
                    }
                }
            }).setOnConfirmEvent(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vm.setBindType(1);
                    vm.workFlowBind.postValue(new WorkFlowBind(48));
                }
            }).show(mFragmentActivity);
        } else {
            DialogConfirmOrCancel.getInstance().setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_please_scan_qr_code_on_camera)).setOnCancelEvent(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCaptureFragment != null) {
                        mCaptureFragment.restartPreview();
                    }
                }
            }).setOnConfirmEvent(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCaptureFragment != null) {
                        mCaptureFragment.restartPreview();
                    }
                }
            }).show(mFragmentActivity);
        }
    }

    /**
     * Creates the scanner, wires its callbacks and places it in the camera container. It is
     * reached only from the camera permission grant.
     */
    private void setupCaptureFragment() {
        // 初始化二维码识别界面对象
        mCaptureFragment = new CaptureFragment();
        mCaptureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                onResultString(result);
            }

            // Live decode failures are ignored here, so the camera path shows no failure dialog.
            // Only the gallery path reports a failed decode.
            @Override
            public void onAnalyzeFailed() {

            }
        });
        mCaptureFragment.setCameraInitCallBack(new CaptureFragment.CameraInitCallBack() {
            @Override
            public void callBack(Exception e) {
                if (e != null) {
                    AppLog.log("PresenterBindQrCode: CaptureFragment init Exception occured: openCamera failed");
                    AppLog.logStackTrace(e.getStackTrace());
                    // The first camera open failure schedules one retry, one second later, on the
                    // main looper. Later failures are only logged.
                    if (!hasRetriedInitCamera) {
                        hasRetriedInitCamera = true;
                        Handler handle = new Handler(Looper.getMainLooper());
                        handle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCaptureFragment.retryOpenCamera();
                            }
                        }, 1000);
                    }
                } else {
                    AppLog.log("PresenterBindQrCode: CaptureFragment init success");
                }

            }
        });

        FragmentTransaction fragmentTransaction = mFragment.getChildFragmentManager().beginTransaction();
        // Tagged with the class simple name so onHiddenChanged can find it. replace removes any
        // earlier fragment in the container.
        fragmentTransaction.replace(R.id.vCameraSurfaceContainer, mCaptureFragment, mCaptureFragment.getClass().getSimpleName());
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state. In that case the change is not kept if the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        AppLog.log("PresenterBindQrCode: setupCaptureFragment end in presenterBindQrCode");
    }

    /**
     * The scanner is created only when permission is granted. On denial nothing is set up and
     * mCaptureFragment stays null.
     */
    private void setCameraPermission() {
        PermissionUtils p = PermissionUtils.permission("android.permission-group.CAMERA");
        p.callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                setupCaptureFragment();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
            }
        });
        p.request();
    }

    @Override
    public void onInitView() {
        super.onInitView();


        // The corner radius comes from a theme attribute, and the same value is used for both
        // option buttons.
        int radiusSize = ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.clip(vh.vClipLight);
        ViewClipUtil.clipWithRadius(vh.vBindByCable, radiusSize);
        ViewClipUtil.clipWithRadius(vh.vSelectBySelf, radiusSize);

        vh.vBindByCable.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Lets the user type a 4G camera's 16-character ID instead of scanning. The SDK turns the ID
     * into a MAC, which is upper-cased and stored before posting step 42, the same step as the
     * scanned 4G path.
     */
    private void showMannual4GDialog() {
        DialogConfirmOrCancelUuidExampleFor4g
                .getInstance()
                .setOnStringResult(new OnStringResult() {
                    @Override
                    public void onResult(String data) {
                        // Any other length only shows a length toast, and the typed value is
                        // dropped.
                        if (data.length() == 16) {
                            String mac = PwSdk.PwModuleBind.analysis4GUuid(data);
                            // An empty MAC means the SDK rejected the ID, so only an error toast
                            // is shown.
                            if (TextUtils.isEmpty(mac)) {
                                ToastUtil.show(mFragmentActivity, mFragmentActivity.getString(R.string.str_illegal_param));
                                return;
                            }
                            mac = mac.toUpperCase();


                            Pw4GBindDevice pw4GBindDevice = new Pw4GBindDevice();
                            pw4GBindDevice.setMac(mac);

                            vm.setPw4GBindDevice(pw4GBindDevice);
                            vm.workFlowBind.postValue(new WorkFlowBind(42));
                        } else {
                            ToastUtil.show(mFragmentActivity, mFragmentActivity.getString(R.string.str_serialnumber_fixed_length));
                            return;
                        }

                    }

                })
                .setOnConfirmEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show(mFragmentActivity);
    }

    /**
     * Returns what lies between the first character and the M of the first match of one or more
     * B's, two digits and M. For "xB12My" the match is B12M and dropping its first and last
     * characters gives 12. For "BB12M" the match starts at the first B and gives B12. With no
     * match, the whole scanned text is returned as the brand code.
     */
    private String getBrandCode(String result) {
        String brandCode = result;
        Pattern p = Pattern.compile("B+\\d{2}M");
        Matcher m = p.matcher(result);
        if (m.find()) {
            String brandTemp = result.substring(m.start() + 1, m.end() - 1);
            brandCode = brandTemp;
        }
        return brandCode;
    }
}
