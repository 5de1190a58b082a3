/*
 * Keeps one shared in-memory list of countries, built once by load from bundled asset lists and
 * then queried by name, by code or by keyword. Each query walks the list in order. When load has
 * not run, queries return an empty string, an empty list or null rather than throwing. load puts
 * the entry for the device locale's country first, and getData(String) can move another code to
 * the front of a fresh copy. clearInstance drops the singleton, so the next getInstance yields a
 * repository whose list must be loaded again.
 */
package com.pw.sdk.android.ext.model.datarepo.constant;

import android.content.Context;

import base.common.log.AppLog;

import com.pw.sdk.android.ext.model.base.item.CountryInfo;
import com.pw.sdk.android.ext.saveloader.BizAssetCountryUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DataRepoCountry {
    private static final String                     TAG       = "DataRepoCountry";
    private static volatile DataRepoCountry         sInstance = null;
    /**
     * Null until load runs; after that it stays non-null, even when empty, so later load calls
     * return at once.
     */
    private              List<CountryInfo>          mList;

    private DataRepoCountry() {
    }

    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoCountry.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    /**
     * Double-checked lazy creation; the volatile field lets other threads see the finished
     * instance without taking the lock.
     */
    public static DataRepoCountry getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoCountry.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoCountry();
                }
            }
        }
        return sInstance;
    }

    /**
     * 根据国家名字获取国家码
     *
     * @param countryName 国家名字
     * @return 国家码
     */
    public String getCountryCode(String countryName) {
        // Returns an empty string for null or empty input, an unloaded list or no match; the first
        // exact, case-sensitive name match wins.
        String ret = "";
        if (countryName != null && !countryName.isEmpty()) {
            if (mList == null) {
                AppLog.log("DataRepoCountry getCountryCode: mList is null.");
                return ret;
            }
            for (CountryInfo countryInfo : mList) {
                if (countryName.equals(countryInfo.getCountryName())) {
                    ret = countryInfo.getCode();
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 根据国家码获取国家名字
     *
     * @param code 国家码
     * @return 国家名字
     */
    public String getCountryName(String code) {
        // Works like getCountryCode in the other direction: the first exact code match, else an
        // empty string.
        String ret = "";
        if (code != null && !code.isEmpty()) {
            if (mList == null) {
                AppLog.log("DataRepoCountry getCountryName: mList is null.");
                return ret;
            }
            for (CountryInfo countryInfo : mList) {
                if (code.equals(countryInfo.getCode())) {
                    ret = countryInfo.getCountryName();
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 获取数据列表
     *
     * @return 数据列表
     */
    public List<CountryInfo> getData() {
        // Returns the live list itself, so a caller that changes it changes the repository; null
        // before load.
        return mList;
    }

    /**
     * 根据关键字模糊获取数据列表
     *
     * @param keywords 关键字
     * @return 数据列表
     */
    public List<CountryInfo> getFilterData(String keywords) {
        // Matching ignores case and checks both the display name and the local name; null or empty
        // keywords return the whole unfiltered list.
        if (keywords != null && !keywords.isEmpty()) {
            if (mList == null) {
                AppLog.log("DataRepoCountry getFilterData: mList is null.");
                return new ArrayList<>();
            }

            // 以搜索关键字开头的为第一优先级，其次为以包含关键字，否则丢弃
            List<CountryInfo> list = new ArrayList<>();
            List<CountryInfo> listHasContain = new ArrayList<>();
            keywords = keywords.toLowerCase();
            for (CountryInfo info : mList) {
                String name = info.getCountryName().toLowerCase();
                String nameLocal = info.getLocalName().toLowerCase();
                int indexName = name.indexOf(keywords);
                int indexNameLocal = nameLocal.indexOf(keywords);
                // Example: keyword "An" becomes "an"; a name "Angola" (index 0) joins the first
                // list and "Japan" (index 3) the second, so Angola comes before Japan. An entry
                // with "an" in neither field is dropped. Entries keep their original relative
                // order within each group.
                if (indexName == 0 || indexNameLocal == 0) {
                    list.add(info);
                } else if (indexName > 0 || indexNameLocal > 0) {
                    listHasContain.add(info);
                }
            }
            list.addAll(listHasContain);
            return list;
        }
        return mList;
    }

    /**
     * 加载数据
     *
     * @param context context
     */
    public void load(Context context) {
        if (mList != null) {
            return;
        }
        // Assigned before the asset reads, so if the three lists are missing, empty or of unequal
        // size the repository keeps an empty list and is never reloaded.
        mList = new ArrayList<>();

        List<String> listCode = BizAssetCountryUtil.getCountryCode(context);
        List<String> listLabel = BizAssetCountryUtil.getCountryName(context);
        List<String> listLabelLocal = BizAssetCountryUtil.getCountryLocalName(context);
        if (listCode != null && listLabel != null && listLabelLocal != null) {
            // The three lists are paired by index, which is why their sizes must match.
            if (!listCode.isEmpty() && !listLabel.isEmpty() && !listLabelLocal.isEmpty() && listCode.size() == listLabel.size() && listCode.size() == listLabelLocal.size()) {
                String countryCode = Locale.getDefault().getCountry();
                for (int i = 0; i < listCode.size(); i++) {
                    CountryInfo countryInfo = new CountryInfo(listCode.get(i), listLabel.get(i), listLabelLocal.get(i));
                    // Case-sensitive compare with the default locale's country; each match is
                    // inserted at index 0, so if several codes matched, the last one would end up
                    // first.
                    if (listCode.get(i).equals(countryCode)) {
                        mList.add(0, countryInfo);
                    } else {
                        mList.add(countryInfo);
                    }
                }
            }
        }
    }

    /**
     * 根据 countryCode 提前
     *
     * @param countryCode countryCode
     * @return 数据列表
     */
    public List<CountryInfo> getData(String countryCode) {
        // Unlike load, this compares codes ignoring case and builds a new list; an unloaded
        // repository returns null here, and null or empty input returns the shared list itself.
        if (countryCode != null && !countryCode.isEmpty()) {
            if (mList == null) {
                AppLog.log("DataRepoCountry getData: mList is null.");
                return mList;
            }
            List<CountryInfo> list = new ArrayList<>();
            countryCode = countryCode.toLowerCase();
            for (CountryInfo info : mList) {
                String code = info.getCode().toLowerCase();
                if (code.equals(countryCode)) {
                    list.add(0, info);
                } else {
                    list.add(info);
                }
            }
            return list;
        }
        return mList;
    }
}
