/*
 * Builds and drives a light-control settings screen for the current device: four selectable rows
 * (off, always on, induction and timer plan), a mask layer for loading and failure, and per-mode
 * sliders and time pickers. onInitView creates the rows and fills items and vhMask, which
 * initDataEvent and initViewEvent then read, so it must run before them. The PwModLedStateD held
 * in DataRepoDeviceSetting.liveDataLedCtlD is the one source for what is drawn: its observer ticks
 * the row of the active mode and fills that row's controls. User actions go out through setMode,
 * which changes the mode on the shared object itself, or setOrReset, which sends a modified clone
 * and posts either the clone or the old object depending on the device call's result. Both run the
 * device call in a task given to ThreadExeUtil.execGlobal, behind a modal progress dialog.
 */
package com.pw.app.ipcpro.presenter.device.setting.light;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.lifecycle.LifecycleOwner;

import app.livedata.NonNullObserver;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.DialogTimePicker;
import com.pw.app.ipcpro.component.common.adapter.AdapterSetting;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingLampdDetect;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingLampdOn;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingLampdPlan;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSubtitle;
import com.pw.app.ipcpro.viewholder.VhItemMaskPrompt;
import com.pw.app.ipcpro.viewholder.VhLightSettingD;
import com.pw.app.ipcpro.viewmodel.device.setting.light.VmLightSettingD;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.itf.OnIntArrayResult;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModLedStateD;
import com.un.componentax.widget.SettingList;

import java.util.Map;

/**
 * mFragmentActivity, used below for strings, inflation, dialogs, toasts and finishing the screen,
 * is inherited from PresenterAndroidBase rather than declared here.
 */
public class PresenterLightSettingD extends PresenterAndroidBase
{
    VhLightSettingD vh;
    VmLightSettingD vm;

    /**
     * Wraps the mask prompt view that onInitView inflates over vh.vContainer; the
     * liveDataLedCtlStateD observer toggles only its loading and fail layers, so it must be set
     * before initDataEvent runs.
     */
    VhItemMaskPrompt vhMask;

    /**
     * Row keys: each one is passed to SettingList.Builder.addItem, looked up in items to find that
     * row's view by tag, and compared in setMode to pick the LED mode to send.
     */
    final private String ID_OFF = "id_off";
    final private String ID_ON = "id_on";
    final private String ID_AUTO = "id_auto";
    final private String ID_PLAN = "id_plan";

    /**
     * Tag objects returned by settings.getTags(), keyed by the row ids above; every row lookup in
     * the observer and in the click setup goes through this map and skips the row when its key
     * gives null.
     */
    Map<String, Object> items;

