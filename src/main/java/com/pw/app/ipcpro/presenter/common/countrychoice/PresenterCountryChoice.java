/*
 * Lets the user pick a country from a list filtered by a text field, then stores the chosen code
 * and finishes with a result. Each text change queries DataRepoCountry and posts the matches to
 * countryData, whose observer replaces the adapter's rows. A tap opens a confirmation dialog, and
 * only confirming saves the code and closes the screen. initViewEvent and initDataEvent cast the
 * RecyclerView's adapter, so they depend on onInitView having bound it first.
 */
package com.pw.app.ipcpro.presenter.common.countrychoice;

import android.content.Intent;
import android.text.Editable;
import android.view.View;

import base.common.ui.navigation.ActivityNavigator;
import base.kit.ui.listener.SimpleTextWatcher;
import lib.common.util.click.ThrottleClickListener;
import app.livedata.NonNullObserver;

import androidx.lifecycle.LifecycleOwner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pw.app.ipcpro.component.common.countrychoice.AdapterCountryChoice;
import com.pw.app.ipcpro.component.common.countrychoice.DialogPromptSelectCountry;
import com.pw.app.ipcpro.viewholder.VhCountryChoice;
import com.pw.app.ipcpro.viewmodel.common.countrychoice.VmCountryChoice;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.biz.ModelBizConfigServer;
import com.pw.sdk.android.ext.model.base.item.CountryInfo;
import com.pw.sdk.android.ext.model.datarepo.constant.DataRepoCountry;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;

import java.util.ArrayList;
import java.util.List;

public class PresenterCountryChoice extends PresenterAndroidBase {

    VhCountryChoice vh;

    VmCountryChoice vm;

    @Override
    public void onInitView() {
        super.onInitView();
        // The list starts empty; rows arrive only through countryData.
        AdapterCountryChoice adapterRegion = new AdapterCountryChoice(new ArrayList<>());
        RecyclerViewBinder.bindRecyclerView(mFragmentActivity, vh.vListRegion,
                adapterRegion);
        vh.vListRegion.addItemDecoration(new ItemDecorationDivider(mFragmentActivity));
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                //返回键
                mFragmentActivity.finish();
            }
        });
        vh.vInputRegion.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;
                // Filtering runs on every edit; postValue hands the list to observers on the main
                // thread, and quick successive posts may deliver only the latest list.
                List<CountryInfo> ls = DataRepoCountry.getInstance().getFilterData(s.toString());
                vm.countryData.postValue(ls);
            }
        });
        AdapterCountryChoice adapterRegion = (AdapterCountryChoice) vh.vListRegion.getAdapter();
        adapterRegion.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The position indexes the adapter's current data, which is the most recently
                // filtered list, not the full country list.
                CountryInfo c = (CountryInfo) adapter.getData().get(position);
                // Declared final so the dialog's confirm listener can capture it.
                final String countryCode = c.getCode();
                String countryName = c.getCountryName();
                //对话框选择, 是否选择该国家
                DialogPromptSelectCountry.getInstance()
                        .setCountryName(countryName)
                        .setOnConfirmEvent(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //选择国家
                                DataRepoCountryCode.getInstance().post(countryCode);
                                ModelBizConfigServer configServer = new ModelBizConfigServer();
                                configServer.setCountryCode(countryCode);
                                BizSpConfig.setConfigServer(mFragmentActivity.getApplicationContext(), configServer);
                                //返回到之前的页面
                                Intent intent = new Intent();
                                // The caller reads the chosen code from the "key_country_code"
                                // extra.
                                intent.putExtra("key_country_code", countryCode);
                                //存入选择的国家
                                DataRepoCountryCode.getInstance().savePost(mFragmentActivity, countryCode);
                                // Ends the screen with result code 1 and the intent that carries
                                // the code.
                                ActivityNavigator.finishWithResult(mFragmentActivity,
                                        1,
                                        intent);
                            }
                        })
                        .show(mFragmentActivity);
            }
        });
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        // Each emitted list replaces the adapter contents as a whole, so the rows always show the
        // latest filter result.
        vm.countryData.observe(owner,
                new NonNullObserver<List<CountryInfo>>() {
                    @Override
                    public void onChangeWithCheck(List<CountryInfo> list) {
                        //刷新列表数据
                        ((AdapterCountryChoice) vh.vListRegion.getAdapter()).replaceData(list);
                    }
                });
    }
}
