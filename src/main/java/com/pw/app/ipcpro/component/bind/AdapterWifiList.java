/*
 * Shows PwModApWifi entries as VhItemApWifi rows, each with its SSID and a signal bar of five
 * steps. Each row's click goes through a throttled listener on the whole row to the listener kept
 * by setOnItemClickListener. When no listener is set, a click does nothing.
 */
package com.pw.app.ipcpro.component.bind;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhItemApWifi;
import com.pw.sdk.android.ext.widget.drawable.DrawableRepo;
import com.pw.sdk.core.model.PwModApWifi;

import java.util.List;

import lib.common.util.click.ThrottleClickListener;

public class AdapterWifiList extends BaseQuickAdapter<PwModApWifi, VhItemApWifi> {

    /**
     * Used only to build the signal drawable for each new holder.
     */
    private FragmentActivity mFragmentActivity;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;

    public AdapterWifiList(FragmentActivity fragmentActivity, List<PwModApWifi> list) {
        super(list);
        this.mFragmentActivity = fragmentActivity;
    }

    /**
     * Keeps the listener in this class instead of passing it to the base adapter, so only the
     * row's throttled click below invokes it.
     */
    @Override
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void convert(final VhItemApWifi vh, PwModApWifi bean) {
        vh.vWifiSsid.setText(bean.getSsid());
        int rssi = bean.getRssi();
        // Caps the value at the bar's max of 5; for example, rssi 7 shows as 5 and rssi 3 shows as
        // 3.
        vh.vWifiRssi.setProgress(Math.min(rssi, 5));
        vh.vAll.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, so it reflects any inserts or removals
                    // made after the row was bound.
                    onItemClickListener.onItemClick(AdapterWifiList.this, v, vh.getAdapterPosition());
                }
            }
        });
    }

    @Override
    protected VhItemApWifi onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_item_ap_wifi, parent, false);
        VhItemApWifi holder = new VhItemApWifi(inflate);
        // The drawable and max are set once per holder, so convert only has to update the
        // progress.
        holder.vWifiRssi.setProgressDrawable(DrawableRepo.wifiSignal(mFragmentActivity));
        holder.vWifiRssi.setMax(5);
        return holder;
    }
}
