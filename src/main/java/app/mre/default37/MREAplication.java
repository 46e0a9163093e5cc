/*
 * Application subclass that initializes the PersistDataManager singleton once when the app process
 * starts.
 */
package app.mre.default37;

import android.app.Application;

import app.mre.default37.data.PersistDataManager;

public class MREAplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        PersistDataManager.initializeInstance(MREAplication.this);
    }
}
