/*
 * Lists the definitions from ConstantSupportDefinition.getSupportDefinition() in a rounded prompt
 * dialog and stores the user's pick in the activity-scoped VmPlay. The adapter reports the tapped
 * row's int through OnIntResult. Only a value that differs from the current one in VmPlay is
 * stored, and the dialog closes in every case.
 */
package com.pw.app.ipcpro.component.device.play;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import lib.common.util.click.ThrottleClickListener;

import com.pw.app.ipcpro.viewmodel.device.play.VmPlay;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.uicompenent.DialogFragmentPromptRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogVideoDefinationSelect;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;
import com.pw.sdk.core.constant.play.ConstantSupportDefinition;

/**
 * 视频清晰度选择的弹窗 (live view). A new pick goes to VmPlay, whose definition event makes the
 * player ask the device for that stream.
 */
public class DialogVideoDefinitionSelect extends DialogFragmentPromptRound {

    private VmPlay vm;

    public static DialogVideoDefinitionSelect getInstance() {
        return new DialogVideoDefinitionSelect();
    }

    @Override
    protected int getResId() {
        return VhDialogVideoDefinationSelect.LAYOUT_RES;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModelProvider is keyed to the host activity, so the choice lands in the same
        // VmPlay the play page uses, not in one that ends with this dialog.
        vm = new ViewModelProvider(getActivity()).get(VmPlay.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VhDialogVideoDefinationSelect vh = new VhDialogVideoDefinationSelect(view);
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // dismissAllowingStateLoss still works after the activity has saved its state,
                // where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });

        AdapterVideoDefinitionSelect adapter = new AdapterVideoDefinitionSelect(
                getActivity(), ConstantSupportDefinition.getSupportDefinition());
        RecyclerViewBinder.bindRecyclerView(getActivity(), vh.vList, adapter);
        vh.vList.addItemDecoration(new ItemDecorationDivider(getActivity()));
        adapter.setOnIntResult(new OnIntResult() {
            @Override
            public void onResult(int definition) {
                Integer current = vm.getCurrentStreamDefinition();
                // A null current value counts as a change. Picking the definition already in use,
                // say 2 while 2 is current, stores nothing and only closes the dialog, so the
                // stream is not requested again.
                if (current == null || current != definition) {
                    vm.setCurrentStreamDefinition(definition, true);
                }
                dismissAllowingStateLoss();
            }
        });
    }
}
