package app.mre.default37;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

/**
 * Starts the app in Robolectric as a device would, and prints the URL that the WebView loaded:
 * mvn -q test -Dtest=Launch [-Dreferrer=URL-ENCODED-REFERRER] [-Dlink=mobilityre-37://...?k=...&s=...]
 * The launcher starts MainActivity, the install referrer arrives while it is open, then the link
 * (if any) starts MainActivity again. Surefire's default includes leave this class out of mvn test.
 */
public class Launch extends AppHarness {

    @Test
    public void run() {
        MainActivity activity = launch();
        String referrer = System.getProperty("referrer");
        if (referrer != null) {
            referrer(referrer);
        }
        System.out.println("loaded: " + loaded(activity));
        String link = System.getProperty("link");
        if (link != null) {
            System.out.println("loaded: " + loaded(start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)))));
        }
    }
}
