/*
 * Holds typed references to the views of the layout named by LAYOUT_RES, resolved once by the
 * constructor from a root view the caller supplies. Compared with VhRealPlayHalf, it adds a second
 * SurfaceView with its own container, a ZoomControlView, a Lottie animation view and a separate
 * vTalk control group. It has no tab layout. Other code reads and writes the public fields
 * directly, and the holder itself changes nothing after construction.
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

import com.airbnb.lottie.LottieAnimationView;
import com.app3600eyes.R;
import com.pw.sdk.android.ext.widget.ZoomControlView;

public class VhRealPlayLand {

    /**
     * Like the constant in VhRealPlayHalf, this is static and not final, so a reassignment changes
     * what every later reader sees. Nothing in this class reads it.
     */
    public static int LAYOUT_RES = R.layout.layout_page_real_play_land;

    public SurfaceView vVideoSurface;
    public FrameLayout vVideo2Layout;
    /**
     * vVideoSurface and vVideoSurface2 are separate SurfaceViews, each with its own surface. Code
     * rendering into both has to track each surface's lifecycle on its own.
     */
    public SurfaceView vVideoSurface2;
    public AppCompatImageView vSwitchLocation;
    public FrameLayout vSplitHolder;
    public LinearLayout vOtherFunc;
    public LinearLayout vBack;
    public AppCompatImageView vIconBack;
    public LinearLayout vTitleContent;
    public AppCompatImageView vSecurity;
    public AppCompatTextView vDeviceName;
    public LinearLayout vLayoutStatus;
    public AppCompatTextView vLiveOrPlayback;
    public AppCompatTextView vTime;
    public LinearLayout vInfoKb;
    public AppCompatTextView vBps;
    public AppCompatTextView vKb;
    public LinearLayout vDefinitionLayout;
    public AppCompatTextView vDefinition;
    public AppCompatImageView vDefinitionArrow;
    public FrameLayout vLayoutBattery;
    public ProgressBar vBatteryIcon;
    public AppCompatTextView vBatteryPersent;
    public AppCompatImageView vBatteryChargeingImg;
    public AppCompatTextView vSecurityPrompt;
    public LinearLayout vPlayInfoLayout;
    public AppCompatTextView vPlayInfo;
    public RelativeLayout vLayoutPtz;
    public AppCompatImageView vPtzLeft;
    public AppCompatImageView vPtzTop;
    public AppCompatImageView vPtzRight;
    public AppCompatImageView vPtzBottom;

    public LinearLayout vFunction;
    public LinearLayout vSplitView;
    public AppCompatImageView vSplitViewIcon;
    public AppCompatTextView vSplitViewText;
    public LinearLayout vSwitchVoice;
    public AppCompatImageView vIconSwitchVoice;
    public AppCompatTextView vTextSwitchVoice;
    public LinearLayout vTalk;
    public AppCompatImageView vIconTalk;
    public AppCompatTextView vTextTalk;
    public LinearLayout vRecord;
    public AppCompatImageView vIconRecord;
    public AppCompatTextView vTextRecord;
    public LinearLayout vCapture;
    public AppCompatImageView vIconCapture;
    public AppCompatTextView vTextCapture;
    public AppCompatImageView vControlMenuHolder;
    /**
     * ZoomControlView comes from the SDK's widget package. The id must be bound to that class or a
     * subclass, or the constructor's assignment throws ClassCastException.
     */
    public ZoomControlView vZoomControl;
    public FrameLayout vLayoutSwitchModel;
    public AppCompatImageView vControlMenu;
    /**
     * LottieAnimationView is the Lottie library's view. Holding the reference here does not load
     * or start any animation.
     */
    public LottieAnimationView vClickAnim;
    public LinearLayout vTalkLayout;
    public ProgressBar vTalkIcon;

    /**
     * Each lookup searches the passed view and its subtree, so the root must be the inflated
     * layout itself or an ancestor of it. A missing id leaves that field null with no error here,
     * and a view of the wrong class throws ClassCastException on assignment. Only references are
     * stored. A view later removed from the tree stays reachable through its field for as long as
     * the holder is kept.
     */
    public VhRealPlayLand(View view) {
        vVideoSurface = view.findViewById(R.id.vVideoSurface);
        vVideo2Layout = view.findViewById(R.id.vVideo2Layout);
        vVideoSurface2 = view.findViewById(R.id.vVideoSurface2);
        vSwitchLocation = view.findViewById(R.id.vSwitchLocation);
        vSplitHolder = view.findViewById(R.id.vSplitHolder);
        vOtherFunc = view.findViewById(R.id.vOtherFunc);
        vBack = view.findViewById(R.id.vBack);
        vIconBack = view.findViewById(R.id.vIconBack);
        vTitleContent = view.findViewById(R.id.vTitleContent);
        vSecurity = view.findViewById(R.id.vSecurity);
        vDeviceName = view.findViewById(R.id.vDeviceName);
        vLayoutStatus = view.findViewById(R.id.vLayoutStatus);
        vLiveOrPlayback = view.findViewById(R.id.vLiveOrPlayback);
        vTime = view.findViewById(R.id.vTime);
        vInfoKb = view.findViewById(R.id.vInfoKb);
        vBps = view.findViewById(R.id.vBps);
        vKb = view.findViewById(R.id.vKb);
        vDefinitionLayout = view.findViewById(R.id.vDefinitionLayout);
        vDefinition = view.findViewById(R.id.vDefinition);
        vDefinitionArrow = view.findViewById(R.id.vDefinitionArrow);
        vLayoutBattery = view.findViewById(R.id.vLayoutBattery);
        vBatteryIcon = view.findViewById(R.id.vBatteryIcon);
        vBatteryPersent = view.findViewById(R.id.vBatteryPersent);
        vBatteryChargeingImg = view.findViewById(R.id.vBatteryChargeingImg);
        vSecurityPrompt = view.findViewById(R.id.vSecurityPrompt);
        vPlayInfoLayout = view.findViewById(R.id.vPlayInfoLayout);
        vPlayInfo = view.findViewById(R.id.vPlayInfo);
        vLayoutPtz = view.findViewById(R.id.vLayoutPtz);
        vPtzLeft = view.findViewById(R.id.vPtzLeft);
        vPtzTop = view.findViewById(R.id.vPtzTop);
        vPtzRight = view.findViewById(R.id.vPtzRight);
        vPtzBottom = view.findViewById(R.id.vPtzBottom);
        vFunction = view.findViewById(R.id.vFunction);
        vSplitView = view.findViewById(R.id.vSplitView);
        vSplitViewIcon = view.findViewById(R.id.vSplitViewIcon);
        vSplitViewText = view.findViewById(R.id.vSplitViewText);
        vSwitchVoice = view.findViewById(R.id.vSwitchVoice);
        vIconSwitchVoice = view.findViewById(R.id.vIconSwitchVoice);
        vTextSwitchVoice = view.findViewById(R.id.vTextSwitchVoice);
        vTalk = view.findViewById(R.id.vTalk);
        vIconTalk = view.findViewById(R.id.vIconTalk);
        vTextTalk = view.findViewById(R.id.vTextTalk);
        vRecord = view.findViewById(R.id.vRecord);
        vIconRecord = view.findViewById(R.id.vIconRecord);
        vTextRecord = view.findViewById(R.id.vTextRecord);
        vCapture = view.findViewById(R.id.vCapture);
        vIconCapture = view.findViewById(R.id.vIconCapture);
        vTextCapture = view.findViewById(R.id.vTextCapture);
        vControlMenuHolder = view.findViewById(R.id.vControlMenuHolder);
        vZoomControl = view.findViewById(R.id.vZoomControl);
        vLayoutSwitchModel = view.findViewById(R.id.vLayoutSwitchModel);
        vControlMenu = view.findViewById(R.id.vControlMenu);
        vClickAnim = view.findViewById(R.id.vClickAnim);
        // vTalkLayout and vTalkIcon use ids distinct from the vTalk group above. Changing vTalk's
        // visibility does not affect them unless the layout nests them inside it.
        vTalkLayout = view.findViewById(R.id.vTalkLayout);
        vTalkIcon = view.findViewById(R.id.vTalkIcon);
    }

}
