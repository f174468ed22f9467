package syvitor.tele_patient.quicktour.pref;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the quick-tour (Spotlight) library's PreferencesManager (the library is not served
 * here): remembers which spotlights, by usage id, were already shown, so each shows once until
 * resetAll.
 */
public class PreferencesManager {
    private static final String PREFS = "spotlight_view_preferences";
    private final SharedPreferences prefs;

    public PreferencesManager(Activity activity) {
        prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isDisplayed(String id) {
        return prefs.getBoolean(id, false);
    }

    public void setDisplayed(String id) {
        prefs.edit().putBoolean(id, true).apply();
    }

    public void resetAll() {
        prefs.edit().clear().apply();
    }
}
