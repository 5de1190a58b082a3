/*
 * Caches typed references to the child views of the layout named by LAYOUT_RES, so other code can
 * reach them through fields instead of repeated lookups. A caller supplies an already inflated
 * root view to the constructor, which resolves every field once against that root. The class has
 * no behaviour and registers no listeners. Its only state is the public fields, which keep
 * pointing at the views found at construction time.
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

public class VhRealPlayHalf {

    /**
     * Nothing in this class reads this constant. Because it is static and not final, any code can
     * reassign it, and every later reader then sees the new value.
     */
    public static int LAYOUT_RES = R.layout.layout_page_real_play_half;

    /**
     * Only the constructor fills these fields. A field with no matching lookup line there stays
     * null, so adding a view means adding both a field and a findViewById call.
     */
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
    public ProgressBar vBatteryIcon;
    public AppCompatTextView vBatteryPersent;
    public AppCompatImageView vBatteryChargeingImg;
    public SurfaceView vVideoSurface;
    public AppCompatTextView vSecurityPrompt;
    public LinearLayout vPlayInfoLayout;
    public AppCompatTextView vPlayInfo;
    public AppCompatTextView vSecurityIfFail;
    public LinearLayout vTalkLayout;
    public ProgressBar vTalkIcon;
    public LinearLayout vVolumeLayout;
    public AppCompatImageView vIVVolume;

    /**
     * This group is looked up from the same root as the rest. The holder keeps no link between
     * vLayoutPtz and the four direction views, so changing the visibility of one affects the
     * others only if the layout nests them.
     */
    public RelativeLayout vLayoutPtz;
    public AppCompatImageView vPtzLeft;
    public AppCompatImageView vPtzTop;
    public AppCompatImageView vPtzRight;
    public AppCompatImageView vPtzBottom;
    public FrameLayout vUnionFrame;
    public AppCompatImageView vPicUnion;
    public FrameLayout vPlanLayout;
    public FrameLayout vPtzGuard;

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
    public AppCompatImageView vIconMore;
    public AppCompatTextView vTextMore;
    public LinearLayout vExtraFunc;
    public FrameLayout vFuncContainer;
    public LinearLayoutTab vTabLayout;

    /**
     * Resolves each id with findViewById, which searches the given view and its descendants. It
     * returns null when an id is absent, so a root from a different layout leaves fields null
     * instead of failing here. The generic result is cast implicitly to each field's type, so an
     * id bound to a view of another class throws ClassCastException at that assignment. The
     * lookups are independent, and their order has no effect. If the layout repeats an id, the
     * first match found in the tree wins.
     */
    public VhRealPlayHalf(View view) {
        vBack = view.findViewById(R.id.vBack);
        vIconBack = view.findViewById(R.id.vIconBack);
        vSecurity = view.findViewById(R.id.vSecurity);
        vDeviceName = view.findViewById(R.id.vDeviceName);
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
        // Only the view reference is stored here. Surface creation and destruction are not
        // tracked, so code drawing into it has to wait for the SurfaceView's own surface
        // callbacks.
        vVideoSurface = view.findViewById(R.id.vVideoSurface);
        vSecurityPrompt = view.findViewById(R.id.vSecurityPrompt);
        vPlayInfoLayout = view.findViewById(R.id.vPlayInfoLayout);
        vPlayInfo = view.findViewById(R.id.vPlayInfo);
        vSecurityIfFail = view.findViewById(R.id.vSecurityIfFail);
        vTalkLayout = view.findViewById(R.id.vTalkLayout);
        vTalkIcon = view.findViewById(R.id.vTalkIcon);
        vVolumeLayout = view.findViewById(R.id.vVolumeLayout);
        vIVVolume = view.findViewById(R.id.vIVVolume);
        vLayoutPtz = view.findViewById(R.id.vLayoutPtz);
        vPtzLeft = view.findViewById(R.id.vPtzLeft);
        vPtzTop = view.findViewById(R.id.vPtzTop);
        vPtzRight = view.findViewById(R.id.vPtzRight);
        vPtzBottom = view.findViewById(R.id.vPtzBottom);
        vUnionFrame = view.findViewById(R.id.vUnionFrame);
        vPicUnion = view.findViewById(R.id.vPicUnion);
        vPlanLayout = view.findViewById(R.id.vPlanLayout);
        vPtzGuard = view.findViewById(R.id.vPtzGuard);
        vFunction = view.findViewById(R.id.vFunction);
        vSplitSwitch = view.findViewById(R.id.vSplitSwitch);
        vSplitSwitchIcon = view.findViewById(R.id.vSplitSwitchIcon);
        vSplitSwitchText = view.findViewById(R.id.vSplitSwitchText);
        vSwitchVoice = view.findViewById(R.id.vSwitchVoice);
        vIconSwitchVoice = view.findViewById(R.id.vIconSwitchVoice);
        vTextSwitchVoice = view.findViewById(R.id.vTextSwitchVoice);
        vRecord = view.findViewById(R.id.vRecord);
        vIconRecord = view.findViewById(R.id.vIconRecord);
        vTextRecord = view.findViewById(R.id.vTextRecord);
        vCapture = view.findViewById(R.id.vCapture);
        vIconCapture = view.findViewById(R.id.vIconCapture);
        vTextCapture = view.findViewById(R.id.vTextCapture);
        vFullScreen = view.findViewById(R.id.vFullScreen);
        vIconMore = view.findViewById(R.id.vIconMore);
        vTextMore = view.findViewById(R.id.vTextMore);
        vExtraFunc = view.findViewById(R.id.vExtraFunc);
        vFuncContainer = view.findViewById(R.id.vFuncContainer);
        // The field has the library type LinearLayoutTab. If the layout declares this id on a
        // plain LinearLayout, this assignment throws ClassCastException.
        vTabLayout = view.findViewById(R.id.vTabLayout);
    }

}
