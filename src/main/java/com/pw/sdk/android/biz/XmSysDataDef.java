/*
 * Maps language tags to the numeric language codes listed beside each entry. getLanguageCode falls
 * back to 1 when a tag is absent.
 */
package com.pw.sdk.android.biz;

import java.util.HashMap;

public class XmSysDataDef {
    /**
     * Built with double-brace initialisation, so the map is an anonymous HashMap subclass. It is
     * public, static and mutable.
     */
    public static HashMap<String, Integer> MAP_LANG_TO_CODE = new HashMap<String, Integer>(){{
        put("zh", 0);//0:中文
        put("en", 1);//1:英文
        put("ja", 2);//2:日文
        put("pt", 3);//3:葡萄牙语
        put("ko", 4);//4:韩文
        put("es", 5);//5:西班牙语
        put("it", 6);//6:意大利语
        put("ru", 7);//7:俄语
        put("de", 8);//8:德文
        put("fr", 9);//9:法文
        put("zh-Hant", 10);//10:繁体
        put("ar", 11);//11:阿拉伯语
        put("pl", 12);//12:波兰语
        put("ms", 13);//13:马来西亚语
        put("th", 14);//14:泰语
        put("vi", 15);//15:越南语
        put("id", 16);//16:印尼语
        put("fil", 17);//17:菲律宾
        put("ro", 18);//18:罗马尼亚
        put("nl", 19);//19:荷兰
        put("sv", 20);//20:瑞典
        put("da", 21);//21:丹麦
        put("no", 22);//22:挪威
        put("fi", 23);//23:芬兰
        put("el", 24);//24:希腊
        put("hu", 25);//25:匈牙利
        put("cs", 26);//26:捷克
        put("hr", 27);//27:克罗地亚
        put("ca", 28);//28:加泰罗尼亚
        put("sk", 29);//29:斯洛伐克
        put("uk", 30);//30:乌克兰
        put("he", 31);//31:希伯来
        put("tr", 32);//32:土耳其
        put("hi", 33);//33:北印度
        put("bn", 34);//34:孟加拉
    }};

    public static int getLanguageCode(String language) {
        // Lookup is exact and case-sensitive: "zh-Hant" matches, but "zh-hant", "zh_TW" and null
        // all return 1, the code for "en".
        Integer code = MAP_LANG_TO_CODE.get(language);
        if (code == null) {
            return 1;
        }
        return code;
    }
}
