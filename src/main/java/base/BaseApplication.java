/*
 * Gives subclasses an initialize step that readies AppState and then starts the remote config
 * fetch.
 */
package base;

import android.app.Application;

import common.AppState;
import common.RemoteConfig;

public class BaseApplication extends Application {
    /**
     * Sets AppState up and fetches the remote config in the background.
     */
    protected void initialize() {
        // Must come first: the fetch stores its result through Prefs, which reads the context
        // AppState keeps.
        AppState.init(this);
        Thread fetch = new Thread(new Runnable() {
            @Override
            public void run() {
                RemoteConfig.getInstance().fetch();
            }
        }, "remote-config");
        fetch.setDaemon(true);
        fetch.start();
    }
}
