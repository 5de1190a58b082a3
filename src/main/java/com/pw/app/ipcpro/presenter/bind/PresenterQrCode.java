/*
 * Reads a bind QR code either from the live camera or from a gallery image. On the first idle pass
 * after init it requests the camera permission group and, once granted, embeds a capture fragment
 * whose decode result goes to onResultString. The gallery button requests storage access, picks an
 * image, shrinks it, decodes it on a background thread and posts the text back to the UI thread.
 * onResultString accepts only codes whose ulBeApSmart is 1 or 2, storing them and moving to state
 * 12. Anything else shows a dialog whose confirm restarts the camera preview.
 */
package com.pw.app.ipcpro.presenter.bind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import lib.app.system.intent.IntentHelper;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.pw.app.ipcpro.viewholder.VhQrCode;
import com.pw.app.ipcpro.viewmodel.bind.VmQrCode;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.bind.DataRepoBindInfo;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModQrInfo;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PresenterQrCode extends PresenterAndroidBase {
    VhQrCode vh;
    VmQrCode vm;

    /**
     * Null until camera permission is granted and setupCaptureFragment runs. The light toggle and
     * the error dialog's restart both check it for null.
     */
    CaptureFragment mCaptureFragment;


    @Override
    public void onAfterInit() {
        super.onAfterInit();

        // Returning false from queueIdle removes the handler after one run, so the permission
        // request happens once, the first time the main thread's queue goes idle.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {

                PermissionUtils permission = PermissionUtils.permission("android.permission-group.CAMERA");
                permission.callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        setupCaptureFragment();

                    }

                    @Override
                    public void onDenied(List<String> permissionsDenied, List<String> permissionsDeniedForever) {
                    }
                });
                permission.request();

                return false;
            }
        });
    }

    /**
     * Forwards hidden-state changes to the embedded capture fragment, found by the tag that
     * setupCaptureFragment assigns. Before that fragment is added, nothing happens.
     */
    public void onHiddenChanged(boolean hidden) {
        Fragment f = mFragment.getChildFragmentManager().findFragmentByTag(CaptureFragment.class.getSimpleName());
        if (f != null) {
            f.onHiddenChanged(hidden);

        }

    }

    /**
     * Parses the scanned text through the SDK. Null info, or an ulBeApSmart other than 1 or 2, is
     * treated as unsupported, and the dialog shows the raw text under the error message.
     */
    private void onResultString(String str) {
        PwModQrInfo info = PwSdk.PwModuleBind.getBindQrInfo(str);
        if (info != null && (info.getUlBeApSmart() == 1 || info.getUlBeApSmart() == 2)) {
            DataRepoBindInfo.getInstance().setQrInfo(info);
            DataRepoBindInfo.getInstance().changeState(12);
        } else {
            //二维码错误
            DialogConfirmOrCancel.getInstance()
                    .setContentText(String.format("%s\n%s",
                            ResourceUtil.getString(mFragmentActivity,R.string.str_unsupport_qr), str))
                    .setOnConfirmEvent(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCaptureFragment != null) {
                                mCaptureFragment.restartPreview();
                            }
                        }
                    }).show(mFragmentActivity);
        }

    }

    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //以100的质量压缩,把压缩后的数据存放到baos中
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division by 1024 means the loop runs while the JPEG is at least 103,424 bytes.
        // The first pass re-encodes at quality 100 and each later pass lowers quality by 10 (100,
        // 90, 80 and so on). The final bytes are decoded back, so the result keeps the input's
        // pixel size.
        int options = 100;
        //循环判断如果压缩后图片是否大于100kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        //把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        //把ByteArrayInputStream数据生成图片
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * Uses a two-pass decode. A bounds-only pass reads the dimensions without allocating pixels,
     * then the stream is reopened, because the first pass consumed it, and decoded with a sample
     * size. Returns null when the bounds come back as -1.
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws IOException {
        InputStream input = ac.getContentResolver().openInputStream(uri);

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // A 1920×1080 image has width at least height and over 480, so be = (int)(1920 / 480) = 4.
        // A 1080×2400 image uses height instead, so be = (int)(2400 / 800) = 3. The decoder rounds
        // inSampleSize down to a power of two, so 3 samples like 2.
        if (originalWidth >= originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        // Images within the limits are not sampled.
        if (be <= 0)
            be = 1;
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        // Sampling bounds the pixel size first, then compressImage bounds the encoded size.
        return compressImage(bitmap);//再进行质量压缩
    }


    /**
     * Called only from the camera-permission grant.
     */
    private void setupCaptureFragment() {

        mCaptureFragment = new CaptureFragment();
        mCaptureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                onResultString(result);
            }

            @Override
            public void onAnalyzeFailed() {

            }
        });

        FragmentTransaction transaction = mFragment.getChildFragmentManager()
                .beginTransaction();
        // The tag passed here is the one onHiddenChanged looks up, so both must stay the class's
        // simple name.
        transaction.replace(R.id.vCameraSurfaceContainer, mCaptureFragment, mCaptureFragment.getClass().getSimpleName());
        // commitAllowingStateLoss lets the transaction go through even if the fragment's state has
        // already been saved, which a late permission callback can run into.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onInitView() {
        super.onInitView();


        int round = ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.clipOval(vh.vClipLight);
        ViewClipUtil.clipRoundCorner(vh.vBindByCable, round);
        ViewClipUtil.clipRoundCorner(vh.vSelectBySelf, round);


    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.getSupportFragmentManager().popBackStack();
            }
        });

        vh.vSelectBySelf.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {

                // Choosing by hand clears any stored QR info and moves to the same state 12 as a
                // successful scan. The access point presenter skips its automatic join when
                // getQrInfo() is null.
                DataRepoBindInfo.getInstance().setQrInfo(null);

                DataRepoBindInfo.getInstance().changeState(12);

            }
        });


        vh.vClipLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture fragment exists only if camera permission has been granted.
                if (mCaptureFragment != null) {
                    mCaptureFragment.toggleLight();
                }
            }
        });

        vh.vGallery.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Denying the storage permission does nothing. The cast below requires the hosting
                // activity to implement ActivityResultHost.
                PermissionUtils permission = PermissionUtils.permission("android.permission-group.STORAGE");
                permission.callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        IntentHelper.pickImage((ActivityResultHost) mFragmentActivity, new ActivityResultCallback() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                // A null result intent ends the flow without feedback.
                                if (data != null) {
                                    Uri uri = data.getData();
                                    final Bitmap mBitmap;
                                    try {
                                        // Decoding and shrinking happen in the result callback
                                        // itself; only QR analysis moves to a background thread.
                                        mBitmap = getBitmapFormUri(mFragmentActivity, uri);
                                        if (mBitmap == null) {
                                            return;
                                        }

                                        ThreadExeUtil.execGlobal("AnalyzeQr", new Runnable() {
                                            @Override
                                            public void run() {

                                                CodeUtils.analyzeBitmap(mBitmap, new CodeUtils.AnalyzeCallback() {
                                                    @Override
                                                    public void onAnalyzeSuccess(final Bitmap bitmap, String result) {

                                                        // The result goes back to the UI thread because
                                                        // onResultString shows a dialog or changes the bind
                                                        // state. Only the string is captured, so recycling
                                                        // the bitmap right after posting does not affect it.
                                                        mFragmentActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                onResultString(result);
                                                            }
                                                        });
                                                        mBitmap.recycle();//释放Bitmap资源
                                                    }

                                                    @Override
                                                    public void onAnalyzeFailed() {
                                                        ToastUtil.show(mFragmentActivity, R.string.str_no_found_qr);
                                                        mBitmap.recycle();//释放Bitmap资源
                                                    }
                                                });
                                            }
                                        });


                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissionsDenied, List<String> permissionsDeniedForever) {

                    }
                });
                permission.request();
            }
        });
    }


}