    /**
     * Builds the four light rows and the mask overlay; it fills items and vhMask, which the later
     * hooks dereference without a null check, so calling initDataEvent or initViewEvent before
     * this throws a NullPointerException.
     */
    @Override
    public void onInitView()
    {
        super.onInitView();

        // Rows are collected in the builder first and only turned into a view by the createView
        // call further down, after all four have been added.
        final SettingList.Builder settings = new SettingList.Builder();
        settings.setAdapter(new AdapterSetting(mFragmentActivity));

        final int did = DataRepoDeviceSetting.getInstance().getDeviceId();
        DataRepoDevices.getInstance().getDevice(did);

        {
            // Every row uses "light" both as its group name and as the group argument to addItem,
            // so the four rows share one group.
            final ModelAppSetting item = new ModelAppSetting();
            item.setGroupName("light");
            item.setSettingName(mFragmentActivity.getString(R.string.str_off));
            item.setSubtitle(ResourceUtil.getString(mFragmentActivity, R.string.str_sentance_light_control_always_off));
            // The setting type given to each row is used together with the view holder this class
            // wraps around that row: 9 with VhItemAppSettingSubtitle, 30000 with
            // VhItemAppSettingLampdOn, 30001 with VhItemAppSettingLampdDetect and 30002 with
            // VhItemAppSettingLampdPlan; keep each pair matched when changing either side.
            item.setSettingType(9);
            settings.addItem("light", ID_OFF, item);
        }
        {
            final ModelAppSetting item = new ModelAppSetting();
            item.setGroupName("light");
            item.setSettingName(mFragmentActivity.getString(R.string.str_on));
            item.setSubtitle(ResourceUtil.getString(mFragmentActivity, R.string.str_sentance_light_control_always_on));
            item.setSettingType(30000);
            settings.addItem("light", ID_ON, item);
        }

        {
            final ModelAppSetting item = new ModelAppSetting();
            item.setGroupName("light");
            item.setSettingName(mFragmentActivity.getString(R.string.str_ipc_led_ctrl_mode_induction));
            item.setSubtitle(mFragmentActivity.getString(R.string.str_sentence_light_control_auto_explain));
            item.setSettingType(30001);
            settings.addItem("light", ID_AUTO, item);
        }

        {
            final ModelAppSetting item = new ModelAppSetting();
            item.setGroupName("light");
            item.setSettingName(mFragmentActivity.getString(R.string.str_light_timer_mode));
            item.setSubtitle(mFragmentActivity.getString(R.string.str_sentence_light_control_time_explain));
            item.setSettingType(30002);
            settings.addItem("light", ID_PLAN, item);
        }

        // Read only after all four addItem calls, so the map holds a tag for each id; these tags
        // are what findViewWithTag later matches against the created row views.
        items = settings.getTags();

        // -1 and -2 are the Android ViewGroup.LayoutParams values MATCH_PARENT and WRAP_CONTENT,
        // so the list fills the width of vh.vSettings and takes its own height.
        vh.vSettings.addView(settings.createView(mFragmentActivity), -1, -2);

        // Inflated with attachToRoot false: the container is used only to resolve the layout's XML
        // attributes, and the view is added explicitly below with its own params.
        final View v = LayoutInflater.from(mFragmentActivity).inflate(R.layout.layout_item_mask_prompt,
                vh.vContainer, false);

        // MATCH_PARENT in both directions, so the mask covers the whole container, and being added
        // last it is drawn after the children already there.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        vh.vContainer.addView(v, params);

        vhMask = new VhItemMaskPrompt(v);
    }

