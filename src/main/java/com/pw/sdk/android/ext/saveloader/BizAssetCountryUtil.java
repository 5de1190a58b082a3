/*
 * Loads country data from text files bundled under the app's "country256" assets folder and
 * returns each file's lines, in order, as a list of strings. Country codes and local names come
 * from fixed files. Display names come from a per-language file chosen from the device locale,
 * with English as the fallback when that file cannot be read. Every reader is closed in a finally
 * block, and I/O errors are printed rather than thrown, so callers get a list that may be empty or
 * partial instead of an exception.
 */
package com.pw.sdk.android.ext.saveloader;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 国家和地区资源读取
 */
public class BizAssetCountryUtil {
    /**
     * Lines are added as they are read, so if reading fails part way, the lines read so far are
     * still returned.
     */
    public static List<String> getCountryCode(Context context) {
        List<String> lines = new ArrayList<>();
        AssetManager assets = context.getAssets();
        BufferedReader reader = null;
        try {
            InputStream inputStream = assets.open("country256/CountryCode.txt");
            reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lines;
    }

    /**
     * Works like getCountryCode but reads "country256/local.txt".
     */
    public static List<String> getCountryLocalName(Context context) {
        List<String> lines = new ArrayList<>();
        AssetManager assets = context.getAssets();
        BufferedReader reader = null;
        try {
            InputStream inputStream = assets.open("country256/local.txt");
            reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lines;
    }

    public static List<String> getCountryName(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        String country = context.getResources().getConfiguration().locale.getCountry();
        // Chinese is split by region: "zh" with country "CN" maps to "zh_Hans", "TW" maps to
        // "zh_Hant", and any other region, such as "HK", falls back to "zh_Hans". Other languages
        // are lowercased, so "FR" becomes "fr" and selects "fr.txt".
        if (language.toLowerCase().equals("zh")) {
            if (country.toLowerCase().equals("cn")) {
                language = "zh_Hans";
            } else if (country.toLowerCase().equals("tw")) {
                language = "zh_Hant";
            } else {
                language = "zh_Hans";
            }
        } else {
            language = language.toLowerCase();
        }

        return getCountryName(context, language);
    }

    public static List<String> getCountryName(Context context, String language) {
        AssetManager assets = context.getAssets();
        List<String> lines = new ArrayList<>();
        BufferedReader reader = null;
        try {
            // The asset name is built directly from the language code, so "zh_Hant" opens
            // "country256/zh_Hant.txt".
            InputStream inputStream = assets.open("country256/" + language + ".txt");
            reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On failure for any language except "en", the method retries once with English and
            // returns that list, dropping any lines already read. The finally block still closes
            // the first reader after the retry returns. If "en" itself fails, whatever was read is
            // returned, possibly empty, which ends the recursion.
            if (!language.equals("en")) {
                return getCountryName(context, "en");
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lines;
    }
}
