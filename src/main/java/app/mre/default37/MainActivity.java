/*
 * Hosts a full-screen WebView that shows the app's web front end and connects it to native
 * features. setUrl picks the start URL from the stored k and s values, the launch intent's data
 * and the terms-of-service flags. It runs in onCreate when the install broadcast has already been
 * recorded, and again when ReferrerReceiver's local broadcast arrives. MyBrowser intercepts link
 * navigations: custom-scheme URLs trigger terms handling or events (location, opening links,
 * contact import), tel, mailto and sms links open system apps, and other hosts open outside.
 * Native results return to the page through callbackEvent, which calls the JavaScript
 * eventsHandler.
 */
package app.mre.default37;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.mre.default37.data.PersistDataManager;
import app.mre.default37.util.Constants;
import app.mre.default37.util.LocationUtil;

import com.onegravity.contactpicker.contact.Contact;
import com.onegravity.contactpicker.contact.ContactDescription;
import com.onegravity.contactpicker.contact.ContactSortOrder;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.onegravity.contactpicker.group.Group;
import com.onegravity.contactpicker.picture.ContactPictureType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements LocationUtil.LocationPresenter {

    /**
     * Request code for the contact picker; onActivityResult only processes results that carry it.
     */
    private static final int REQUEST_CONTACT = 0;
    private WebView webView;
    private AppCompatActivity context = this;
    private ProgressBar spinner;
    /**
     * Parsed args of the most recent published event, or null when absent or not valid JSON;
     * showContacts reads it later, possibly after a permission prompt has returned.
     */
    private JSONObject eventArgs;
    /**
     * Whole tel URL saved by MyBrowser so callPhone can still use it after the CALL_PHONE
     * permission prompt returns.
     */
    private String phoneNumber;

    /**
     * Kept so onDestroy can stop location updates; replaced each time locateUser runs.
     */
    private LocationUtil locationUtil;

    /**
     * Request codes matched in onRequestPermissionsResult to resume the action that asked for the
     * permission.
     */
    public static final int MY_PHONE_PERMISSIONS_REQUEST_CALL = 123;
    public static final int MY_PHONE_PERMISSIONS_READ_CONTACT = 122;
    public static final int MY_LOCATION_PERMISSIONS_REQUEST_CALL = 124;

    private List<Contact> contacts;
    private List<Group> mGroups;

    /**
     * Callback name from the latest event URL; callbackEvent sends it back with each result, and
     * the next event overwrites it, so a late location result is reported under the newest name.
     */
    private String callbackEventName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The WebView must exist before setUrl, which loads into it.
        setWebView();


        // Load now only if ReferrerReceiver has already recorded the install broadcast; otherwise
        // the first page loads when its local broadcast reaches mMessageReceiver.
        if(PersistDataManager.getInstance().getAppInstallBroadcast()){
            setUrl();
        }

        // Unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(Constants.APP_INSTALL_BROADCAST));
    }


    /**
     * Reacts to ReferrerReceiver's local broadcast, sent after k and s were stored, by choosing
     * and loading the start URL.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setUrl();
        }
    };

    @Override
    public void onBackPressed() {
        // Back steps through WebView history only while the WebView has focus and has history;
        // otherwise the activity finishes.
        if (webView.isFocused() && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Configures the WebView and shows a gray-tinted spinner that MyBrowser.onPageFinished hides
     * once a page has loaded.
     */
    private void setWebView() {
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new MyBrowser());

        WebSettings settings = webView.getSettings();
        // The default user agent is kept, with Constants.USER_AGENT appended after a space.
        settings.setUserAgentString(" " + webView.getSettings().getUserAgentString() + " " + Constants.USER_AGENT);
        // A scale of 0 leaves the initial zoom to the WebView's default behaviour.
        webView.setInitialScale(0);

        // JavaScript is required for the javascript: URLs run by callbackEvent and onPageFinished;
        // DOM storage lets the page keep local data.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setLoadsImagesAutomatically(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


        spinner = findViewById(R.id.progressBar1);
        spinner.setVisibility(View.VISIBLE);
        spinner.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.gray), PorterDuff.Mode.SRC_IN);
    }

    private void setUrl() {

        // k and s are stored either by ReferrerReceiver from the install referrer or by
        // getUrlParameters from a launch URL.
        String k = PersistDataManager.getInstance().getKvalue();
        String s = PersistDataManager.getInstance().getSvalue();

        // Case 1, both values stored: the first run marks the app initialized and the terms shown,
        // then loads a URL with tos=true; every later run loads Constants.URL directly.
        if (k != null && s != null) {
            if (PersistDataManager.getInstance().getAppInitialized()) {
                webView.loadUrl(Constants.URL);

            } else {
                PersistDataManager.getInstance().setAppInitialized(true);
                PersistDataManager.getInstance().setTermsAndConditionsVisibility(true);

                // When k equals the catch keyword, ignoring case, the first-time page is loaded
                // instead of passing k and s.
                if (k.equalsIgnoreCase(Constants.CATCH_KEYWORD_NAME)) {
                    webView.loadUrl(Constants.FIRST_TIME_URL + "&tos=true");
                } else {
                    webView.loadUrl(Constants.URL + "&k=" + k + "&s=" + s + "&tos=true");
                }
            }
        } else if (getIntent().getData() != null && !PersistDataManager.getInstance().getTermsAndConditionsVisibility()) {

            // Case 2, no stored pair but the activity was opened with a URL and the terms have not
            // been shown yet. Setting the flag first keeps this branch from running again on later
            // launches.
            PersistDataManager.getInstance().setTermsAndConditionsVisibility(true);

            getUrlParameters(getIntent().getData());

            // Example: a launch URL with k=abc and s=xyz gives Constants.BASE_URL +
            // "abc&s=xyz&tos=true"; a missing k or the catch keyword gives the first-time URL.
            String url =
                    PersistDataManager.getInstance().getKvalue() == null || PersistDataManager.getInstance().getKvalue().equalsIgnoreCase(Constants.CATCH_KEYWORD_NAME)
                            ? Constants.FIRST_TIME_URL + "&tos=true"
                            : Constants.BASE_URL + PersistDataManager.getInstance().getKvalue() + "&s=" +
                            PersistDataManager.getInstance().getSvalue() + "&tos=true";

            webView.loadUrl(url);
        } else {
            // Case 3, nothing stored and no usable launch URL: before the terms are shown, load
            // the first-time page marked as coming from native; once shown, load Constants.URL.
            // The two conditions exclude each other, and with a launch URL and the terms already
            // shown neither load runs.
            if (!PersistDataManager.getInstance().getTermsAndConditionsVisibility()) {
                webView.loadUrl(Constants.FIRST_TIME_URL + "&fromNative=" + Constants.APP_KEYWORD_ID);
            }

            if (getIntent().getData() == null && PersistDataManager.getInstance().getTermsAndConditionsVisibility()) {
                webView.loadUrl(Constants.URL);
            }
        }

    }

    /**
     * Opens the terms page in an external viewer and finishes this activity.
     */
    private void openTermsOfServicesInBrowser() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://mre.example/#/terms-of-service?fromNative=" + Constants.APP_KEYWORD_ID));
        startActivity(intent);
        finish();

    }

    /**
     * Starts a location lookup when ACCESS_FINE_LOCATION is granted; otherwise requests it, and
     * onRequestPermissionsResult calls locateUser on approval. When the system says a rationale
     * should be shown, nothing is requested and no location reaches the page.
     */
    private void userLocation() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_LOCATION_PERMISSIONS_REQUEST_CALL);
            }
        } else {
            locateUser();
        }
    }

    /**
     * Same permission pattern for CALL_PHONE; the call uses the tel URL already stored in
     * phoneNumber.
     */
    private void makeCall() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.CALL_PHONE)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.CALL_PHONE},
                        Constants.MY_PERMISSIONS_REQUEST_CALL);

            }
        } else {
            callPhone();
        }
    }

    /**
     * Creates a fresh LocationUtil with this activity, which implements LocationPresenter; results
     * arrive in onLocationChange.
     */
    private void locateUser() {
        locationUtil = new LocationUtil(this, this);
        locationUtil.startLocation();

    }

    /**
     * phoneNumber holds the whole tel URL from the page, parsed as the call target; ACTION_CALL
     * places the call without a dialer confirmation.
     */
    private void callPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse(phoneNumber));
        startActivity(intent);
    }

    /**
     * A granted request resumes the action that asked for it; denials and empty results, as from
     * an interrupted request, do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PHONE_PERMISSIONS_REQUEST_CALL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                }
                break;
            case MY_LOCATION_PERMISSIONS_REQUEST_CALL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locateUser();
                }
                break;
            case MY_PHONE_PERMISSIONS_READ_CONTACT:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showContacts();
                }
                break;

        }
    }


    /**
     * The body arrives URL-encoded from the sms link and is decoded before it goes into the
     * sms_body extra; the message defaults to empty.
     */
    private void sendSms(String phone, String body) {

        String message = "";

        try {
            message = URLDecoder.decode(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        smsIntent.putExtra("sms_body", message);
        startActivity(smsIntent);
    }

    /**
     * The mailto URL supplies the recipient; the chooser lets the user pick a mail app.
     */
    private void sendEmail(String mailToUrl) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mailToUrl));

        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        intent.putExtra(Intent.EXTRA_TEXT, "Body");

        startActivity(Intent.createChooser(intent, "Send email..."));
    }

    /**
     * Takes the text between the first colon and the first question mark. Example:
     * sms:5551234?body=Hi splits into sms:5551234, then into sms and 5551234, giving 5551234.
     */
    private String parsePhoneNumber(String phone) {
        String[] contact = phone.split("\\?");
        return contact[0].split("\\:")[1];
    }

    /**
     * Returns everything after the first equals sign of the query part, still encoded. Example:
     * sms:5551234?body=Hello%20there gives Hello%20there; with no question mark the result is
     * empty. The limit of 2 keeps any later equals sign inside the message.
     */
    private String parseSmsMessage(String body) {
        String[] smsBody = body.split("\\?");
        return smsBody.length > 1 ? smsBody[1].split("\\=", 2)[1] : "";
    }

    /**
     * Stores the k and s query parameters of the given URL; an absent parameter is passed on as
     * null, replacing any earlier value.
     */
    private void getUrlParameters(Uri uri) {
        String k = uri.getQueryParameter("k");
        String s = uri.getQueryParameter("s");

        PersistDataManager.getInstance().setKvalue(k);
        PersistDataManager.getInstance().setSvalue(s);

    }

    /**
     * Dispatches a publish-event URL by its name query parameter. Example: a query of
     * name=map:requestLocation&callbackName=cb stores cb and starts the location flow.
     */
    private void handleEvent(String url) {

        Uri uri = Uri.parse(url);
        String name = uri.getQueryParameter("name");
        String jsonString = uri.getQueryParameter("args");
        callbackEventName = uri.getQueryParameter("callbackName");

        // args is optional: a missing or unparseable value leaves eventArgs null instead of
        // aborting the event.
        try {
            eventArgs = new JSONObject(jsonString);
        } catch (JSONException | NullPointerException e) {
            eventArgs = null;
        }

        // String.valueOf turns a missing name into "null", which matches no case, so an unnamed
        // event is ignored.
        switch (String.valueOf(name)) {
            case "map:requestLocation":
                userLocation();
                break;

            case "link:open:blank":
                try {
                    // Events without args or without a link key are ignored.
                    openLinkBlank(eventArgs.getString("link"));
                } catch (JSONException | NullPointerException e) {

                }
                break;

            case "contacts:import:request":
                presentContacts();
                break;

        }
    }

    /**
     * The link is URL-decoded, then handed to an external viewer.
     */
    private void openLinkBlank(String link) {
        try {
            String decodedLink = URLDecoder.decode(link, "UTF-8");
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(decodedLink));
            startActivity(intent);

        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Wraps obj as {"payload": obj} and calls eventsHandler(object, name) in the page, with the
     * callback name JSON-quoted; a missing name is sent as the string "null". If put rejects the
     * value, nothing is sent.
     */
    public <T1> void callbackEvent(T1 obj) {

        JSONObject callbackObject = new JSONObject();

        try {
            callbackObject.put("payload", obj);
        } catch (JSONException e) {
            return;
        }

        webView.loadUrl("javascript:eventsHandler(" +  callbackObject + "," + JSONObject.quote(String.valueOf(callbackEventName)) + ")");

    }

    /**
     * Same permission pattern as userLocation, for READ_CONTACTS; showContacts runs now or after
     * approval.
     */
    private void presentContacts() {

        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.READ_CONTACTS)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.READ_CONTACTS},
                        MY_PHONE_PERMISSIONS_READ_CONTACT);

            }
        } else {
            showContacts();
        }
    }

    /**
     * Launches the contact picker limited to contacts with a phone number, described by their
     * mobile number and sorted automatically.
     */
    private void showContacts() {

        Intent intent = new Intent(this, ContactPickerActivity.class)
                .putExtra("EXTRA_THEME", R.style.Theme_Dark)
                .putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name())
                .putExtra("EXTRA_SHOW_CHECK_ALL", true)
                .putExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", true)
                .putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.PHONE.name())
                .putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", Phone.TYPE_MOBILE)
                .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name());

        // An args max value caps the selection and sets the limit message, e.g. max 5 shows "Max
        // Number Of Contacts Reached (5)". A missing max makes get throw, so no limit is set.
        try {
            if (eventArgs != null && eventArgs.get("max") != null) {

                intent.putExtra("EXTRA_SELECT_CONTACTS_LIMIT", eventArgs.getInt("max"))
                        .putExtra("EXTRA_LIMIT_REACHED_MESSAGE", "Max Number Of Contacts Reached (" + eventArgs.getInt("max") + ")");

            }
        } catch (JSONException e) {

        }

        startActivityForResult(intent, REQUEST_CONTACT);


    }

    /**
     * Turns the picked contacts and the members of picked groups into JSON objects and sends them
     * to the page as one array. A cancelled picker or a result without contact data sends nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK && data != null && data.hasExtra("RESULT_CONTACT_DATA")) {
            // we got a result from the contact picker

            List<Contact> contacts = (List<Contact>) data.getSerializableExtra("RESULT_CONTACT_DATA");

            List<HashMap<String, String>> list = new ArrayList<>();

            // Contacts without a first name are skipped. Each entry gets firstName and phone
            // (mobile, else home), plus lastName and a home email only when non-empty.
            for (Contact item : contacts) {
                if (item.getFirstName() != null && item.getFirstName().length() > 0) {

                    HashMap<String, String> map = new HashMap<>();
                    map.put("firstName", item.getFirstName());

                    if (item.getPhone(Phone.TYPE_MOBILE) != null) {
                        map.put("phone", item.getPhone(Phone.TYPE_MOBILE));
                    } else {
                        map.put("phone", item.getPhone(Phone.TYPE_HOME));
                    }

                    if (item.getLastName() != null && item.getLastName().length() > 0) {
                        map.put("lastName", item.getLastName());
                    }

                    if (item.getEmail(Email.TYPE_HOME) != null && item.getEmail(Email.TYPE_HOME).length() > 0) {
                        map.put("email", item.getEmail(Email.TYPE_HOME));

                    }

                    list.add(map);
                }
            }

            // contacts of the selected groups
            List<Group> mGroups = (List<Group>) data.getSerializableExtra("RESULT_GROUP_DATA");

            // Group members go through the same mapping, so a contact picked both directly and
            // through a group appears twice in the array.
            for (Group group : mGroups) {
                for (Contact item : group.getContacts()) {
                    if (item.getFirstName() != null && item.getFirstName().length() > 0) {

                        HashMap<String, String> map = new HashMap<>();
                        map.put("firstName", item.getFirstName());

                        if (item.getPhone(Phone.TYPE_MOBILE) != null) {
                            map.put("phone", item.getPhone(Phone.TYPE_MOBILE));
                        } else {
                            map.put("phone", item.getPhone(Phone.TYPE_HOME));
                        }

                        if (item.getLastName() != null && item.getLastName().length() > 0) {
                            map.put("lastName", item.getLastName());
                        }

                        if (item.getEmail(Email.TYPE_HOME) != null && item.getEmail(Email.TYPE_HOME).length() > 0) {
                            map.put("email", item.getEmail(Email.TYPE_HOME));

                        }

                        list.add(map);
                    }
                }

            }

            // Each map becomes one JSON object, e.g. {"firstName":"Ann","phone":"555"}.
            List<JSONObject> contactObjects = new ArrayList<JSONObject>();

            for (HashMap<String, String> contactMap : list) {

                contactObjects.add(new JSONObject(contactMap));

            }

            JSONArray array = new JSONArray(contactObjects);

            // No callback is sent when no contact qualified, so the page gets no reply for an
            // empty selection.
            if(list.size() > 0) {
                callbackEvent(array);
            }

        }
    }

    /**
     * Sends {latitude, longitude} to the page under the callback name of the latest event.
     */
    @Override
    public void onLocationChange(Location location) {
        JSONObject locationObj = new JSONObject();

        try {
            locationObj.put("latitude", location.getLatitude());
            locationObj.put("longitude", location.getLongitude());

            callbackEvent(locationObj);
        } catch (JSONException e) {

        }
    }


    /**
     * Routes navigations by URL: custom-scheme links are handled natively, tel, mailto and sms
     * links go to system apps, other hosts open outside, and the app's own domain and its
     * subdomains load in place.
     */
    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlWebView) {

            // Links to the terms page leave the app entirely.
            if (urlWebView.equals("mobilityre-" + Constants.APP_KEYWORD_ID + "://terms-of-service")) {
                openTermsOfServicesInBrowser();
            } else if (urlWebView.equals("mobilityre-" + Constants.APP_KEYWORD_ID + "://confirm-terms-of-service")) {
                // terms confirmed: take k and s from the launch intent's url
                Uri uri = getIntent().getData();
                // Without a launch URL, setUrl works with whatever k and s are already stored.
                if (uri != null) {
                    getUrlParameters(uri);
                }
                setUrl();

            } else if (urlWebView.startsWith("tel")) {
                // The whole tel URL is kept; callPhone parses it as the call target.
                phoneNumber = urlWebView;
                makeCall();

            } else if (urlWebView.startsWith("mailto")) {
                sendEmail(urlWebView);

            } else if (urlWebView.startsWith("sms:")) {
                sendSms(parsePhoneNumber(urlWebView), parseSmsMessage(urlWebView));

            } else if (urlWebView.startsWith("mobilityre-" + Constants.APP_KEYWORD_ID + "://publishEvent")) {
                handleEvent(urlWebView);

            } else {

                // The host is compared in lower case. The leading dot in the suffix check keeps
                // look-alike hosts that merely end with the domain name from matching, and a URL
                // with no host also opens outside.
                String host = Uri.parse(urlWebView.toLowerCase()).getHost();
                if (host == null || !(host.equals("mre.example") || host.endsWith(".mre.example"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urlWebView));
                    startActivity(intent);

                } else {
                    view.loadUrl(urlWebView);
                }

            }
            // Returning true in every branch means the WebView never follows a link by itself;
            // in-domain pages load only through the explicit loadUrl above.
            return true;
        }

        //call that occurs before the resource request is actually sent to make the call start. Its return is result is null (for a normal operation) or a WebResourceResponse (for an overridden response)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String urlWebView) {
            return super.shouldInterceptRequest(view, urlWebView);
        }

        //Called when a resource is about to be loaded
        @Override
        public void onLoadResource(WebView view, String url) {
        }

        //Called when a page starts loading
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the spinner after each finished page, then after 50 ms calls the page's
            // keywordAppVersionHandler with the value 15.
            spinner.setVisibility(View.GONE);

            webView.loadUrl("javascript:setTimeout(function () { keywordAppVersionHandler(15)}, 50)");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate and stops location updates if any were
        // started.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

        if(locationUtil != null){
            locationUtil.stopLocation();
        }
        super.onDestroy();
    }

}