    // Modes: 0 = auto (induction), 1 = plan, 2 = always on, 3 = always off.
    // With checkRepeat set, nothing is sent when the requested mode is already active.
    private void setMode(String id, boolean checkRepeat)
    {
        // With no LED state loaded yet the tap is ignored, and this return comes before the
        // progress dialog is shown, so no dialog is left open.
        final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
        if (led == null)
            return;

        // The device id and the previous mode are captured on the calling thread before the task
        // starts; oldMode is what a failed send restores.
        final int did = DataRepoDeviceSetting.getInstance().getDeviceId();

        final int oldMode = led.getmMode();

        // Shown here and closed only at the end of the task's run, after whichever branch ran,
        // including the cases where nothing is sent.
        DialogProgressModal.getInstance().show(mFragmentActivity);
        // The id string chosen by the caller selects one of four branches that differ only in the
        // mode number they write.
        ThreadExeUtil.execGlobal("SetLightD", new Runnable() {
            @Override
            public void run()
            {
                if (ID_OFF.equals(id))
                {
                    // Example: the lamp is already off (oldMode 3) and checkRepeat is true, so the
                    // condition is false and nothing is sent or toasted; with checkRepeat false
                    // the same mode would be sent again. Every caller in this class passes true.
                    if (oldMode != 3 || !checkRepeat)
                    {
                        // The mode is written into the PwModLedStateD held by liveDataLedCtlD
                        // itself, not into a copy, so any reader of that live value sees the new
                        // mode before the device call has returned.
                        led.setmMode(3);

                        // On success the changed object stays as it is; refreshValue is called on
                        // the live data that holds it and a success toast follows.
                        if (PwSdk.PwModuleDevice.setLedStateD(did, led))
                        {
                            DataRepoDeviceSetting.getInstance().liveDataLedCtlD.refreshValue();
                            ToastUtil.show(mFragmentActivity, R.string.str_success);
                        }
                        else
                        {
                            // On failure the same shared object gets its previous mode back before
                            // refreshValue, so the stored state again holds the mode it had before
                            // the tap.
                            led.setmMode(oldMode);
                            DataRepoDeviceSetting.getInstance().liveDataLedCtlD.refreshValue();
                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        }
                    }
                }
                else if (ID_ON.equals(id))
                {
                    // Same flow for always on, mode 2.
                    if (oldMode != 2 || !checkRepeat)
                    {
                        led.setmMode(2);

                        if (PwSdk.PwModuleDevice.setLedStateD(did, led))
                        {
                            DataRepoDeviceSetting.getInstance().liveDataLedCtlD.refreshValue();
                            ToastUtil.show(mFragmentActivity, R.string.str_success);
                        }
                        else
                        {
                            led.setmMode(oldMode);
                            DataRepoDeviceSetting.getInstance().liveDataLedCtlD.refreshValue();
                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        }
                    }
                }
                else if (ID_AUTO.equals(id))
                {
                    // Same flow for induction, mode 0.
                    if (oldMode != 0 || !checkRepeat)
                    {
                        led.setmMode(0);

                        if (PwSdk.PwModuleDevice.setLedStateD(did, led))
                        {
                            DataRepoDeviceSetting.getInstance().liveDataLedCtlD.refreshValue();
                            ToastUtil.show(mFragmentActivity, R.string.str_success);
                        }
                        else
                        {
                            led.setmMode(oldMode);
                            DataRepoDeviceSetting.getInstance().liveDataLedCtlD.refreshValue();
                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        }
                    }
                }
                else if (ID_PLAN.equals(id))
                {
                    // Same flow for the timer plan, mode 1.
                    if (oldMode != 1 || !checkRepeat)
                    {
                        led.setmMode(1);

                        if (PwSdk.PwModuleDevice.setLedStateD(did, led))
                        {
                            DataRepoDeviceSetting.getInstance().liveDataLedCtlD.refreshValue();
                            ToastUtil.show(mFragmentActivity, R.string.str_success);
                        }
                        else
                        {
                            led.setmMode(oldMode);
                            DataRepoDeviceSetting.getInstance().liveDataLedCtlD.refreshValue();
                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        }
                    }
                }

                // Reached after every branch, and also when id matches none of the four ids or the
                // mode is unchanged, so the dialog opened above is closed in each of these cases.
                DialogProgressModal.getInstance().close();
            }
        });
    }

    private void setOrReset(PwModLedStateD oldSetting, PwModLedStateD newSetting)
    {
        // Sends a whole replacement state: newSetting has to be a separate object (every caller
        // passes a clone), so that oldSetting, still the current live value, is untouched and can
        // be posted back if the device call fails.
        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("SetLightD", new Runnable() {
            @Override
            public void run()
            {
                // The device id is read when the task runs, not when the slider or picker was
                // used.
                final int did = DataRepoDeviceSetting.getInstance().getDeviceId();

                // Either outcome posts a value, so the liveDataLedCtlD observer redraws the rows
                // from the resulting state; on failure this moves sliders the user dragged back to
                // the stored numbers.
                if (PwSdk.PwModuleDevice.setLedStateD(did, newSetting))
                {
                    DataRepoDeviceSetting.getInstance().liveDataLedCtlD.postValue(newSetting);
                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                }
                else
                {
                    // oldSetting is the object that was live before the change; posting it again
                    // lets the observer redraw the old numbers even though the stored value did
                    // not change.
                    DataRepoDeviceSetting.getInstance().liveDataLedCtlD.postValue(oldSetting);
                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                }

                DialogProgressModal.getInstance().close();
            }
        });
    }

