// Stand-in for CaptureFragment of the QR library com.uuzuche.lib_zxing, which no registry serves:
// written from this project's callers. The camera is a device and is not rebuilt: the fragment shows
// a plain dark area in place of the preview, reports the camera as opened, and decodes each frame
// handed to decodeFrame (what the preview would deliver) until a code is found; restartPreview()
// scans again. The light is only a flag.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class CaptureFragment extends Fragment {

    public interface CameraInitCallBack {
        /** Null when the camera opened, else what went wrong. */
        void callBack(Exception e);
    }

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private CameraInitCallBack cameraInitCallBack;
    private volatile boolean scanning = true;
    private boolean lightOn;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public void setCameraInitCallBack(CameraInitCallBack callBack) {
        this.cameraInitCallBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        openCamera();
    }

    private void openCamera() {
        scanning = true;
        if (cameraInitCallBack != null) {
            cameraInitCallBack.callBack(null);
        }
    }

    /** Opens the camera again after a failed open. */
    public void retryOpenCamera() {
        openCamera();
    }

    /** Scans again after a code was found. */
    public void restartPreview() {
        scanning = true;
    }

    /** One preview frame: decoded while scanning; a found code stops scanning until restartPreview. */
    public void decodeFrame(Bitmap frame) {
        if (!scanning) {
            return;
        }
        String text = CodeUtils.decode(frame);
        if (text != null) {
            scanning = false;
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeSuccess(frame, text);
            }
        }
    }

    public void openLight() {
        lightOn = true;
    }

    public void toggleLight() {
        lightOn = !lightOn;
    }
}
