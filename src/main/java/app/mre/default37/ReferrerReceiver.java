/*
 * Handles a broadcast carrying a URL-encoded referrer. It records that the install broadcast
 * arrived, copies the k and s values from the referrer's key=value pairs into PersistDataManager,
 * then sends a local broadcast so a running MainActivity loads its page. The local broadcast goes
 * out even when parsing fails.
 */
package app.mre.default37;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import app.mre.default37.data.PersistDataManager;
import app.mre.default37.util.Constants;

import java.net.URLDecoder;

public class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent){

        if (intent.getAction() != null) {

            // Both flags are set before parsing, so they stay set even if the referrer is missing
            // or malformed; MainActivity.onCreate checks the install flag to decide whether to
            // load right away.
            PersistDataManager.getInstance().setUseNewPreferenceFile(true);

            PersistDataManager.getInstance().setAppInstallBroadcast(true);

            try {

                String referrer = intent.getStringExtra("referrer");
                // A missing referrer extra makes decode throw, which the catch below handles; any
                // values stored before the failure are kept.
                referrer = URLDecoder.decode(referrer, "UTF-8");

                String[] parameters = referrer.split("&");

                for (String value : parameters) {

                    // Example: a decoded referrer of k=abc&s=xyz&x=1 stores k as abc and s as xyz;
                    // other keys are ignored, and a repeated key overwrites the earlier value.
                    if (value.split("=")[0].equals("k")) {
                        PersistDataManager.getInstance().setKvalue(value.split("=")[1]);
                    }

                    if (value.split("=")[0].equals("s")) {
                        PersistDataManager.getInstance().setSvalue(value.split("=")[1]);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // MainActivity listens for this action and calls setUrl on receipt.
            Intent installFinishedIntent = new Intent(Constants.APP_INSTALL_BROADCAST);
            LocalBroadcastManager.getInstance(context).sendBroadcast(installFinishedIntent);
        }
    }
}