    /**
     * Subscribes two observers tied to owner's lifecycle: one shows or hides the mask layers, the
     * other redraws all four rows from the current PwModLedStateD.
     */
    @Override
    public void initDataEvent(LifecycleOwner owner)
    {
        // The state code drives only the mask prompt: 1 shows the loading layer, 2 the fail layer,
        // and any other value hides both.
        DataRepoDeviceSetting.getInstance().liveDataLedCtlStateD.observe(owner, new NonNullObserver<Integer>()
        {
            @Override
            public void onChangeWithCheck(Integer integer)
            {
                if (integer == 1)
                {
                    vhMask.vLayerLoading.setVisibility(View.VISIBLE);
                    vhMask.vLayerFail.setVisibility(View.GONE);
                }
                else if (integer == 2)
                {
                    vhMask.vLayerLoading.setVisibility(View.GONE);
                    vhMask.vLayerFail.setVisibility(View.VISIBLE);
                }
                else
                {
                    vhMask.vLayerLoading.setVisibility(View.GONE);
                    vhMask.vLayerFail.setVisibility(View.GONE);
                }
            }
        });

        // Runs for each new or posted LED state, including the values posted by setOrReset, and
        // rewrites all four rows rather than only the one that changed, so the row that was active
        // before loses its check mark and config area.
        DataRepoDeviceSetting.getInstance().liveDataLedCtlD.observe(owner, new NonNullObserver<PwModLedStateD>() {
            @Override
            public void onChangeWithCheck(PwModLedStateD led)
            {
                final int did = DataRepoDeviceSetting.getInstance().getDeviceId();
                DataRepoDevices.getInstance().getDevice(did);

                // Only the mode picks which row is marked; the other fields are read just for the
                // row of that mode.
                final int mode = led.getmMode();

                {
                    final Object oItem = items.get(ID_OFF);
                    if (oItem != null)
                    {
                        // A fresh holder wraps the row view each time this runs; the row view
                        // itself is found again through its tag.
                        final View v = vh.vSettings.findViewWithTag(oItem);
                        final VhItemAppSettingSubtitle vhItem = new VhItemAppSettingSubtitle(v);

                        // The OFF row has no config area, only the check mark; INVISIBLE rather
                        // than GONE keeps the mark's space when the row is not active.
                        if (3 == mode)
                        {
                            vhItem.vIcon.setVisibility(View.VISIBLE);
                            vhItem.vIcon.setImageResource(R.drawable.vector_check_mark);
                        }
                        else
                        {
                            vhItem.vIcon.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // Seek bars run 0..100 and map to brightness 10..40, brightness with person 20..100
                // and light duration 30..600 seconds.
                {
                    final Object oItem = items.get(ID_ON);
                    if (oItem != null)
                    {
                        final View v = vh.vSettings.findViewWithTag(oItem);
                        final VhItemAppSettingLampdOn vhItem = new VhItemAppSettingLampdOn(v);

                        // When active, the config area is shown and each slider and label is set
                        // from the stored state; these setProgress calls reach the listeners in
                        // initViewEvent with fromUser false, so the labels set here are not
                        // overwritten.
                        if (2 == mode)
                        {
                            vhItem.vIcon.setVisibility(View.VISIBLE);
                            vhItem.vIcon.setImageResource(R.drawable.vector_check_mark);
                            vhItem.vLayoutConfig.setVisibility(View.VISIBLE);

                            // The label shows the stored number itself, so it can differ from what
                            // the slider position maps back to: mBright 11 shows 11, while its
                            // progress of 3 maps back to 10.
                            vhItem.vBrigntNobodyContent.setText("" + led.getmBright());

                            // Example: mBright 25 gives (15 / 30.0) * 100 = 50. The cast
                            // truncates, so mBright 11 gives 3.33, stored as 3; a value under 10
                            // gives a negative progress, which SeekBar clamps to its minimum.
                            final int progressNobody = (int) (((led.getmBright() - 10) / 30.0) * 100);
                            vhItem.vBrightNobody.setProgress(progressNobody);

                            vhItem.vBrigntHasManContent.setText("" + led.getmBrightForHuman());

                            // mBrightForHuman 60 gives (40 / 80.0) * 100 = 50; 100 gives 100 and
                            // 20 gives 0.
                            final int progressHasman = (int) (((led.getmBrightForHuman() - 20) / 80.0) * 100);
                            vhItem.vBrightHasMan.setProgress(progressHasman);

                            vhItem.vBrigntManDurationContent.setText("" + led.getmLightDuraSec());

                            // mLightDuraSec 315 gives (285 / 570.0) * 100 = 50; 600 gives 100 and
                            // 30 gives 0.
                            final int progressDuration = (int) (((led.getmLightDuraSec() - 30) / 570.0) * 100);
                            vhItem.vBrightManDuration.setProgress(progressDuration);
                        }
                        else
                        {
                            vhItem.vIcon.setVisibility(View.INVISIBLE);
                            // GONE, unlike the check mark's INVISIBLE, removes the config area
                            // from layout so an inactive row takes no space for it.
                            vhItem.vLayoutConfig.setVisibility(View.GONE);
                        }
                    }
                }

                {
                    final Object oItem = items.get(ID_AUTO);
                    if (oItem != null)
                    {
                        final View v = vh.vSettings.findViewWithTag(oItem);
                        final VhItemAppSettingLampdDetect vhItem = new VhItemAppSettingLampdDetect(v);

                        if (0 == mode)
                        {
                            vhItem.vIcon.setVisibility(View.VISIBLE);
                            vhItem.vIcon.setImageResource(R.drawable.vector_check_mark);
                            vhItem.vLayoutConfig.setVisibility(View.VISIBLE);

                            vhItem.vBrigntContent.setText("" + led.getmBackLux());

                            // In induction mode mBackLux is shown and used as the progress
                            // unchanged, with no offset or scaling, unlike the other sliders.
                            final int progressBright = led.getmBackLux();
                            vhItem.vBright.setProgress(progressBright);

                            vhItem.vBrigntHasManContent.setText("" + led.getmBrightForHuman());

                            // Same formulas as the always-on row for the with-person brightness
                            // and the duration.
                            final int progressHasman = (int)(((led.getmBrightForHuman() - 20) / 80.0) * 100);
                            vhItem.vBrightHasMan.setProgress(progressHasman);

                            vhItem.vBrigntManDurationContent.setText("" + led.getmLightDuraSec());

                            final int progressDuration = (int)(((led.getmLightDuraSec() - 30) / 570.0) * 100);
                            vhItem.vBrightManDuration.setProgress(progressDuration);
                        }
                        else
                        {
                            vhItem.vIcon.setVisibility(View.INVISIBLE);
                            vhItem.vLayoutConfig.setVisibility(View.GONE);
                        }
                    }
                }

                {
                    final Object oItem = items.get(ID_PLAN);
                    if (oItem != null)
                    {
                        final View v = vh.vSettings.findViewWithTag(oItem);
                        final VhItemAppSettingLampdPlan vhItem = new VhItemAppSettingLampdPlan(v);

                        if (1 == mode)
                        {
                            vhItem.vIcon.setVisibility(View.VISIBLE);
                            vhItem.vIcon.setImageResource(R.drawable.vector_check_mark);
                            vhItem.vLayoutConfig.setVisibility(View.VISIBLE);

                            // Times are zero padded, so hour 7 and minute 5 show as 07:05;
                            // String.format uses the default locale here.
                            final String startTime = String.format("%02d:%02d", led.getmHourStart(), led.getmMinStart());
                            final String endTime = String.format("%02d:%02d", led.getmHourEnd(), led.getmMinEnd());

                            vhItem.vStartTime.setText(startTime);
                            vhItem.vEndTime.setText(endTime);

                            // The plan row carries the same three sliders as the always-on row,
                            // filled by the same formulas.
                            vhItem.vBrigntNobodyContent.setText("" + led.getmBright());

                            final int progressNobody = (int) (((led.getmBright() - 10) / 30.0) * 100);
                            vhItem.vBrightNobody.setProgress(progressNobody);

                            vhItem.vBrigntHasManContent.setText("" + led.getmBrightForHuman());

                            final int progressHasman = (int)(((led.getmBrightForHuman() - 20) / 80.0) * 100);
                            vhItem.vBrightHasMan.setProgress(progressHasman);

                            vhItem.vBrigntManDurationContent.setText("" + led.getmLightDuraSec());

                            final int progressDuration = (int)(((led.getmLightDuraSec() - 30) / 570.0) * 100);
                            vhItem.vBrightManDuration.setProgress(progressDuration);
                        }
                        else
                        {
                            vhItem.vIcon.setVisibility(View.INVISIBLE);
                            vhItem.vLayoutConfig.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Attaches the click and slider listeners once to the row views created in onInitView; each
     * handler reads liveDataLedCtlD when it fires, not when it was attached.
     */
    @Override
    public void initViewEvent()
    {
        // The back button simply finishes the hosting activity; nothing pending is cancelled here.
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view)
            {
                mFragmentActivity.finish();
            }
        });

        {
            final Object oItem = items.get(ID_OFF);
            if (oItem != null)
            {
                final View v = vh.vSettings.findViewWithTag(oItem);
                final VhItemAppSettingSubtitle vhItem = new VhItemAppSettingSubtitle(v);

                // A tap on the row that is already active sends nothing, because checkRepeat is
                // true.
                vhItem.vAll.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View view)
                    {
                        setMode(ID_OFF, true);
                    }
                });
            }
        }

        {
            final Object oItem = items.get(ID_ON);
            if (oItem != null)
            {
                final View v = vh.vSettings.findViewWithTag(oItem);
                final VhItemAppSettingLampdOn vhItem = new VhItemAppSettingLampdOn(v);

                vhItem.vLayoutContent.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View view)
                    {
                        setMode(ID_ON, true);
                    }
                });

                // Each slider works in two phases: while dragging only the label changes, and on
                // release one send is made with the final value.
                vhItem.vBrightNobody.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        // fromUser filters out the setProgress calls made by the liveDataLedCtlD
                        // observer, so only drags update the label here.
                        if (fromUser)
                        {
                            // led is read only as a guard: with no state loaded, the label is not
                            // updated during the drag.
                            final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                            if (led == null)
                                return;

                            // Inverse of the observer's mapping: progress 50 shows 50 / 100.0 * 30
                            // + 10 = 25, progress 0 shows 10 and 100 shows 40.
                            final int progress2 = (int) ((progress / 100.0) * 30 + 10);

                            vhItem.vBrigntNobodyContent.setText("" + progress2);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    // Fires once when the drag ends; the value sent is taken from
                    // seekBar.getProgress() here, not from the label text, though both use the
                    // same formula.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                        final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                        if (led == null)
                            return;

                        final int progress = (int) ((seekBar.getProgress() / 100.0) * 30 + 10);

                        final PwModLedStateD ledOld = led;
                        // The change goes into led.clone() so the live object stays as it was;
                        // setOrReset posts the clone on success or this unchanged object on
                        // failure.
                        final PwModLedStateD ledNew = (PwModLedStateD) led.clone();
                        ledNew.setmBright(progress);

                        setOrReset(ledOld, ledNew);
                    }
                });

                vhItem.vBrightHasMan.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        if (fromUser)
                        {
                            final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                            if (led == null)
                                return;

                            // With-person brightness: progress 50 shows 50 / 100.0 * 80 + 20 = 60,
                            // the inverse of the observer's formula.
                            final int progress2 = (int) ((progress / 100.0) * 80 + 20);

                            vhItem.vBrigntHasManContent.setText("" + progress2);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                        final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                        if (led == null)
                            return;

                        // The same truncating formula as the label, so progress 25 sends 25 /
                        // 100.0 * 80 + 20 = 40.
                        final int progress = (int) ((seekBar.getProgress() / 100.0) * 80 + 20);

                        final PwModLedStateD ledOld = led;
                        final PwModLedStateD ledNew = (PwModLedStateD) led.clone();
                        ledNew.setmBrightForHuman(progress);

                        setOrReset(ledOld, ledNew);
                    }
                });

