/*
 * Gives the split real-play page typed, public access to its views: the constructor calls
 * findViewById once per field on the given parent and stores each result. It does nothing else, so
 * there are no listeners, no inflation and no state besides these references. A caller inflates
 * the layout named by LAYOUT_RES first and then hands its root to the constructor; after that, the
 * page's code reads and drives the views through these fields. The fields are public and not
 * final, so any holder of the object can read or replace them.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.app3600eyes.R;
import com.pw.sdk.android.ext.widget.ZoomControlView;
import com.un.componentax.widget.tablayout.LinearLayoutTab;

import me.relex.circleindicator.CircleIndicator3;

public class VhRealPlaySplit {
    /**
     * Static and not final, and never read by the constructor; it only tells callers which layout
     * to inflate, and a change to it applies to every later use of the class.
     */
    public static int LAYOUT_RES = R.layout.layout_page_real_play_split;

    /**
     * View.findViewById also checks the view it is called on, so if the parent passed in carries
     * this id, vAll is that parent itself.
     */
    public FrameLayout vAll;
    //竖屏图层
    public SurfaceView vSurfacePortrait;
    //横屏图层
    public SurfaceView vSurfaceLand;
    /**
     * Looked up separately from vSurfaceLand; a layout that lacks either id leaves only that one
     * field null.
     */
    public SurfaceView vSurfaceLand2;
    public LottieAnimationView vClickAnim;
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
    public ProgressBar vBatteryIcon;
    public AppCompatTextView vBatteryPersent;
    public AppCompatImageView vBatteryChargeingImg;
    public FrameLayout vLayoutVideoHolder;
    public FrameLayout vLayoutLandVideo;
    public FrameLayout vViewPagerParent;
    /**
     * The pager gets no adapter here, and vIndicator below is not attached to it; a caller must do
     * both before pages appear or the indicator tracks the position.
     */
    public ViewPager2 vViewPager;
    public AppCompatTextView vSecurityPrompt;
    public LinearLayout vPlayInfoLayout;
    public AppCompatTextView vPlayInfo;
    public AppCompatTextView vSecurityIfFail;
    public LinearLayout vTalkLayout;
    public ProgressBar vTalkIcon;
    public LinearLayout vVolumeLayout;
    public AppCompatImageView vIVVolume;
    public ZoomControlView vZoomControl;
    public FrameLayout vPlaceHolder;
    /**
     * The four arrow images are held as separate fields with no click handling bound here, so
     * callers wire each direction themselves.
     */
    public RelativeLayout vLayoutPtz;
    public AppCompatImageView vPtzLeft;
    public AppCompatImageView vPtzTop;
    public AppCompatImageView vPtzRight;
    public AppCompatImageView vPtzBottom;
    public FrameLayout vLayoutVideoBottom;
    public CircleIndicator3 vIndicator;
    public FrameLayout vLayoutSwitchModel;

    //整个下方的扩展部分
    public LinearLayout vExtraLayout;
    public LinearLayout vFuncParentLayout;
    public FrameLayout vUnionFrame;
    public AppCompatImageView vPicUnion;
    public FrameLayout vPlanLayout;
    public FrameLayout vPtzGuard;

    //功能部分 + tab部分
    public LinearLayout vFunction;
    /**
     * Each action in this row is kept as three fields, the LinearLayout container, its icon and
     * its text, so a caller can take clicks on the container and swap the icon or label on their
     * own.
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

    /**
     * These views are only looked up; nothing is added to vFuncContainer or selected in vTabLayout
     * here.
     */
    public ConstraintLayout vFuncContainerParent;
    public FrameLayout vFuncContainer;
    /**
     * Typed as plain View, so any widget with this id passes the assignment without a cast
     * failure.
     */
    public View vExtraSubHolder;
    public LinearLayoutTab vTabLayout;

    /**
     * Expects parent to be an inflated hierarchy holding every id below. A missing id leaves its
     * field null with no error here, so the fault only shows later as a NullPointerException at
     * first use; an id that belongs to a view of another class throws ClassCastException right in
     * this constructor, because the generic result of findViewById is cast to the field's type on
     * assignment. The lookups do not depend on each other, so their order does not matter.
     */
    public VhRealPlaySplit(View parent) {
        this.vAll = parent.findViewById(R.id.vAll);
        this.vSurfacePortrait = parent.findViewById(R.id.vSurfacePortrait);
        this.vSurfaceLand = parent.findViewById(R.id.vSurfaceLand);
        this.vSurfaceLand2 = parent.findViewById(R.id.vSurfaceLand2);
        this.vClickAnim = parent.findViewById(R.id.vClickAnim);
        this.vTitleBar = parent.findViewById(R.id.vTitleBar);
        this.vBack = parent.findViewById(R.id.vBack);
        this.vIconBack = parent.findViewById(R.id.vIconBack);
        this.vSecurity = parent.findViewById(R.id.vSecurity);
        this.vDeviceName = parent.findViewById(R.id.vDeviceName);
        this.vSetting = parent.findViewById(R.id.vSetting);
        this.vSettingIconMore = parent.findViewById(R.id.vSettingIconMore);
        this.vTitleSeparator = parent.findViewById(R.id.vTitleSeparator);
        this.vLiveOrPlayback = parent.findViewById(R.id.vLiveOrPlayback);
        this.vTime = parent.findViewById(R.id.vTime);
        this.vInfoKb = parent.findViewById(R.id.vInfoKb);
        this.vBps = parent.findViewById(R.id.vBps);
        this.vKb = parent.findViewById(R.id.vKb);
        this.vDefinitionLayout = parent.findViewById(R.id.vDefinitionLayout);
        this.vDefinition = parent.findViewById(R.id.vDefinition);
        this.vDefinitionArrow = parent.findViewById(R.id.vDefinitionArrow);
        this.vLayoutBattery = parent.findViewById(R.id.vLayoutBattery);
        this.vBatteryIcon = parent.findViewById(R.id.vBatteryIcon);
        // These id spellings must match the layout exactly; renaming one here without the layout
        // leaves the reference unresolved and the build fails.
        this.vBatteryPersent = parent.findViewById(R.id.vBatteryPersent);
        this.vBatteryChargeingImg = parent.findViewById(R.id.vBatteryChargeingImg);
        this.vLayoutVideoHolder = parent.findViewById(R.id.vLayoutVideoHolder);
        this.vLayoutLandVideo = parent.findViewById(R.id.vLayoutLandVideo);
        this.vViewPagerParent = parent.findViewById(R.id.vViewPagerParent);
        this.vViewPager = parent.findViewById(R.id.vViewPager);
        this.vSecurityPrompt = parent.findViewById(R.id.vSecurityPrompt);
        this.vPlayInfoLayout = parent.findViewById(R.id.vPlayInfoLayout);
        this.vPlayInfo = parent.findViewById(R.id.vPlayInfo);
        this.vSecurityIfFail = parent.findViewById(R.id.vSecurityIfFail);
        this.vTalkLayout = parent.findViewById(R.id.vTalkLayout);
        this.vTalkIcon = parent.findViewById(R.id.vTalkIcon);
        this.vVolumeLayout = parent.findViewById(R.id.vVolumeLayout);
        this.vIVVolume = parent.findViewById(R.id.vIVVolume);
        this.vZoomControl = parent.findViewById(R.id.vZoomControl);
        this.vPlaceHolder = parent.findViewById(R.id.vPlaceHolder);
        this.vLayoutPtz = parent.findViewById(R.id.vLayoutPtz);
        this.vPtzLeft = parent.findViewById(R.id.vPtzLeft);
        this.vPtzTop = parent.findViewById(R.id.vPtzTop);
        this.vPtzRight = parent.findViewById(R.id.vPtzRight);
        this.vPtzBottom = parent.findViewById(R.id.vPtzBottom);
        this.vLayoutVideoBottom = parent.findViewById(R.id.vLayoutVideoBottom);
        this.vIndicator = parent.findViewById(R.id.vIndicator);
        this.vLayoutSwitchModel = parent.findViewById(R.id.vLayoutSwitchModel);
        // The bottom section keeps whatever visibility the layout gives it; the holder changes
        // none.
        this.vExtraLayout = parent.findViewById(R.id.vExtraLayout);
        this.vFuncParentLayout = parent.findViewById(R.id.vFuncParentLayout);
        this.vUnionFrame = parent.findViewById(R.id.vUnionFrame);
        this.vPicUnion = parent.findViewById(R.id.vPicUnion);
        this.vPlanLayout = parent.findViewById(R.id.vPlanLayout);
        this.vPtzGuard = parent.findViewById(R.id.vPtzGuard);
        this.vFunction = parent.findViewById(R.id.vFunction);
        this.vSplitSwitch = parent.findViewById(R.id.vSplitSwitch);
        this.vSplitSwitchIcon = parent.findViewById(R.id.vSplitSwitchIcon);
        this.vSplitSwitchText = parent.findViewById(R.id.vSplitSwitchText);
        this.vSwitchVoice = parent.findViewById(R.id.vSwitchVoice);
        this.vIconSwitchVoice = parent.findViewById(R.id.vIconSwitchVoice);
        this.vTextSwitchVoice = parent.findViewById(R.id.vTextSwitchVoice);
        this.vRecord = parent.findViewById(R.id.vRecord);
        this.vIconRecord = parent.findViewById(R.id.vIconRecord);
        this.vTextRecord = parent.findViewById(R.id.vTextRecord);
        this.vCapture = parent.findViewById(R.id.vCapture);
        this.vIconCapture = parent.findViewById(R.id.vIconCapture);
        this.vTextCapture = parent.findViewById(R.id.vTextCapture);
        this.vFullScreen = parent.findViewById(R.id.vFullScreen);
        this.vFullScreenIcon = parent.findViewById(R.id.vFullScreenIcon);
        this.vFullScreenText = parent.findViewById(R.id.vFullScreenText);
        this.vMore = parent.findViewById(R.id.vMore);
        this.vIconMore = parent.findViewById(R.id.vIconMore);
        this.vTextMore = parent.findViewById(R.id.vTextMore);
        this.vFuncContainerParent = parent.findViewById(R.id.vFuncContainerParent);
        this.vFuncContainer = parent.findViewById(R.id.vFuncContainer);
        this.vExtraSubHolder = parent.findViewById(R.id.vExtraSubHolder);
        this.vTabLayout = parent.findViewById(R.id.vTabLayout);
    }
}
