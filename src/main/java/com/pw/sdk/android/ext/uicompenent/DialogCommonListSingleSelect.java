/*
 * Shows a rounded dialog with a titled, scrollable list of integer values from which the user
 * picks one. Callers configure it through the chained setters before the view is built, because
 * onViewCreated reads those fields once to fill the view holder and the nested adapter. The
 * adapter renders each integer through the text transformer, marks the row equal to the
 * preselected value, and reports a tapped row through its own callback. The dialog passes that
 * value on to the caller's callback and then dismisses itself, while Cancel only dismisses.
 */
package com.pw.sdk.android.ext.uicompenent;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import lib.common.app.dialog.BaseDialogFragment;
import lib.common.util.display.DisplayUtil;
import lib.common.util.click.ThrottleClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.itf.AdapterIntToString;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogCommonList;
import com.pw.sdk.android.ext.uicompenent.vh.VhItemOneSelect;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 简单列表，单选
 */
public class DialogCommonListSingleSelect extends BaseDialogFragment {

    private VhDialogCommonList vh;
    AdapterIntToString adapterData;
    List<Integer> itemDatas;
    OnIntResult onSelect;
    /**
     * -1 means no row is preselected, since a row is marked only when its value equals this field.
     */
    int selectInt = -1;
    /**
     * String resource id for the title; it must be set before the view is created because it is
     * passed straight to setText.
     */
    int titleStrRes;


    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_common_list;
    }

    /**
     * 圆角
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the rounded view setting before the base class builds the dialog view.
        setDialogViewSetting(new DialogViewSettingRound());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogCommonList(view);
        vh.vTitle.setText(titleStrRes);
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(getActivity());
        // Caps the list at half the screen height so long lists scroll inside the dialog, e.g. a
        // 1920 px tall screen gives a 960 px maximum.
        vh.vList.setMaxHeight((int) (displayMetrics.heightPixels * 0.5));
        // Copies the caller's list into a new list owned by the adapter; setData must have been
        // given a non-null list before this runs, because addAll throws on null.
        List<Integer> listM = new ArrayList<>();
        listM.addAll(itemDatas);
        AcapterCommonListSingleSelect acapter = new AcapterCommonListSingleSelect(getActivity(), listM);
        RecyclerViewBinder.bindRecyclerView(getActivity(), vh.vList, acapter);
        vh.vList.addItemDecoration(new ItemDecorationDivider(getActivity()));
        // Copies the dialog's transformer and preselected value into the adapter.
        acapter.setAdapterData(adapterData);
        acapter.setSelectInt(selectInt);
        acapter.setOnIntResult(new OnIntResult() {
            @Override
            public void onResult(int select) {
                // The caller's callback is optional; the dialog dismisses whether or not one was
                // set.
                if (onSelect != null) {
                    onSelect.onResult(select);
                }
                dismissAllowingStateLoss();
            }
        });
    }


    private static class AcapterCommonListSingleSelect extends BaseQuickAdapter<Integer, VhItemOneSelect> {
        AdapterIntToString adapterData;
        OnIntResult onSelect;
        int selectInt = -1;

        private FragmentActivity mFragmentActivity;

        public AcapterCommonListSingleSelect(FragmentActivity fragmentActivity, List<Integer> mData) {
            super(mData);
            this.mFragmentActivity = fragmentActivity;
        }

        public void setAdapterData(AdapterIntToString adapterData) {
            this.adapterData = adapterData;
        }

        public void setOnIntResult(OnIntResult onSelect) {
            this.onSelect = onSelect;
        }


        /**
         * Null maps to -1, the same no-selection value the dialog uses.
         */
        public void setSelectInt(Integer selectInt) {
            if (selectInt == null) {
                this.selectInt = -1;
            } else {
                this.selectInt = selectInt;
            }
        }


        @Override
        protected VhItemOneSelect onCreateDefViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_one_select, parent, false);
            return new VhItemOneSelect(view);
        }

        @Override
        protected void convert(VhItemOneSelect vh, Integer item) {
            // Without a transformer, the row's name text is left unchanged.
            if (adapterData != null) {
                vh.vName.setText(adapterData.transform(item));
            }
            // Unboxes item and compares by value, so a preselected value of 3 marks the row
            // holding 3; INVISIBLE keeps the mark's space in the row layout.
            if (selectInt == item) {
                vh.vMark.setVisibility(View.VISIBLE);
            } else {
                vh.vMark.setVisibility(View.INVISIBLE);
            }
            // Each bind installs a fresh listener that captures this row's value.
            vh.vAll.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    if (onSelect != null) {
                        onSelect.onResult(item);
                    }
                }
            });
        }
    }


    /**
     * 设置选中的数据
     */
    public DialogCommonListSingleSelect setSelectInt(Integer select) {
        // Null clears the preselection to -1, and returning this allows chaining.
        if (select == null) {
            selectInt = -1;
        } else {
            selectInt = select;
        }
        return this;
    }

    /**
     * 设置title
     */
    public DialogCommonListSingleSelect setTitle(int strId) {
        titleStrRes = strId;
        return this;
    }

    /**
     * 设置数据
     */
    public DialogCommonListSingleSelect setData(List<Integer> data) {
        // Stores the list by reference; onViewCreated later copies it into the adapter's own list.
        itemDatas = data;
        return this;
    }

    /**
     * 设置数据去显示
     */
    public DialogCommonListSingleSelect setAdapterData(AdapterIntToString adapterData) {
        this.adapterData = adapterData;
        return this;
    }

    /**
     * 选中结果
     */
    public DialogCommonListSingleSelect setOnIntResult(OnIntResult onIntResult) {
        this.onSelect = onIntResult;
        return this;
    }
}
