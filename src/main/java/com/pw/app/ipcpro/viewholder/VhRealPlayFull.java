/*
 * Collects the views a video page works with, each looked up once in the constructor from one
 * root. These are a SurfaceView for video, a top bar of device name, mode, time, bitrate and
 * definition labels, and a battery meter. Security and play-info prompts, talk and volume
 * indicators and four direction images follow. Last come extra overlay frames, a row of split,
 * voice, record, capture, fullscreen and more buttons, a function container and a tab layout.
 * Callers drive all state through these public fields; the class holds no logic of its own.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;
import com.un.componentax.widget.tablayout.LinearLayoutTab;

public class VhRealPlayFull {
    public static int LAYOUT_RES = R.layout.layout_page_real_play_full;

    /**
     * The SurfaceView's drawing surface is created by the framework after the view is attached.
     * Holding the view here does not mean its surface exists, so rendering code has to wait for
     * the SurfaceHolder callbacks.
     */
    public SurfaceView vVideoSurface;

    public LinearLayout vBack;
    public AppCompatImageView vIconBack;
    public AppCompatImageView vSecurity;
    public AppCompatTextView vDeviceName;
    public AppCompatTextView vLiveOrPlayback;
    public AppCompatTextView vTime;
    public LinearLayout vInfoKb;
    public AppCompatTextView vBps;
    public AppCompatTextView vKb;
    public LinearLayout vDefinitionLayout;
    public AppCompatTextView vDefinition;
    public AppCompatImageView vDefinitionArrow;
    public FrameLayout vLayoutBattery;
    /**
     * Declared with the fully qualified android.widget.ProgressBar although ProgressBar is also
     * imported; both spellings name the same class.
     */
    public android.widget.ProgressBar vBatteryIcon;
    public AppCompatTextView vBatteryPersent;
    public AppCompatImageView vBatteryChargeingImg;
    public FrameLayout vPlaceHolder;
    public AppCompatTextView vSecurityPrompt;
    public LinearLayout vPlayInfoLayout;
    public AppCompatTextView vPlayInfo;
    public AppCompatTextView vSecurityIfFail;
    public LinearLayout vTalkLayout;
    public android.widget.ProgressBar vTalkIcon;
    public LinearLayout vVolumeLayout;
    public AppCompatImageView vIVVolume;
    public RelativeLayout vLayoutPtz;
    /**
     * Each direction has its own image field, so a caller can attach separate handling to left,
     * top, right and bottom without inspecting view ids.
     */
    public AppCompatImageView vPtzLeft;
    public AppCompatImageView vPtzTop;
    public AppCompatImageView vPtzRight;
    public AppCompatImageView vPtzBottom;

    /**
     * These overlay frames and the vPicUnion image are only bound here. Nothing in this class
     * places content in them, so they show whatever the layout defines until a caller changes
     * them.
     */
    public LinearLayout vExtraLayout;
    public FrameLayout vUnionFrame;
    public AppCompatImageView vPicUnion;
    public FrameLayout vPlanLayout;
    public FrameLayout vPtzGuard;

    /**
     * Each function button is a LinearLayout with its own icon and text field, except vFullScreen,
     * which has neither. A caller can therefore swap one action's image and label directly without
     * searching the row's children.
     */
    public LinearLayout vFunction;
    public LinearLayout vSplitSwitch;
    public AppCompatImageView vSplitSwitchIcon;
    public AppCompatTextView vSplitSwitchText;
    public LinearLayout vSwitchVoice;
    public AppCompatImageView vIconSwitchVoice;
    public AppCompatTextView vTextSwitchVoice;
    public LinearLayout vRecord;
    public AppCompatImageView vIconRecord;
    public AppCompatTextView vTextRecord;
    public LinearLayout vCapture;
    public AppCompatImageView vIconCapture;
    public AppCompatTextView vTextCapture;
    public LinearLayout vFullScreen;
    public LinearLayout vMore;
    public AppCompatImageView vIconMore;
    public AppCompatTextView vTextMore;

    public FrameLayout vFuncContainer;

    public LinearLayoutTab vTabLayout;

    /**
     * Fields are assigned in the same grouped order they are declared. A layout lacking an id
     * leaves that field null rather than failing here, while a wrong widget class at an id throws
     * ClassCastException during construction.
     */
    public VhRealPlayFull(View vRoot) {
        vVideoSurface = (SurfaceView) vRoot.findViewById(R.id.vVideoSurface);

        vBack = (LinearLayout) vRoot.findViewById(R.id.vBack);
        vIconBack = (AppCompatImageView) vRoot.findViewById(R.id.vIconBack);
        vSecurity = (AppCompatImageView) vRoot.findViewById(R.id.vSecurity);
        vDeviceName = (AppCompatTextView) vRoot.findViewById(R.id.vDeviceName);
        vLiveOrPlayback = (AppCompatTextView) vRoot.findViewById(R.id.vLiveOrPlayback);
        vTime = (AppCompatTextView) vRoot.findViewById(R.id.vTime);
        vInfoKb = (LinearLayout) vRoot.findViewById(R.id.vInfoKb);
        vBps = (AppCompatTextView) vRoot.findViewById(R.id.vBps);
        vKb = (AppCompatTextView) vRoot.findViewById(R.id.vKb);
        vDefinitionLayout = (LinearLayout) vRoot.findViewById(R.id.vDefinitionLayout);
        vDefinition = (AppCompatTextView) vRoot.findViewById(R.id.vDefinition);
        vDefinitionArrow = (AppCompatImageView) vRoot.findViewById(R.id.vDefinitionArrow);
        vLayoutBattery = (FrameLayout) vRoot.findViewById(R.id.vLayoutBattery);
        // Both ProgressBar casts, here and for vTalkIcon, require a ProgressBar or subclass at
        // those ids; any other widget makes the constructor throw.
        vBatteryIcon = (android.widget.ProgressBar) vRoot.findViewById(R.id.vBatteryIcon);
        vBatteryPersent = (AppCompatTextView) vRoot.findViewById(R.id.vBatteryPersent);
        vBatteryChargeingImg = (AppCompatImageView) vRoot.findViewById(R.id.vBatteryChargeingImg);
        vPlaceHolder = (FrameLayout) vRoot.findViewById(R.id.vPlaceHolder);
        vSecurityPrompt = (AppCompatTextView) vRoot.findViewById(R.id.vSecurityPrompt);
        vPlayInfoLayout = (LinearLayout) vRoot.findViewById(R.id.vPlayInfoLayout);
        vPlayInfo = (AppCompatTextView) vRoot.findViewById(R.id.vPlayInfo);
        vSecurityIfFail = (AppCompatTextView) vRoot.findViewById(R.id.vSecurityIfFail);
        vTalkLayout = (LinearLayout) vRoot.findViewById(R.id.vTalkLayout);
        vTalkIcon = (android.widget.ProgressBar) vRoot.findViewById(R.id.vTalkIcon);
        vVolumeLayout = (LinearLayout) vRoot.findViewById(R.id.vVolumeLayout);
        vIVVolume = (AppCompatImageView) vRoot.findViewById(R.id.vIVVolume);
        vLayoutPtz = (RelativeLayout) vRoot.findViewById(R.id.vLayoutPtz);
        vPtzLeft = (AppCompatImageView) vRoot.findViewById(R.id.vPtzLeft);
        vPtzTop = (AppCompatImageView) vRoot.findViewById(R.id.vPtzTop);
        vPtzRight = (AppCompatImageView) vRoot.findViewById(R.id.vPtzRight);
        vPtzBottom = (AppCompatImageView) vRoot.findViewById(R.id.vPtzBottom);

        vExtraLayout = (LinearLayout) vRoot.findViewById(R.id.vExtraLayout);
        vUnionFrame = (FrameLayout) vRoot.findViewById(R.id.vUnionFrame);
        vPicUnion = (AppCompatImageView) vRoot.findViewById(R.id.vPicUnion);
        vPlanLayout = (FrameLayout) vRoot.findViewById(R.id.vPlanLayout);
        vPtzGuard = (FrameLayout) vRoot.findViewById(R.id.vPtzGuard);

        vFunction = (LinearLayout) vRoot.findViewById(R.id.vFunction);
        vSplitSwitch = (LinearLayout) vRoot.findViewById(R.id.vSplitSwitch);
        vSplitSwitchIcon = (AppCompatImageView) vRoot.findViewById(R.id.vSplitSwitchIcon);
        vSplitSwitchText = (AppCompatTextView) vRoot.findViewById(R.id.vSplitSwitchText);
        vSwitchVoice = (LinearLayout) vRoot.findViewById(R.id.vSwitchVoice);
        vIconSwitchVoice = (AppCompatImageView) vRoot.findViewById(R.id.vIconSwitchVoice);
        vTextSwitchVoice = (AppCompatTextView) vRoot.findViewById(R.id.vTextSwitchVoice);
        vRecord = (LinearLayout) vRoot.findViewById(R.id.vRecord);
        vIconRecord = (AppCompatImageView) vRoot.findViewById(R.id.vIconRecord);
        vTextRecord = (AppCompatTextView) vRoot.findViewById(R.id.vTextRecord);
        vCapture = (LinearLayout) vRoot.findViewById(R.id.vCapture);
        vIconCapture = (AppCompatImageView) vRoot.findViewById(R.id.vIconCapture);
        vTextCapture = (AppCompatTextView) vRoot.findViewById(R.id.vTextCapture);
        vFullScreen = (LinearLayout) vRoot.findViewById(R.id.vFullScreen);
        vMore = (LinearLayout) vRoot.findViewById(R.id.vMore);
        vIconMore = (AppCompatImageView) vRoot.findViewById(R.id.vIconMore);
        vTextMore = (AppCompatTextView) vRoot.findViewById(R.id.vTextMore);

        // vTabLayout uses the LinearLayoutTab widget, the same type VhNonetMain binds, so
        // R.id.vTabLayout in this layout must be that class or a subclass for the cast to succeed.
        vFuncContainer = (FrameLayout) vRoot.findViewById(R.id.vFuncContainer);
        vTabLayout = (LinearLayoutTab) vRoot.findViewById(R.id.vTabLayout);
    }
}
