/*
 * Binds the views of the landscape page in one constructor pass: a SurfaceView for the picture, a
 * title area with back control and device name, status texts and a battery gauge, a four-arrow Ptz
 * pad, a row of function buttons, a zoom control and a talk indicator. The holder keeps only
 * references, with no listeners and no state, so screen code drives everything through the public
 * fields.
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
import com.pw.sdk.android.ext.widget.ZoomControlView;

/**
 * LAYOUT_RES is static and not final, so one value is shared by every instance and any code may
 * reassign it. The constructor never reads it, so a view from another layout goes undetected and
 * leaves fields null.
 */
public class VhNoNetRealPlayLand {
    public static int LAYOUT_RES =
            R.layout.layout_page_no_net_real_play_land;

    /**
     * Drawing to this SurfaceView must wait until its SurfaceHolder reports the surface created,
     * and must stop when it reports it destroyed. The surface is torn down while the view is
     * hidden or detached.
     */
    public SurfaceView vVideoSurface;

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
    /**
     * Battery level is shown through this ProgressBar's progress, which is clamped to 0..max, with
     * max 100 unless the layout sets another. With max 100, a value of 65 fills 65 percent and 130
     * shows as full.
     */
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
    /**
     * From here on, each function button is three fields: its LinearLayout, an icon and a label.
     * Changing a button's look or availability therefore touches all three.
     */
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

    public ZoomControlView vZoomControl;
    public FrameLayout vLayoutSwitchModel;
    public LinearLayout vTalkLayout;
    /**
     * Like vBatteryIcon this is a ProgressBar, so it follows its progress value, or spins and
     * ignores progress if the layout makes it indeterminate.
     */
    public ProgressBar vTalkIcon;

    /**
     * Runs all 49 lookups once. findViewById walks itemView and its descendants and returns the
     * first match, or null if there is none, so a missing id leaves that field null. A view of a
     * different type under a matching id throws ClassCastException on assignment.
     */
    public VhNoNetRealPlayLand(View itemView) {
        vVideoSurface = itemView.findViewById(R.id.vVideoSurface);
        vSplitHolder = itemView.findViewById(R.id.vSplitHolder);
        vOtherFunc = itemView.findViewById(R.id.vOtherFunc);
        vBack = itemView.findViewById(R.id.vBack);
        vIconBack = itemView.findViewById(R.id.vIconBack);
        vTitleContent = itemView.findViewById(R.id.vTitleContent);
        vSecurity = itemView.findViewById(R.id.vSecurity);
        vDeviceName = itemView.findViewById(R.id.vDeviceName);
        vLayoutStatus = itemView.findViewById(R.id.vLayoutStatus);
        vLiveOrPlayback = itemView.findViewById(R.id.vLiveOrPlayback);
        vTime = itemView.findViewById(R.id.vTime);
        vInfoKb = itemView.findViewById(R.id.vInfoKb);
        vBps = itemView.findViewById(R.id.vBps);
        vKb = itemView.findViewById(R.id.vKb);
        vDefinitionLayout = itemView.findViewById(R.id.vDefinitionLayout);
        vDefinition = itemView.findViewById(R.id.vDefinition);
        vDefinitionArrow = itemView.findViewById(R.id.vDefinitionArrow);
        vLayoutBattery = itemView.findViewById(R.id.vLayoutBattery);
        vBatteryIcon = itemView.findViewById(R.id.vBatteryIcon);
        vBatteryPersent = itemView.findViewById(R.id.vBatteryPersent);
        vBatteryChargeingImg = itemView.findViewById(R.id.vBatteryChargeingImg);
        vSecurityPrompt = itemView.findViewById(R.id.vSecurityPrompt);
        vPlayInfoLayout = itemView.findViewById(R.id.vPlayInfoLayout);
        vPlayInfo = itemView.findViewById(R.id.vPlayInfo);
        vLayoutPtz = itemView.findViewById(R.id.vLayoutPtz);
        vPtzLeft = itemView.findViewById(R.id.vPtzLeft);
        vPtzTop = itemView.findViewById(R.id.vPtzTop);
        vPtzRight = itemView.findViewById(R.id.vPtzRight);
        vPtzBottom = itemView.findViewById(R.id.vPtzBottom);
        vFunction = itemView.findViewById(R.id.vFunction);
        vSplitView = itemView.findViewById(R.id.vSplitView);
        vSplitViewIcon = itemView.findViewById(R.id.vSplitViewIcon);
        vSplitViewText = itemView.findViewById(R.id.vSplitViewText);
        vSwitchVoice = itemView.findViewById(R.id.vSwitchVoice);
        vIconSwitchVoice = itemView.findViewById(R.id.vIconSwitchVoice);
        vTextSwitchVoice = itemView.findViewById(R.id.vTextSwitchVoice);
        vTalk = itemView.findViewById(R.id.vTalk);
        vIconTalk = itemView.findViewById(R.id.vIconTalk);
        vTextTalk = itemView.findViewById(R.id.vTextTalk);
        vRecord = itemView.findViewById(R.id.vRecord);
        vIconRecord = itemView.findViewById(R.id.vIconRecord);
        vTextRecord = itemView.findViewById(R.id.vTextRecord);
        vCapture = itemView.findViewById(R.id.vCapture);
        vIconCapture = itemView.findViewById(R.id.vIconCapture);
        vTextCapture = itemView.findViewById(R.id.vTextCapture);
        vZoomControl = itemView.findViewById(R.id.vZoomControl);
        vLayoutSwitchModel = itemView.findViewById(R.id.vLayoutSwitchModel);
        vTalkLayout = itemView.findViewById(R.id.vTalkLayout);
        vTalkIcon = itemView.findViewById(R.id.vTalkIcon);
    }
}
