/*
 * Works out the device's country, maps it to a numbered server zone, and derives a zone label and
 * a language tag from the default locale. getZoneCode reads the SIM country and falls back to the
 * locale country. It stores the result in the shared static countryCode and matches it against
 * fixed country lists. getCountryCode and getAreaStr both run getZoneCode first, so each call
 * re-reads the SIM and overwrites the stored code.
 */
package com.braletor.vakie.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velnonex.trace.Tracer;

import java.util.Locale;

public class CountryUtils {
    /**
     * The initial "US" never reaches a caller, since getCountryCode runs getZoneCode before
     * reading this field.
     */
    private static String countryCode;
    private static String lastCountryCode;

    static {
        long currentTimeMillis = System.currentTimeMillis();
        countryCode = "US";
        lastCountryCode = "*";
        Tracer.record(CountryUtils.class, "<clinit>", "()V", currentTimeMillis);
    }

    public CountryUtils() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(CountryUtils.class, "<init>", "()V", currentTimeMillis);
    }

    public static String getCountryCode() {
        long currentTimeMillis = System.currentTimeMillis();
        // Called only to refresh countryCode; the zone number it returns is ignored.
        getZoneCode(ApplicationHolder.getApplication());
        String code = countryCode;
        Tracer.record(CountryUtils.class, "getCountryCode", "()LString;", currentTimeMillis);
        return code;
    }

    public static String getAreaStr() {
        long currentTimeMillis = System.currentTimeMillis();
        String str;
        int zoneCode = getZoneCode(ApplicationHolder.getApplication());
        // Any number other than 4 to 7 would give an empty string, but getZoneCode returns only
        // those four.
        if (zoneCode == 6) {
            str = "美东";
        } else if (zoneCode == 5) {
            str = "新加坡";
        } else if (zoneCode == 7) {
            str = "法兰克福";
        } else {
            str = zoneCode == 4 ? "杭州" : "";
        }
        Tracer.record(CountryUtils.class, "getAreaStr", "()LString;", currentTimeMillis);
        return str;
    }

    public static String getLanguage() {
        long currentTimeMillis = System.currentTimeMillis();
        String locale = Locale.getDefault().toString();
        // Example: "zh_CN_#Hans" becomes "zh_CN_" here, and the split below drops the trailing
        // empty piece, leaving "zh_CN".
        if (locale.contains("#")) {
            locale = locale.substring(0, locale.indexOf("#"));
        }
        String[] split = locale.split("_");
        if (split.length >= 2) {
            locale = split[0] + "_" + split[1];
        }
        // A language-only locale such as "fr" has no underscore and falls back to "en_US".
        if (!locale.matches(".+_.+")) {
            locale = "en_US";
        }
        Tracer.record(CountryUtils.class, "getLanguage", "()LString;", currentTimeMillis);
        return locale;
    }

    // 4: China, 5: Singapore (default), 6: US East, 7: Frankfurt
    public static int getZoneCode(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // Zone 5 stays for the Asian list, for codes found in no list, and for an empty code,
        // since contains("") is true.
        int i = 5;
        // context must be non-null, as getApplicationContext is called on it here before any null
        // check.
        lastCountryCode = getCountryCodeFromSimInfo(context.getApplicationContext());
        countryCode = lastCountryCode;
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry().toUpperCase();
        }
        // CN by code, or a default locale starting with zh_CN even with another SIM country, gives
        // zone 4 ahead of every other list.
        if (!"CN".equals(countryCode) && !isSimplifiedChineseArea()) {
            if (!"MY,SG,PH,JP,TW,HK,IN".contains(countryCode)) {
                // Lists are matched as substrings of the joined text; for "DE": not CN, not in the
                // Asian list, found in the EU list, so zone 7.
                if ("SA,MA,DZ,EG,KW,JO,TN,OM,LB,QA,PS,LY,YE,AE,BH,IQ,IQ".contains(countryCode) || isEUnionCountry(countryCode) || isEuropeNoUnionCountry(countryCode)) {
                    i = 7;
                } else if ("BR,US".contains(countryCode) || "MX,CO,AR,CA".contains(countryCode)) {
                    i = 6;
                }
            }
        } else {
            i = 4;
        }
        Tracer.record(CountryUtils.class, "getZoneCode", "(LContext;)I", currentTimeMillis);
        return i;
    }

    private static boolean isEUnionCountry(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = false;
        if (!TextUtils.isEmpty(str)) {
            z = "IE,EE,AT,BG,BE,PL,DK,DE,FR,FI,NL,CZ,HR,LV,LT,LU,RO,MT,PT,SE,CY,SK,SI,ES,GR,HU,IT".contains(str);
        }
        Tracer.record(CountryUtils.class, "isEUnionCountry", "(LString;)Z", currentTimeMillis);
        return z;
    }

    private static boolean isEuropeNoUnionCountry(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = false;
        if (!TextUtils.isEmpty(str)) {
            z = "AL,AZ,BY,IS,BA,RU,MK,MD,NO,CH,UA,GB,GEO,MNE,SRB,YK".contains(str);
        }
        Tracer.record(CountryUtils.class, "isEuropeNoUnionCountry", "(LString;)Z", currentTimeMillis);
        return z;
    }

    private static String getCountryCodeFromSimInfo(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // Stays empty when the context, the telephony service or the SIM country is missing, which
        // makes getZoneCode fall back to the locale country.
        String str = "";
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null && telephonyManager.getSimCountryIso() != null) {
                str = telephonyManager.getSimCountryIso().toUpperCase();
            }
        }
        Tracer.record(CountryUtils.class, "getCountryCodeFromSimInfo", "(LContext;)LString;", currentTimeMillis);
        return str;
    }

    private static boolean isSimplifiedChineseArea() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = false;
        String locale = Locale.getDefault().toString();
        // Prefix match, so "zh_CN" and "zh_CN_#Hans" both count and "zh_TW" does not.
        if (!TextUtils.isEmpty(locale) && locale.startsWith("zh_CN")) {
            z = true;
        }
        Tracer.record(CountryUtils.class, "isSimplifiedChineseArea", "()Z", currentTimeMillis);
        return z;
    }
}
