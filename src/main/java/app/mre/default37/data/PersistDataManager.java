package app.mre.default37.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.mre.default37.util.Constants;

/**
 * Singleton over one private preferences file. Every flag and value has two possible keys: a plain
 * legacy key, or that key plus "_" plus the app keyword id (for example "app-initialized_37").
 * Which one is used depends on whether the new-file marker is present at the moment of the call.
 */
public class PersistDataManager {

    // single instance of this class
    private static PersistDataManager instance;
    /**
     * Static, but assigned only in the constructor, which runs once, so every accessor sees the
     * same preferences object.
     */
    private static SharedPreferences preferences;
    private final Context context;

    /**
     * private constructor to prevent from creating instance of this class outside
     * @param context
     */
    private PersistDataManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("preference_file", Context.MODE_PRIVATE);
    }

    /**
     * initialize instance of PersistDataManager, this method creates new instance if not yet created
     * @param context
     */
    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new PersistDataManager(context);
        }
    }

    /**
     * returns an instance of PersistDataManager
     * @return
     */
    public static synchronized PersistDataManager getInstance() {

        // Every accessor needs initializeInstance to have run first, usually at app start.
        if (instance == null) {
            throw new IllegalStateException(PersistDataManager.class.getSimpleName() + " is not initialized, call initialize Instance(...) method first");
        }
        return instance;
    }

    /**
     * sets the flag if the app is already initialized
     * @param value
     */
    public void setAppInitialized(boolean value) {
        // Writes go through apply(), which updates memory at once and writes to disk in the
        // background. A read right after a write already sees the new value.
        if (getUseNewPreferenceFile()) {
            preferences.edit().putBoolean(Constants.APP_INITIALIZED + "_" + Constants.APP_KEYWORD_ID, value).apply();
        } else {
            preferences.edit().putBoolean(Constants.APP_INITIALIZED, value).apply();
        }
    }

    /**
     * gets the flag if the app is already initialized
     * @return
     */
    public boolean getAppInitialized() {
        if (getUseNewPreferenceFile()) {
            return preferences.getBoolean(Constants.APP_INITIALIZED + "_" + Constants.APP_KEYWORD_ID, false);
        } else {
            return preferences.getBoolean(Constants.APP_INITIALIZED, false);
        }
    }

    /**
     * sets the flag if app_install broadcast already sent
     * @param value
     */
    public void setAppInstallBroadcast(boolean value) {
        if (getUseNewPreferenceFile()) {
            preferences.edit().putBoolean(Constants.APP_INSTALL_BROADCAST + "_" + Constants.APP_KEYWORD_ID, value).apply();
        } else {
            preferences.edit().putBoolean(Constants.APP_INSTALL_BROADCAST, value).apply();
        }
    }

    /**
     * gets the flag of the app_install broadcast
     * @return
     */
    public boolean getAppInstallBroadcast() {
        if (getUseNewPreferenceFile()) {
            return preferences.getBoolean(Constants.APP_INSTALL_BROADCAST + "_" + Constants.APP_KEYWORD_ID, false);
        } else {
            return preferences.getBoolean(Constants.APP_INSTALL_BROADCAST, false);
        }
    }

    /**
     * Any call, even with false, stores the key. From then on every accessor switches to the
     * suffixed keys, and values saved under the plain keys are no longer read.
     */
    public void setUseNewPreferenceFile(boolean value) {
        preferences.edit().putBoolean(Constants.USE_NEW_PREF_FILE, value).apply();
    }

    /**
     * Checks only that the key is present, never its stored boolean.
     */
    public boolean getUseNewPreferenceFile() {
        return preferences.contains(Constants.USE_NEW_PREF_FILE);
    }

    /**
     * sets visibility of terms and conditions
     * @param value
     */
    public void setTermsAndConditionsVisibility(boolean value) {
        if (getUseNewPreferenceFile()) {
            preferences.edit().putBoolean(Constants.TERMS_AND_CONDITIONS + "_" + Constants.APP_KEYWORD_ID, value).apply();
        } else {
            preferences.edit().putBoolean(Constants.TERMS_AND_CONDITIONS, value).apply();
        }
    }

    /**
     * gets the visibility of terms and conditions
     * @return
     */
    public boolean getTermsAndConditionsVisibility() {
        if (getUseNewPreferenceFile()) {
            return preferences.getBoolean(Constants.TERMS_AND_CONDITIONS + "_" + Constants.APP_KEYWORD_ID, false);
        } else {
            return preferences.getBoolean(Constants.TERMS_AND_CONDITIONS, false);
        }

    }

    /**
     * sets the value of k
     * @param value
     */
    public void setKvalue(String value) {
        if (getUseNewPreferenceFile()) {
            preferences.edit().putString(Constants.K_VALUE + "_" + Constants.APP_KEYWORD_ID, value).apply();
        } else {
            preferences.edit().putString(Constants.K_VALUE, value).apply();
        }
    }

    /**
     * gets the value of k
     * @return
     */
    public String getKvalue() {
        // Returns null when nothing has been stored under the active key.
        if (getUseNewPreferenceFile()) {
            return preferences.getString(Constants.K_VALUE + "_" + Constants.APP_KEYWORD_ID, null);
        } else {
            return preferences.getString(Constants.K_VALUE, null);
        }
    }

    /**
     * sets the value of s
     * @param value
     */
    public void setSvalue(String value) {
        if (getUseNewPreferenceFile()) {
            preferences.edit().putString(Constants.S_VALUE + "_" + Constants.APP_KEYWORD_ID, value).apply();
        } else {
            preferences.edit().putString(Constants.S_VALUE, value).apply();
        }
    }

    /**
     * gets the value of s
     * @return
     */
    public String getSvalue() {
        if (getUseNewPreferenceFile()) {
            return preferences.getString(Constants.S_VALUE + "_" + Constants.APP_KEYWORD_ID, null);
        } else {
            return preferences.getString(Constants.S_VALUE, null);
        }
    }

}
