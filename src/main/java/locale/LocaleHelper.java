package locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the language the user picked and applies it to a Context. Codes come either plain ("en")
 * or in the resource-qualifier form ("zh-rCN", "in-rID"), which is split on "-r" into language and
 * region.
 */
public class LocaleHelper {
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    /**
     * Applies the saved language to the given base Context; with nothing saved the Context is
     * returned as it is.
     */
    public static Context onAttach(Context context) {
        String code = PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LANGUAGE, null);
        return code == null ? context : updateResources(context, code);
    }

    /**
     * Saves the code, sets it as the default Locale and applies it to the Context's resources.
     */
    public static Context setLocale(Context context, String code) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(SELECTED_LANGUAGE, code).apply();
        context.getResources().updateConfiguration(configurationFor(context, code), context.getResources().getDisplayMetrics());
        return updateResources(context, code);
    }

    private static Context updateResources(Context context, String code) {
        return context.createConfigurationContext(configurationFor(context, code));
    }

    private static Configuration configurationFor(Context context, String code) {
        String[] parts = code.split("-r");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return configuration;
    }
}
