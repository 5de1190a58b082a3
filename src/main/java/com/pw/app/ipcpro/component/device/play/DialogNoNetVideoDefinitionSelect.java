/*
 * Dialog for choosing a video definition in no-network mode. When its view is created it fills a
 * list with the supported definition values through AdapterNoNetVideoDefinitionSelect. A tapped
 * value is written to the activity-scoped VmNoNetPlay only when it differs from the current one,
 * and the dialog then closes. The view holder lives from view creation until dismissal.
 */
package com.pw.app.ipcpro.component.device.play;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import lib.common.util.click.ThrottleClickListener;
import lib.common.app.dialog.BaseDialogFragment;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewmodel.device.play.VmNoNetPlay;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.uicompenent.DialogViewSettingRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogVideoDefinationSelect;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;
import com.pw.sdk.core.constant.play.ConstantSupportDefinition;

/**
 * 视频清晰度选择的弹窗
 */
public class DialogNoNetVideoDefinitionSelect extends BaseDialogFragment {

    //-- MEMBER
    private VmNoNetPlay vm;

    private VhDialogVideoDefinationSelect vh;

    //-- CONSTRUCTOR
    public static DialogNoNetVideoDefinitionSelect getInstance(){
        return new DialogNoNetVideoDefinitionSelect();
    }

    //-- INNER METHOD
    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_video_defination_select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogViewSetting(new DialogViewSettingRound());

        // Activity scope makes this the same view model instance that the adapter reads to mark
        // the current row.
        vm = new ViewModelProvider(getActivity()).get(VmNoNetPlay.class);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Releases the view holder so the dismissed dialog's views are not kept.
        vh = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vh = new VhDialogVideoDefinationSelect(view);

        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // dismissAllowingStateLoss lets the dialog close even after the host's state has
                // been saved.
                dismissAllowingStateLoss();
            }
        });

        // Each supported definition value becomes one row.
        AdapterNoNetVideoDefinitionSelect adapter = new AdapterNoNetVideoDefinitionSelect(
                getActivity(), ConstantSupportDefinition.getSupportDefinition());
        RecyclerViewBinder.bindRecyclerView(getActivity(), vh.vList, adapter);
        vh.vList.addItemDecoration(new ItemDecorationDivider(getActivity()));

        adapter.setOnIntResult(new OnIntResult() {
            @Override
            public void onResult(int res) {
                int stream = res;
                // The update is skipped when the tapped value is already current, so tapping the
                // marked row just closes the dialog.
                if (stream != vm.getCurrentStreamDefinition())
                    vm.setCurrentStreamDefinition(res, true);
                // The dialog closes after every selection, whether or not the value changed.
                dismissAllowingStateLoss();
            }
        });
    }
}
