/*
 * Binds the views of the split real-play page, which carries both a portrait and a landscape
 * picture. It holds a title bar with status and battery, a landscape video area with a ViewPager2
 * and dot indicator, info texts, talk and volume overlays, zoom and a Ptz pad, extra function
 * frames, a row of function buttons and a tab strip. The constructor fills all 71 fields once from
 * the given view. Page code then reads and changes them through these references, and nothing here
 * holds state or listeners.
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
import androidx.viewpager2.widget.ViewPager2;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.widget.ZoomControlView;
import com.un.componentax.widget.tablayout.LinearLayoutTab;

import me.relex.circleindicator.CircleIndicator3;

/**
 * LAYOUT_RES is static and not final, and the constructor never reads it, so nothing ties the
 * given view to that layout. Ids absent from the view leave fields null.
 */
public class VhNoNetRealPlaySplit {
    public static int LAYOUT_RES =
            R.layout.layout_page_no_net_real_play_split;

    public FrameLayout vAll;
    /**
     * vSurfacePortrait and vSurfaceLand are two separate SurfaceViews, each creating and
     * destroying its own surface as it is shown, hidden or detached. Drawing must follow the
     * holder callbacks of whichever one is in use.
     */
    public SurfaceView vSurfacePortrait;

    //head begin
    public LinearLayout vTitleBar;
    public LinearLayout vBack;
    public AppCompatImageView vIconBack;
    public AppCompatImageView vSecurity;
    public AppCompatTextView vDeviceName;
    public LinearLayout vSetting;
    public AppCompatImageView vSettingIconMore;

    public FrameLayout vTitleSeparator;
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
     * As in VhNoNetRealPlayLand, battery level goes through ProgressBar progress clamped to
     * 0..max. With max 100, a value of 140 shows as full.
     */
    public ProgressBar vBatteryIcon;
    public AppCompatTextView vBatteryPersent;
    public AppCompatImageView vBatteryChargeingImg;
    //head end

    public FrameLayout vLayoutVideoHolder;

    //land video begin
    public FrameLayout vLayoutLandVideo;

    public FrameLayout vViewPagerParent;
    /**
     * ViewPager2 builds its pages through an adapter, so views inside its pages are never among
     * the lookups below. The pager shows nothing until an adapter is set.
     */
    public ViewPager2 vViewPager;

    public SurfaceView vSurfaceLand;

    public AppCompatTextView vSecurityPrompt;
    public LinearLayout vPlayInfoLayout;
    public AppCompatTextView vPlayInfo;
    public AppCompatTextView vSecurityIfFail;

    public LinearLayout vTalkLayout;
    /**
     * Another ProgressBar; in indeterminate mode it animates and ignores its progress value.
     */
    public ProgressBar vTalkIcon;

    public LinearLayout vVolumeLayout;
    public AppCompatImageView vIVVolume;

    public ZoomControlView vZoomControl;
    public FrameLayout vPlaceHolder;
    /**
     * The Ptz pad's RelativeLayout and its four direction images are separate fields, so each
     * direction image can take its own handler.
     */
    public RelativeLayout vLayoutPtz;
    public AppCompatImageView vPtzLeft;
    public AppCompatImageView vPtzTop;
    public AppCompatImageView vPtzRight;
    public AppCompatImageView vPtzBottom;
    public FrameLayout vLayoutVideoBottom;
    /**
     * CircleIndicator3 draws one dot per page only after it is linked to a ViewPager2 with
     * setViewPager. The constructor does not link it to vViewPager, so that step has to follow
     * construction.
     */
    public CircleIndicator3 vIndicator;
    public FrameLayout vLayoutSwitchModel;
    //land video end

    //function begin
    public LinearLayout vExtraLayout;

    public FrameLayout vUnionFrame;
    public AppCompatImageView vPicUnion;

    public FrameLayout vPlanLayout;

    public FrameLayout vPtzGuard;
    //function end

    //functionInner begin
    public LinearLayout vFunction;
    /**
     * From vSplitSwitch on, each function button is a LinearLayout plus an icon and a label, six
     * buttons in all, so changing one button's state touches three fields.
     */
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
    public AppCompatImageView vFullScreenIcon;
    public AppCompatTextView vFullScreenText;
    public LinearLayout vMore;
    public AppCompatImageView vIconMore;
    public AppCompatTextView vTextMore;
    //functionInner end

    public FrameLayout vFuncContainer;

    /**
     * vTabLayout uses the same id as in VhNoNetLogin, but each holder looks it up in the view it
     * is given. The two refer to one instance only if built from the same view.
     */
    public LinearLayoutTab vTabLayout;

