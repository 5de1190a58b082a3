/*
 * Fills a list of language numbers into one-select rows, showing each language's name and a mark
 * on the row that matches the device language held in VmLangTimezone. The view model comes from
 * the activity scope, so this adapter reads the same instance that the dialogs refresh. A row
 * click passes that row's language number to the listener set through setOnLanguageSelect.
 */
package com.pw.app.ipcpro.component.device.setting.langtimezone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewmodel.device.setting.langtimezone.VmLangTimezone;
import com.pw.sdk.android.ext.constant.PwStringMapLanguage;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.uicompenent.vh.VhItemOneSelect;
import com.pw.sdk.core.model.PwModLanguage;

import java.util.List;

/**
 *  语言选择适配器
 */
public class AdapterLangSelect extends BaseQuickAdapter<Integer, VhItemOneSelect> {
    /**
     *  语言选择监听
     */
    OnIntResult onLangSelect;

    private VmLangTimezone vm;
    private FragmentActivity mFragmentActivity;

    public AdapterLangSelect(FragmentActivity fragmentActivity, List<Integer> langs) {
        super(langs);
        mFragmentActivity = fragmentActivity;
        // ViewModelProvider on the activity returns the activity-scoped instance, which is shared
        // with DialogLangSelect.
        vm = new ViewModelProvider(fragmentActivity).get(VmLangTimezone.class);
    }

    public void setOnLanguageSelect(OnIntResult listener) {
        onLangSelect = listener;
    }

    @Override
    protected VhItemOneSelect onCreateDefViewHolder(ViewGroup viewGroup, int elementType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_one_select, viewGroup, false);
        return new VhItemOneSelect(view);
    }

    @Override
    protected void convert(VhItemOneSelect vh, Integer item) {
        // A non-positive result means no string resource is mapped, so the row text is cleared
        // rather than kept from a recycled row.
        int langName = PwStringMapLanguage.getStringRes(item);
        // 设置语言文字描述
        if (langName > 0) {
            vh.vName.setText(langName);
        } else {
            vh.vName.setText("");
        }

        // 根据语言设置标签可见性
        PwModLanguage device = vm.language.getValue();
        // The mark is read when the row is bound, and a null language leaves every row unmarked.
        if (device == null) {
            vh.vMark.setVisibility(View.INVISIBLE);
        } else if (device.getmLanguage() == item) {
            vh.vMark.setVisibility(View.VISIBLE);
        } else {
            vh.vMark.setVisibility(View.INVISIBLE);
        }

        // 设置点击监听
        vh.vAll.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The listener is called without a null check, so setOnLanguageSelect must run
                // before any row is clicked.
                onLangSelect.onResult(item);
            }
        });
    }
}
