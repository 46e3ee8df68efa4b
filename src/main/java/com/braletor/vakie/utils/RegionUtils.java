/*
 * Derives the user's country code from the SIM, falls back to the default locale, and maps the
 * code to one of four numeric host regions; it also produces a normalized language_country tag.
 * detectRegion is the core: each call re-reads the SIM and stores the code in the static fields
 * that getCountryCode relies on. ApplicationHolder must already hold the application.
 */
package com.braletor.vakie.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class RegionUtils {
    private static String simCountry = "*";
    private static String countryCode = "US";

    public static String getCountryCode() {
        // Called for its side effect of refreshing countryCode, so the returned code follows the
        // current SIM and locale.
        detectRegion(ApplicationHolder.getApplication());
        return countryCode;
    }

    public static String getRegionName() {
        int region = detectRegion(ApplicationHolder.getApplication());
        String name = "";
        if (region == 6) {
            name = "美东";
        } else if (region == 5) {
            name = "新加坡";
        } else if (region == 7) {
            name = "法兰克福";
        } else if (region == 4) {
            name = "杭州";
        }
        return name;
    }

    /**
     * Example: "zh_CN_#Hans" loses everything from "#" onward, becoming "zh_CN_", which splits
     * into "zh" and "CN" to give "zh_CN"; "en_US_POSIX" likewise becomes "en_US".
     */
    public static String getLocaleTag() {
        String tag = Locale.getDefault().toString();
        if (tag.contains("#")) {
            tag = tag.substring(0, tag.indexOf("#"));
        }
        String[] localeArray = tag.split("_");
        if (localeArray.length >= 2) {
            tag = localeArray[0] + "_" + localeArray[1];
        }
        // A tag without both parts, such as plain "en", falls back to "en_US".
        if (!tag.matches(".+_.+")) {
            tag = "en_US";
        }
        return tag;
    }

    // Region ids: 4 China, 5 Singapore, 6 US, 7 Frankfurt
    public static int detectRegion(Context applicationContext) {

        // The SIM country is upper-cased to match the upper-case lists; with no SIM it is empty
        // and the locale country is used instead.
        simCountry = getSimCountryIso(applicationContext.getApplicationContext());
        countryCode = simCountry;
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry().toUpperCase();
        }
        // 5 is also the result for any country that appears in no list.
        int hostRegion = 5;
        final String aseanNations = "MY,SG,PH,JP,TW,HK,IN";
        final String middleEastNations = "SA,MA,DZ,EG,KW,JO,TN,OM,LB,QA,PS,LY,YE,AE,BH,IQ,IQ";
        final String latinNations = "MX,CO,AR,CA";
        final String northAmericaNations = "BR,US";
        // China is checked first, so a CN code or a zh_CN locale gives 4 even with a foreign SIM.
        // The other lists use String.contains, a substring test, and the earliest matching branch
        // wins; for example SIM "de" becomes "DE", is found in the European list, and gives 7.
        if ("CN".equals(countryCode) || isChineseLocale()) {
            hostRegion = 4;
        } else if (aseanNations.contains(countryCode)) {
            hostRegion = 5;
        } else if (middleEastNations.contains(countryCode) || isEuropeanCountry(countryCode) || isOtherEuropeCountry(countryCode)) {
            hostRegion = 7;
        } else if (northAmericaNations.contains(countryCode) || latinNations.contains(countryCode)) {
            hostRegion = 6;
        }

        return hostRegion;
    }


    private static boolean isEuropeanCountry(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        }
        String europeCountries = "IE,EE,AT,BG,BE,PL,DK,DE,FR,FI,NL,CZ,HR,LV,LT,LU,RO,MT,PT,SE,CY,SK,SI,ES,GR,HU,IT";
        return europeCountries.contains(countryCode);
    }

    private static boolean isOtherEuropeCountry(String countryCode) {
         if (TextUtils.isEmpty(countryCode)) {
            return false;
        }
        String europeCountries1 = "AL,AZ,BY,IS,BA,RU,MK,MD,NO,CH,UA,GB,GEO,MNE,SRB,YK";
        return europeCountries1.contains(countryCode);

    }


    /**
     * A null context or a missing telephony service yields an empty string, which makes
     * detectRegion fall back to the locale.
     */
    private static String getSimCountryIso(Context applicationContext) {
        String simCountryIso = "";
        if (null != applicationContext) {
            TelephonyManager tm = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm && tm.getSimCountryIso() != null) {
                simCountryIso = tm.getSimCountryIso().toUpperCase();
            }
        }

        return simCountryIso;
    }

    /**
     * This is a prefix test on the full locale string, so "zh_CN_#Hans" also counts while "zh_TW"
     * does not.
     */
    private static boolean isChineseLocale() {
        String locale = Locale.getDefault().toString();
        if (!TextUtils.isEmpty(locale)) {
            return locale.startsWith("zh_CN");
        }
        return false;
    }

}