                vhItem.vBrightManDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        if (fromUser)
                        {
                            final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                            if (led == null)
                                return;

                            // Progress 50 shows 50 / 100.0 * 570 + 30 = 315 seconds; progress 1
                            // gives 35.7, truncated to 35.
                            final int progress2 = (int) ((progress / 100.0) * 570 + 30);

                            vhItem.vBrigntManDurationContent.setText("" + progress2);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                        final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                        if (led == null)
                            return;

                        // Same cast as the label, so the number sent equals what the label showed
                        // for that progress.
                        final int progress = (int) ((seekBar.getProgress() / 100.0) * 570 + 30);

                        final PwModLedStateD ledOld = led;
                        final PwModLedStateD ledNew = (PwModLedStateD) led.clone();
                        ledNew.setmLightDuraSec(progress);

                        setOrReset(ledOld, ledNew);
                    }
                });
            }
        }

        {
            // Auto row: a click selects mode 0, and its three sliders follow the same
            // drag-then-release pattern as the always-on row.
            final Object oItem = items.get(ID_AUTO);
            if (oItem != null)
            {
                final View v = vh.vSettings.findViewWithTag(oItem);
                final VhItemAppSettingLampdDetect vhItem = new VhItemAppSettingLampdDetect(v);

                vhItem.vLayoutContent.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View view)
                    {
                        setMode(ID_AUTO, true);
                    }
                });

                // The light-level slider uses progress directly as mBackLux, both in the label and
                // in the value sent, so the value sent equals the slider position.
                vhItem.vBright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        if (fromUser)
                        {
                            final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                            if (led == null)
                                return;

                            vhItem.vBrigntContent.setText("" + progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                        final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                        if (led == null)
                            return;

                        final int progress = seekBar.getProgress();

                        final PwModLedStateD ledOld = led;
                        final PwModLedStateD ledNew = (PwModLedStateD) led.clone();
                        ledNew.setmBackLux(progress);

                        setOrReset(ledOld, ledNew);
                    }
                });

                // Same mapping and send as the always-on row's with-person slider; both write
                // mBrightForHuman, so a change made in either mode changes the one shared field.
                vhItem.vBrightHasMan.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        if (fromUser)
                        {
                            final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                            if (led == null)
                                return;

                            final int progress2 = (int) ((progress / 100.0) * 80 + 20);

                            vhItem.vBrigntHasManContent.setText("" + progress2);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                        final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                        if (led == null)
                            return;

                        final int progress = (int) ((seekBar.getProgress() / 100.0) * 80 + 20);

                        final PwModLedStateD ledOld = led;
                        final PwModLedStateD ledNew = (PwModLedStateD) led.clone();
                        ledNew.setmBrightForHuman(progress);

                        setOrReset(ledOld, ledNew);
                    }
                });

                // Same as the always-on duration slider, writing the shared mLightDuraSec field.
                vhItem.vBrightManDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        if (fromUser)
                        {
                            final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                            if (led == null)
                                return;

                            final int progress2 = (int) ((progress / 100.0) * 570 + 30);

                            vhItem.vBrigntManDurationContent.setText("" + progress2);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                        final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                        if (led == null)
                            return;

                        final int progress = (int) ((seekBar.getProgress() / 100.0) * 570 + 30);

                        final PwModLedStateD ledOld = led;
                        final PwModLedStateD ledNew = (PwModLedStateD) led.clone();
                        ledNew.setmLightDuraSec(progress);

                        setOrReset(ledOld, ledNew);
                    }
                });
            }
        }

        {
            // Plan row: besides mode selection and the three sliders, its start and end times open
            // a time picker whose result is sent together with mode 1.
            final Object oItem = items.get(ID_PLAN);
            if (oItem != null)
            {
                final View v = vh.vSettings.findViewWithTag(oItem);
                final VhItemAppSettingLampdPlan vhItem = new VhItemAppSettingLampdPlan(v);

                vhItem.vLayoutContent.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View view)
                    {
                        setMode(ID_PLAN, true);
                    }
                });

                vhItem.vStartTime.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View view)
                    {
                        // Without a loaded state the picker is not opened at all.
                        final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                        if (led == null)
                            return;

                        // The picker starts at the stored start hour and minute and hands its
                        // result to onResult as an int array.
                        DialogTimePicker.newInstance().setTime(led.getmHourStart(), led.getmMinStart())
                                .setOnResult(new OnIntArrayResult() {
                                    @Override
                                    public void onResult(int[] ints) {
                                        final PwModLedStateD ledNew = (PwModLedStateD) led.clone();
                                        ledNew.setmHourStart(ints[0]);
                                        ledNew.setmMinStart(ints[1]);
                                        // Hour and minute are written into a clone of the live
                                        // PwModLedStateD object, so the live value keeps the old
                                        // times until the device answers; ints[0] is the hour and
                                        // ints[1] the minute, in the order given to setTime.
                                        DataRepoDeviceSetting.getInstance().liveDataLedCtl.refreshValue();

                                        // The mode is usually already 1 here; only the times
                                        // changed, so the send always happens with mode 1.
                                        ledNew.setmMode(1);
                                        // led is the value captured when the start time was
                                        // tapped, so if another state was posted while the picker
                                        // was open, a failure posts that earlier state back and
                                        // success posts a clone of it with the new times.
                                        setOrReset(led, ledNew);
                                    }
                                })
                                .show(mFragmentActivity);
                    }
                });

                // End time follows the same flow as the start time, using the end hour and minute.
                vhItem.vEndTime.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View view)
                    {
                        final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                        if (led == null)
                            return;

                        DialogTimePicker.newInstance().setTime(led.getmHourEnd(), led.getmMinEnd())
                                .setOnResult(new OnIntArrayResult() {
                                    @Override
                                    public void onResult(int[] ints) {
                                        final PwModLedStateD ledNew = (PwModLedStateD) led.clone();
                                        ledNew.setmHourEnd(ints[0]);
                                        ledNew.setmMinEnd(ints[1]);
                                        DataRepoDeviceSetting.getInstance().liveDataLedCtl.refreshValue();

                                        ledNew.setmMode(1);
                                        // On success the new end time and mode 1 are posted
                                        // together; on failure led, read when the picker opened,
                                        // is posted back.
                                        setOrReset(led, ledNew);
                                    }
                                })
                                .show(mFragmentActivity);
                    }
                });

                // The plan row's sliders repeat the always-on row's mapping and write the same
                // fields, so values set in plan mode are also what the always-on row shows.
                vhItem.vBrightNobody.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        if (fromUser)
                        {
                            final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                            if (led == null)
                                return;

                            final int progress2 = (int) ((progress / 100.0) * 30 + 10);

                            vhItem.vBrigntNobodyContent.setText("" + progress2);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                        final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                        if (led == null)
                            return;

                        // Progress 70 sends 70 / 100.0 * 30 + 10 = 31.
                        final int progress = (int) ((seekBar.getProgress() / 100.0) * 30 + 10);

                        final PwModLedStateD ledOld = led;
                        final PwModLedStateD ledNew = (PwModLedStateD) led.clone();
                        ledNew.setmBright(progress);

                        setOrReset(ledOld, ledNew);
                    }
                });

                vhItem.vBrightHasMan.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        if (fromUser)
                        {
                            final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                            if (led == null)
                                return;

                            final int progress2 = (int) ((progress / 100.0) * 80 + 20);

                            vhItem.vBrigntHasManContent.setText("" + progress2);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                        final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                        if (led == null)
                            return;

                        // Progress 75 sends 75 / 100.0 * 80 + 20 = 80.
                        final int progress = (int) ((seekBar.getProgress() / 100.0) * 80 + 20);

                        final PwModLedStateD ledOld = led;
                        final PwModLedStateD ledNew = (PwModLedStateD) led.clone();
                        ledNew.setmBrightForHuman(progress);

                        setOrReset(ledOld, ledNew);
                    }
                });

                vhItem.vBrightManDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        if (fromUser)
                        {
                            final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                            if (led == null)
                                return;

                            final int progress2 = (int) ((progress / 100.0) * 570 + 30);

                            vhItem.vBrigntManDurationContent.setText("" + progress2);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                        final PwModLedStateD led = DataRepoDeviceSetting.getInstance().liveDataLedCtlD.getValue();
                        if (led == null)
                            return;

                        // Progress 10 sends 10 / 100.0 * 570 + 30 = 87 seconds.
                        final int progress = (int) ((seekBar.getProgress() / 100.0) * 570 + 30);

                        final PwModLedStateD ledOld = led;
                        final PwModLedStateD ledNew = (PwModLedStateD) led.clone();
                        ledNew.setmLightDuraSec(progress);

                        // As with every slider, the device receives the whole cloned state, not
                        // only the changed field.
                        setOrReset(ledOld, ledNew);
                    }
                });
            }
        }
    }
}