    /**
     * Runs the 71 lookups in field order, which may change freely since no lookup depends on
     * another. Each findViewById walks the tree from itemView and returns the first view with the
     * id, or null. An id appearing twice yields only the first in traversal order, and a type
     * mismatch throws ClassCastException.
     */
    public VhNoNetRealPlaySplit(View itemView) {
        vAll = itemView.findViewById(R.id.vAll);
        vSurfacePortrait = itemView.findViewById(R.id.vSurfacePortrait);
        vTitleBar = itemView.findViewById(R.id.vTitleBar);
        vBack = itemView.findViewById(R.id.vBack);
        vIconBack = itemView.findViewById(R.id.vIconBack);
        vSecurity = itemView.findViewById(R.id.vSecurity);
        vDeviceName = itemView.findViewById(R.id.vDeviceName);
        vSetting = itemView.findViewById(R.id.vSetting);
        vSettingIconMore = itemView.findViewById(R.id.vSettingIconMore);
        vTitleSeparator = itemView.findViewById(R.id.vTitleSeparator);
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
        vLayoutVideoHolder = itemView.findViewById(R.id.vLayoutVideoHolder);
        vLayoutLandVideo = itemView.findViewById(R.id.vLayoutLandVideo);
        vViewPagerParent = itemView.findViewById(R.id.vViewPagerParent);
        vViewPager = itemView.findViewById(R.id.vViewPager);
        vSurfaceLand = itemView.findViewById(R.id.vSurfaceLand);
        vSecurityPrompt = itemView.findViewById(R.id.vSecurityPrompt);
        vPlayInfoLayout = itemView.findViewById(R.id.vPlayInfoLayout);
        vPlayInfo = itemView.findViewById(R.id.vPlayInfo);
        vSecurityIfFail = itemView.findViewById(R.id.vSecurityIfFail);
        vTalkLayout = itemView.findViewById(R.id.vTalkLayout);
        vTalkIcon = itemView.findViewById(R.id.vTalkIcon);
        vVolumeLayout = itemView.findViewById(R.id.vVolumeLayout);
        vIVVolume = itemView.findViewById(R.id.vIVVolume);
        vZoomControl = itemView.findViewById(R.id.vZoomControl);
        vPlaceHolder = itemView.findViewById(R.id.vPlaceHolder);
        vLayoutPtz = itemView.findViewById(R.id.vLayoutPtz);
        vPtzLeft = itemView.findViewById(R.id.vPtzLeft);
        vPtzTop = itemView.findViewById(R.id.vPtzTop);
        vPtzRight = itemView.findViewById(R.id.vPtzRight);
        vPtzBottom = itemView.findViewById(R.id.vPtzBottom);
        vLayoutVideoBottom = itemView.findViewById(R.id.vLayoutVideoBottom);
        vIndicator = itemView.findViewById(R.id.vIndicator);
        vLayoutSwitchModel = itemView.findViewById(R.id.vLayoutSwitchModel);
        vExtraLayout = itemView.findViewById(R.id.vExtraLayout);
        vUnionFrame = itemView.findViewById(R.id.vUnionFrame);
        vPicUnion = itemView.findViewById(R.id.vPicUnion);
        vPlanLayout = itemView.findViewById(R.id.vPlanLayout);
        vPtzGuard = itemView.findViewById(R.id.vPtzGuard);
        vFunction = itemView.findViewById(R.id.vFunction);
        vSplitSwitch = itemView.findViewById(R.id.vSplitSwitch);
        vSplitSwitchIcon = itemView.findViewById(R.id.vSplitSwitchIcon);
        vSplitSwitchText = itemView.findViewById(R.id.vSplitSwitchText);
        vSwitchVoice = itemView.findViewById(R.id.vSwitchVoice);
        vIconSwitchVoice = itemView.findViewById(R.id.vIconSwitchVoice);
        vTextSwitchVoice = itemView.findViewById(R.id.vTextSwitchVoice);
        vRecord = itemView.findViewById(R.id.vRecord);
        vIconRecord = itemView.findViewById(R.id.vIconRecord);
        vTextRecord = itemView.findViewById(R.id.vTextRecord);
        vCapture = itemView.findViewById(R.id.vCapture);
        vIconCapture = itemView.findViewById(R.id.vIconCapture);
        vTextCapture = itemView.findViewById(R.id.vTextCapture);
        vFullScreen = itemView.findViewById(R.id.vFullScreen);
        vFullScreenIcon = itemView.findViewById(R.id.vFullScreenIcon);
        vFullScreenText = itemView.findViewById(R.id.vFullScreenText);
        vMore = itemView.findViewById(R.id.vMore);
        vIconMore = itemView.findViewById(R.id.vIconMore);
        vTextMore = itemView.findViewById(R.id.vTextMore);
        vFuncContainer = itemView.findViewById(R.id.vFuncContainer);
        vTabLayout = itemView.findViewById(R.id.vTabLayout);
    }
}
