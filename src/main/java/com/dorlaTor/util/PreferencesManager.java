/*
 * Wraps the app's default SharedPreferences. The instance is reached through getInstance, which
 * returns the one held by Application. Getters read straight from preferences. Setters write
 * through one shared editor and commit at once.
 */
package com.dorlaTor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorlaTor.Application;

public class PreferencesManager {

    private Context context;
    private SharedPreferences preferences;
    /**
     * One editor is created per manager and reused. Every setter calls commit(), which writes
     * synchronously.
     */
    private SharedPreferences.Editor editor;
    private String lastJourneyPlannerFromKey = "LAST_JOURNEY_PLANNER_FROM";
    private String lastJourneyPlannerToKey = "LAST_JOURNEY_PLANNER_TO";
    private String favouritesMigrationKey = "FAVOURITES_MIGRATION";
    private String shortcutsInfoKey = "SHORTCUTS_INFO";

    public PreferencesManager(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    /**
     * Returns the instance stored on Application rather than building a new one.
     */
    public static PreferencesManager getInstance() {
        return Application.getInstance().preferences;
    }

    private void saveString(String key, String value) {
        editor.putString(key, value);
        // Each string write commits immediately, so one call is one disk write.
        editor.commit();
    }

    public void setLastJourneyPlannerTo(String to) {
        saveString(lastJourneyPlannerToKey, to);
    }

    public void setLastJourneyPlannerFrom(String from) {
        saveString(lastJourneyPlannerFromKey, from);
    }

    public String getLastJourneyPlannerTo() {
        // Returns an empty string when nothing has been saved.
        return preferences.getString(lastJourneyPlannerToKey, "");
    }

    public String getLastJourneyPlannerFrom() {
        return preferences.getString(lastJourneyPlannerFromKey, "");
    }

    public boolean hasFavouritesMigrated() {
        return preferences.getBoolean(favouritesMigrationKey, false);
    }

    /**
     * These flags are only ever set true here. Nothing in this class clears them.
     */
    public void setFavouritesMigrated() {
        editor.putBoolean(favouritesMigrationKey, true);
        editor.commit();
    }

    public boolean hasShortcutsInfo() {
        return preferences.getBoolean(shortcutsInfoKey, false);
    }

    public void setShortcutsInfoShown() {
        editor.putBoolean(shortcutsInfoKey, true);
        editor.commit();
    }

    public boolean isShowEta() {
        // The key is a literal here, unlike the key fields above, so setShowEta must use the same
        // spelling.
        return preferences.getBoolean("SHOW_ETA", false);
    }

    public void setShowEta(boolean showEta) {
        editor.putBoolean("SHOW_ETA", showEta);
        editor.commit();
    }

    public int getLastHomepageIndex() {
        // Defaults to index 0 when unset.
        return preferences.getInt("LAST_HOMEPAGE_INDEX", 0);
    }

    public void setLastHomepageIndex(int index) {
        editor.putInt("LAST_HOMEPAGE_INDEX", index);
        editor.commit();
    }

    public long getLastStationUpdateTime() {
        // Returns 0 when no update time has been stored.
        return preferences.getLong("LAST_STATION_UPDATE_TIME", 0);
    }
}
