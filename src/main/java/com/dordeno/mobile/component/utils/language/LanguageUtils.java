/*
 * Builds a locale string trimmed to its language and country parts.
 */
package com.dordeno.mobile.component.utils.language;

import java.util.Locale;

public class LanguageUtils {

    public static String getAppLanguage() {
        return getSystemLanguage(null);
    }

    /**
     * 返回 locale 字符串，超过两段时只保留前两段（语言_国家）
     */
    public static String getSystemLanguage(Locale locale) {
        // A null locale falls back to the default locale; for example, "en_US_POSIX" splits into
        // three parts and becomes "en_US", while "en" is returned unchanged.
        if (locale == null) locale = Locale.getDefault();
        String language = locale.toString();
        String[] temp = language.split("_");
        String appLanguage;
        if (temp.length > 2) appLanguage = temp[0] + "_" + temp[1];
        else appLanguage = language;

        return appLanguage;
    }
}
