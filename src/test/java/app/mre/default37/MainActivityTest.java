/*
 * Checks how MainActivity picks the URL for its WebView from the install referrer, deep links and
 * stored state. It also checks how the activity handles the page's navigations: app-scheme events,
 * phone, mail, SMS, outside links, page load and back. Each test starts with fresh singletons,
 * because AppHarness clears them after every test.
 */
package app.mre.default37;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import app.mre.default37.data.PersistDataManager;
import app.mre.default37.util.Constants;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class MainActivityTest extends AppHarness {

    /**
     * k is the keyword the tests look for; s is passed on into the loaded URLs.
     */
    static final String LINK = "mobilityre-37://open?k=shoes&s=42";

    @Test
    public void startShowsWebViewAndSpinner() {
        MainActivity activity = launch();
        assertTrue(webView(activity).getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
        // Before a referrer arrives, the app is not initialized and the WebView has loaded
        // nothing.
        assertFalse(PersistDataManager.getInstance().getAppInitialized());
        assertNull(loaded(activity));
    }

    @Test
    public void installReferrerLoadsKeywordUrlAndStoresUnderNewKeys() {
        MainActivity activity = launch();
        // The referrer is URL-encoded k=shoes&s=42. Its decoded pairs are appended to
        // Constants.URL with tos=true, and the keyword is stored as keyword_37 in preference_file.
        referrer("k%3Dshoes%26s%3D42");
        assertEquals(Constants.URL + "&k=shoes&s=42&tos=true", loaded(activity));
        assertEquals("shoes", app()
                .getSharedPreferences("preference_file", Context.MODE_PRIVATE).getString("keyword_37", null));
    }

    @Test
    public void defaultKeywordLoadsFirstTimeUrl() {
        MainActivity activity = launch();
        referrer("k%3Ddefault%26s%3D42");
        // A keyword of default counts as none, giving the first-time URL, yet still with tos=true.
        assertEquals(Constants.FIRST_TIME_URL + "&tos=true", loaded(activity));
    }

    @Test
    public void returningLaunchLoadsUrl() {
        launch();
        referrer("k%3Dshoes%26s%3D42");
        // Once a referrer has been handled, a new launch loads Constants.URL with no parameters.
        assertEquals(Constants.URL, loaded(launch()));
    }

    @Test
    public void referrerWithoutKeywordLoadsFirstTimeUrl() {
        MainActivity activity = launch();
        referrer("s%3D42");
        // A referrer with no k gives the first-time URL with fromNative=37 and no tos.
        assertEquals(Constants.FIRST_TIME_URL + "&fromNative=37", loaded(activity));
    }

    @Test
    public void referrerWithoutExtraLoadsFirstTimeUrl() {
        MainActivity activity = launch();
        referrer(null);
        assertEquals(Constants.FIRST_TIME_URL + "&fromNative=37", loaded(activity));
        // A missing referrer extra behaves the same, and a later launch repeats it.
        assertEquals(Constants.FIRST_TIME_URL + "&fromNative=37", loaded(launch()));
    }

    @Test
    public void deepLinkLoadsBaseUrlWithItsKeyword() {
        // The referrer, which has no keyword, arrives before any activity has started.
        referrer("s%3D1");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
        // Proves that the manifest routes the link's scheme to MainActivity, so start() matches
        // what a device would do.
        assertEquals(MainActivity.class.getName(),
                view.resolveActivity(app().getPackageManager()).getClassName());
        // Here the keyword follows BASE_URL directly, then s and tos.
        assertEquals(Constants.BASE_URL + "shoes&s=42&tos=true", loaded(start(view)));
    }

    @Test
    public void deepLinkWithoutKeywordLoadsFirstTimeUrl() {
        referrer("s%3D1");
        assertEquals(Constants.FIRST_TIME_URL + "&tos=true",
                loaded(start(new Intent(Intent.ACTION_VIEW, Uri.parse("mobilityre-37://open?s=42")))));
    }

    @Test
    public void termsOfService() {
        MainActivity activity = launch();
        navigate(activity, "mobilityre-37://terms-of-service");
        assertEquals("https://mre.example/#/terms-of-service?fromNative=37", started(activity).getDataString());
        // Terms of service open outside the app and close the activity.
        assertTrue(activity.isFinishing());

        activity = launch();
        navigate(activity, "mobilityre-37://confirm-terms-of-service");
        assertEquals(Constants.FIRST_TIME_URL + "&fromNative=37", loaded(activity));

        activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
        navigate(activity, "mobilityre-37://confirm-terms-of-service");
        // After a deep link, confirming the terms loads Constants.URL with the link's k and s and
        // tos=true, not the first-time URL.
        assertEquals(Constants.URL + "&k=shoes&s=42&tos=true", loaded(activity));
    }

    @Test
    public void phoneCallAsksPermissionThenCalls() {
        MainActivity activity = launch();
        navigate(activity, "tel:5551234");
        assertEquals(permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Clears earlier starts, so the null check below sees only what the denial started.
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(123, new String[]{permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(started(activity));

        // The permission is granted in the application as well as in the result, before the result
        // arrives.
        shadowOf(app()).grantPermissions(permission.CALL_PHONE);
        activity.onRequestPermissionsResult(123, new String[]{permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = started(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234", call.getDataString());
    }

    @Test
    public void mailOpensChooser() {
        MainActivity activity = launch();
        navigate(activity, "mailto:ann@mail.example");
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SENDTO intent as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("mailto:ann@mail.example", send.getDataString());
    }

    @Test
    public void smsSendsDecodedBody() {
        MainActivity activity = launch();
        // sms: becomes smsto:, and the body is percent-decoded into sms_body.
        navigate(activity, "sms:5551234?body=see%20you");
        Intent sms = started(activity);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5551234", sms.getDataString());
        assertEquals("see you", sms.getStringExtra("sms_body"));

        navigate(activity, "sms:5551234");
        sms = started(activity);
        assertEquals("smsto:5551234", sms.getDataString());
        // Without a body, the extra is an empty string, not null.
        assertEquals("", sms.getStringExtra("sms_body"));
    }

    @Test
    public void linksOfTheSiteStayOthersOpenInBrowser() {
        MainActivity activity = launch();
        navigate(activity, "https://mre.example/page");
        assertEquals("https://mre.example/page", loaded(activity));
        assertNull(started(activity));

        navigate(activity, "https://other.example/page");
        Intent browser = started(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page", browser.getDataString());

        // The site's host in the query alone does not keep a link in the WebView, and the last
        // loaded URL stays the site's page.
        navigate(activity, "https://other.example/?from=mre.example");
        assertEquals("https://other.example/?from=mre.example", started(activity).getDataString());
        assertEquals("https://mre.example/page", loaded(activity));
    }

    @Test
    public void openLinkBlankOpensDecodedLink() throws Exception {
        MainActivity activity = launch();
        String event = "mobilityre-37://publishEvent?name=link:open:blank&callbackName=cb&args=";
        // Args that are not JSON, and an event without a name, both start nothing.
        navigate(activity, event + URLEncoder.encode("not json", "UTF-8"));
        assertNull(started(activity));
        navigate(activity, "mobilityre-37://publishEvent?callbackName=cb");
        assertNull(started(activity));

        // The link inside the JSON is itself URL-encoded, so it is decoded twice: once from the
        // query, once from the JSON value.
        navigate(activity, event + URLEncoder.encode("{\"link\":\"https%3A%2F%2Fother.example%2Fa%3Fb%3Dc\"}", "UTF-8"));
        assertEquals("https://other.example/a?b=c", started(activity).getDataString());
    }

    @Test
    public void pageLoadedHidesSpinnerAndSendsVersion() {
        MainActivity activity = launch();
        WebView webView = webView(activity);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://mre.example/");
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
        // The version reaches the page as a script that calls keywordAppVersionHandler(15) after
        // 50 ms.
        assertEquals("javascript:setTimeout(function () { keywordAppVersionHandler(15)}, 50)", loaded(activity));
    }

    @Test
    public void backGoesBackInWebViewElseCloses() {
        MainActivity activity = launch();
        WebView webView = webView(activity);
        shadowOf(webView).pushEntryToHistory("https://mre.example/a");
        shadowOf(webView).pushEntryToHistory("https://mre.example/b");
        // Robolectric's WebView provider refuses focus: the view takes it as a tap gives it on a device
        ReflectionHelpers.callInstanceMethod(View.class, webView, "handleFocusGainInternal",
                ClassParameter.from(int.class, View.FOCUS_DOWN), ClassParameter.from(Rect.class, null));
        activity.onBackPressed();
        // Two history entries let the first back press step back in the WebView instead of
        // closing.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // With one entry left there is nothing to go back to, so back closes the activity.
        assertTrue(activity.isFinishing());
    }
}
