/*
 * Shared web addresses, a user-agent text, preference key names and a permission request code used
 * across the app.
 */
package app.mre.default37.util;

public class Constants {

    public static String URL =  "https://app-host.example?utm_source=native-app&utm_medium=android";
    public static String BASE_URL =  "https://app-host.example?utm_source=native-app&utm_medium=android&k=";
    public static String FIRST_TIME_URL =  "https://app-host.example?k=DEFAULT";
    /**
     * PersistDataManager appends this after an underscore to preference keys when the new-file
     * flag exists, so "keyword" becomes "keyword_37".
     */
    public static String APP_KEYWORD_ID =  "37";
    public static String USER_AGENT = "sample-webview-android";
    public static String APP_INITIALIZED = "app-initialized";
    public static String APP_INSTALL_BROADCAST = "app-install-broadcast";
    public static String TERMS_AND_CONDITIONS = "terms_and_conditions";
    public static String K_VALUE = "keyword";
    public static String S_VALUE = "clientStub";
    public static String USE_NEW_PREF_FILE = "use_new_pref_file";
    public static String CATCH_KEYWORD_NAME = "default";
    public static int MY_PERMISSIONS_REQUEST_CALL = 123;

}
