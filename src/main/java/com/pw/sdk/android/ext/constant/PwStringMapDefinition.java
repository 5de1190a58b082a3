/*
 * Chooses a video definition label resource from a stream type, with an extra flag or subtype that
 * can raise the HD label to a higher one.
 */
package com.pw.sdk.android.ext.constant;

import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.config.GlobalBuildConfig;

import java.util.HashMap;
import java.util.Map;

public class PwStringMapDefinition {

    private static final Map<Integer, Integer> MAP_STR = new HashMap<Integer,
            Integer>() {{


        put(0, R.string.str_definition_hd);

        put(1, R.string.str_definition_sd);
    }};

    /**
     * Type 1 gives SD and type 0 gives HD, or FHD when the flag is set; any other type gives the
     * unknown label.
     */
    public static int getStringRes(int type, boolean isSupportFhd) {
        Integer id = null;
        if (type == 1) {
            id = R.string.str_definition_sd;
        } else if (type == 0) {
            id = R.string.str_definition_hd;
            if (isSupportFhd) {
                id = R.string.str_definition_fhd;
            }
        }
        if (id == null) {
            return R.string.str_unknown;
        }
        return id;
    }


    public static int getStringRes(int type, int subType) {
        Integer id = null;

        // The flavour is compared ignoring case. In that flavour every type except 1, including
        // unknown ones, gets the UHD label.
        if (GlobalBuildConfig.FLAVOR_MARKET.equalsIgnoreCase("othermarket")) {
            if (type == 1) {
                id = R.string.str_sd_for360eyes;
            } else {
                id = R.string.str_uhd_for360eyes;
            }
        } else {
            if (type == 1) {
                id = R.string.str_definition_sd;
            } else if (type == 0) {
                id = R.string.str_definition_hd;
                // For type 0, subtype 2, 3 or 4 replaces HD with FHD, 3MP or 2K, and any other
                // subtype keeps HD.
                if (subType == 2) {//fhd
                    id = R.string.str_definition_fhd;
                } else if (subType == 3) {
                    id = R.string.str_definition_3mp;
                }
                else if (subType == 4) {
                    id = R.string.str_definition_2k;
                }
            }
        }

        if (id == null) {
            return R.string.str_unknown;
        }
        return id;
    }
}
