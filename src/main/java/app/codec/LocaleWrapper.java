package app.codec;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The app's locale (the phone's first language) and the context that screens attach with it.
 */
public final class LocaleWrapper {
    private LocaleWrapper() {
    }

    public static Locale getAppLocale() {
        return LocaleList.getDefault().get(0);
    }

    /** A context whose resources use the app's locale. */
    public static Context wrap(Context base) {
        Locale locale = getAppLocale();
        Configuration configuration = base.getResources().getConfiguration();
        if (locale.equals(configuration.getLocales().get(0))) {
            return base;
        }
        Configuration wrapped = new Configuration(configuration);
        wrapped.setLocale(locale);
        return base.createConfigurationContext(wrapped);
    }
}
