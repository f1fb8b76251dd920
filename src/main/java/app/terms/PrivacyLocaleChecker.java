/*
 * Decides whether the default locale is one the privacy terms accept. Outside the zone reported by
 * isChineseZone it always returns true. Inside that zone, only the languages zh, ug and bo return
 * true. For example, en-US returns true outside the zone and false inside it.
 */
package app.terms;

import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil;

import app.log.Logger;

import java.util.Locale;

public class PrivacyLocaleChecker {
    private static final String TAG = "PrivacyClausesLocaleChecker";

    public static boolean isPrivacyLocaleAllowed() {
        if (!CustomConfigurationUtil.isChineseZone()) {
            Logger.d(TAG, "oversea version show default locale.");
            return true;
        }
        Locale aLocale = Locale.getDefault();
        String strLanguage = aLocale.getLanguage();
        Logger.d(TAG, "Locale language is " + strLanguage);
        String strCountry = aLocale.getCountry();
        Logger.d(TAG, "Locale countryOrRegion is " + strCountry);
        String strScript = aLocale.getScript();
        Logger.d(TAG, "Locale script is " + strScript);
        if (strLanguage.equals("zh") && strScript.equals("Hans")) {
            Logger.d(TAG, "Locale language is zh-Hans");
            return true;
        }
        // The country only chooses the log line. Any zh locale with the Hant script returns true,
        // so zh-Hant-MO passes as well.
        if (strLanguage.equals("zh") && strScript.equals("Hant")) {
            if (strCountry.equals("HK")) {
                Logger.d(TAG, "Locale language is zh-Hant-HW");
            } else if (strCountry.equals("TW")) {
                Logger.d(TAG, "Locale language is zh-Hant-TW");
            } else if (strCountry.equals("CN")) {
                Logger.d(TAG, "Locale language is zh-Hant-CN");
            } else {
                Logger.d(TAG, "Locale language is zh-Hant-Unknown");
            }
            return true;
        }
        // Reached by zh with no script, or with a script other than Hans or Hant. It is accepted
        // too, so the two checks above only change what is logged.
        if (strLanguage.equals("zh")) {
            Logger.d("PrivacyClausesLocaleChecker", "Locale language is just zh without region info, but as zh-Hans");
            return true;
        }
        if (strLanguage.equals("ug")) {
            Logger.d(TAG, "Locale language is ug");
            return true;
        }
        if (strLanguage.equals("bo")) {
            Logger.d(TAG, "Locale language is bo");
            return true;
        }
        Logger.d(TAG, "Locale language isn't belong of default six language in China App Version.");
        return false;
    }
}
