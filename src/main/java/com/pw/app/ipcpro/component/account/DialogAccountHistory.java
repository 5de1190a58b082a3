/*
 * Lists the saved account names in alphabetical order, in a list capped at half the screen height.
 * Choosing a row writes that name, with an empty password, into the activity-scoped VmLogin and
 * closes the dialog. Deleting a row removes the name both from DataRepoAccountHistory and from the
 * adapter's own copy, and the dialog closes once that copy is empty.
 */
package com.pw.app.ipcpro.component.account;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;

import lib.common.util.click.ThrottleClickListener;
import lib.common.util.display.DisplayUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhItemOneSelectDelete;
import com.pw.app.ipcpro.viewmodel.account.VmLogin;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.ext.model.base.page.ModelPageAccountPsw;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoAccountHistory;
import com.pw.sdk.android.ext.uicompenent.DialogFragmentPromptRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogAccountHistory;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The accounts that logged in on this phone. Picking one puts it into the login page's account
 * field (the password is not kept); the delete mark forgets an account.
 */
public class DialogAccountHistory extends DialogFragmentPromptRound {

    private VhDialogAccountHistory vh;

    public static DialogAccountHistory getInstance() {
        return new DialogAccountHistory();
    }

    @Override
    protected int getResId() {
        return VhDialogAccountHistory.LAYOUT_RES;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogAccountHistory(view);
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
            }
        });

        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(getActivity());
        // Capped at half the screen height, so 1920 px gives at most 960 px; a long history
        // scrolls inside that height.
        vh.vList.setMaxHeight((int) (displayMetrics.heightPixels * 0.5));
        // The repository's collection is copied, so sorting and removing rows act on this list
        // only; the repository itself is changed only through remove().
        List<String> accounts = new ArrayList<>(DataRepoAccountHistory.getInstance().accountHistory);
        // Natural String order is case-sensitive, so "Zoe" sorts before "adam".
        Collections.sort(accounts);
        RecyclerViewBinder.bindRecyclerView(getActivity(), vh.vList, new AdapterAccountHistory(accounts));
        vh.vList.addItemDecoration(new ItemDecorationDivider(getActivity()));
    }

    private void selectAccount(String account) {
        // Taken from the host activity's ViewModelStore, so this is the same VmLogin instance that
        // the login page's other code gets from that activity.
        VmLogin vm = new ViewModelProvider(getActivity()).get(VmLogin.class);
        ModelPageAccountPsw accountPsw = new ModelPageAccountPsw();
        accountPsw.setAccount(account);
        // Only names are kept in the history, so the password field is handed an empty string.
        accountPsw.setPsw("");
        vm.liveDataAccountPsw.setValue(accountPsw);
        close();
    }

    /**
     * BaseQuickAdapter keeps the sorted copy as its data, so getData() below is that same list.
     */
    private class AdapterAccountHistory extends BaseQuickAdapter<String, VhItemOneSelectDelete> {

        AdapterAccountHistory(List<String> data) {
            super(data);
        }

        @Override
        protected VhItemOneSelectDelete onCreateDefViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_one_select_delete, parent, false);
            return new VhItemOneSelectDelete(view);
        }

        @Override
        protected void convert(VhItemOneSelectDelete holder, String account) {
            holder.vName.setText(account);
            holder.itemView.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    // The account is captured at bind time, so a recycled holder's listener always
                    // refers to the row last bound to it.
                    selectAccount(account);
                }
            });
            holder.vDelete.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    // The repository is changed first, then the same name is dropped from the
                    // shown list. remove(Object) drops the first equal entry, and
                    // notifyDataSetChanged redraws every row because the positions after it shift.
                    DataRepoAccountHistory.getInstance().remove(mContext, account);
                    getData().remove(account);
                    notifyDataSetChanged();
                    // With the last account removed there is nothing left to pick, so the dialog
                    // closes itself.
                    if (getData().isEmpty()) {
                        close();
                    }
                }
            });
        }
    }
}
