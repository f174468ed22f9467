/*
 * Keeps one shared instance wrapping a private preferences file and its editor. initDomain must
 * run with a Context before any setter or getter except GetBaseUrlFromCloud, because prefs and
 * editor stay null until then. Each setter writes one key and commits at once. Each getter returns
 * a fixed default when its key was never written.
 */
package syvitor.tele_patient.MainCode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the server domain of the chosen country and the state of the last update check, in the
 * preferences file "domain_preferences". Until a country is chosen the domain is
 * AppCons.DOMAIN_NAME.
 */
public class SharePreferForDomainName {
    /**
     * The lint warning about a static field holding a Context-derived object is silenced here,
     * since the instance keeps preferences taken from a Context.
     */
    @SuppressLint("StaticFieldLeak")
    public static SharePreferForDomainName instance = null;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    /**
     * The object is created on the first call only, so a single initDomain call on it configures
     * every later caller.
     */
    public static SharePreferForDomainName getInstanceDomain() {
        if (instance == null)
            instance = new SharePreferForDomainName();
        return instance;
    }

    /**
     * A later call replaces both prefs and editor, and every setter writes through whichever
     * editor was set last.
     */
    public void initDomain(Context context) {
        prefs = context.getSharedPreferences("domain_preferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    //    country chosen in the start dialog; oneTimeRun records that a choice was made
    public void SetRegionCountry(String country, boolean oneTimeRun) {
        editor.putString("region_country", country);
        editor.putBoolean("one_time_run", oneTimeRun);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here and in every other setter.
        editor.commit();
    }

    public String GetRegionCountry() {
        // Returns an empty string until a country has been stored.
        return prefs.getString("region_country", "");
    }

    public boolean GetOneTimeRun() {
        return prefs.getBoolean("one_time_run", false);
    }

    public void SetCountryShort(String countryShort) {
        editor.putString("country_short", countryShort);
        editor.commit();
    }

    public void setApiFromCloud(String domain) {
        editor.putString("api_domain", domain);
        editor.commit();
    }

    public String GetBaseUrlFromCloud() {
        // The null check lets the URL be read before initDomain. Before init, or after init with
        // no api_domain stored, both paths return AppCons.DOMAIN_NAME.
        return prefs == null ? AppCons.DOMAIN_NAME : prefs.getString("api_domain", AppCons.DOMAIN_NAME);
    }

    public void setWebSocketUrl(String domain) {
        editor.putString("socket_domain", domain);
        editor.commit();
    }

    //    update check state, written by CheckUpdatedNeed
    public void setUpdateStatus(boolean doNotAsk) {
        editor.putBoolean("update_status", doNotAsk);
        editor.commit();
    }

    public boolean getUpdateStatus() {
        // Returns false when the flag was never written.
        return prefs.getBoolean("update_status", false);
    }

    public void setUpdateNeedStatus(int needStatus) {
        editor.putInt("update_need_status", needStatus);
        editor.commit();
    }

    public int getUpdateNeedStatus() {
        // Returns 0 when no need status was ever stored.
        return prefs.getInt("update_need_status", 0);
    }

    public void setUpdatePriority(String priority) {
        editor.putString("update_priority", priority);
        editor.commit();
    }

    public String getUpdatePriority() {
        // Returns "N" when no priority was ever stored.
        return prefs.getString("update_priority", "N");
    }

    public void setServerStatus(int status) {
        editor.putInt("server_status", status);
        editor.commit();
    }

    public int getServerStatus() {
        // Returns -1 when nothing was stored, which sets it apart from any status read from the
        // server.
        return prefs.getInt("server_status", -1);
    }

    public void setServerMessage(String message) {
        editor.putString("server_message", message);
        editor.commit();
    }

    public String getServerMessage() {
        return prefs.getString("server_message", "");
    }

    public void setUpdateInfo(String info) {
        editor.putString("update_info", info);
        editor.commit();
    }

    public String getUpdateInfo() {
        return prefs.getString("update_info", "");
    }

    public void setLatestVersionCode(String versionCode) {
        editor.putString("latest_version_code", versionCode);
        editor.commit();
    }

    public String getLatestVersionCode() {
        // The version code is kept as text and reads "0" when none was stored.
        return prefs.getString("latest_version_code", "0");
    }

    public void setLatestVersionName(String versionName) {
        editor.putString("latest_version_name", versionName);
        editor.commit();
    }

    public String getLatestVersionName() {
        return prefs.getString("latest_version_name", "");
    }

    public void setCurrentVersionCode(String versionCode) {
        editor.putString("current_version_code", versionCode);
        editor.commit();
    }

    public void setCurrentVersionName(String versionName) {
        editor.putString("current_version_name", versionName);
        editor.commit();
    }

    public void setLogout(String logout) {
        editor.putString("logout", logout);
        editor.commit();
    }
}
