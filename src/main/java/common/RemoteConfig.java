/*
 * fetch downloads a JSON document and, once it parses, stores the text in Prefs under
 * remote_config; getInt parses that stored text again on each call and walks a key path. Until a
 * fetch succeeds, lookups see an empty object and return their defaults.
 */
package common;

import com.galrifen.spell.BuildConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Values from a JSON document fetched from REMOTE_CONF_URL; the system property remote.conf.url
 * points it elsewhere. The last document fetched is kept in Prefs.
 */
public final class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return instance;
    }

    /**
     * Blocks while it reads, so it runs off the main thread. A failure keeps the last document.
     */
    public void fetch() {
        try {
            // A system property, when set, wins over the build constant.
            URLConnection connection = new URL(System.getProperty("remote.conf.url", BuildConfig.REMOTE_CONF_URL)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // read gives -1 only at end of stream; a read of 0 just loops again.
            while ((count = in.read(buffer)) >= 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            String document = out.toString("utf-8");
            // Parsed only as a check: a malformed document throws here, before the stored copy is
            // replaced.
            new JSONObject(document);
            Prefs.getInstance().putString("remote_config", document);
        } catch (Exception ex) {
            Logger.error("remote config fetch failed: " + ex);
        }
    }

    /**
     * Walks the objects named by path; gives defaultValue where the path is absent.
     */
    public int getInt(int defaultValue, String... path) {
        try {
            JSONObject node = new JSONObject(Prefs.getInstance().getString("remote_config", "{}"));
            // Every key but the last names a nested object; a missing one makes node null and ends
            // the walk. Example: with {"a":{"b":3}} stored, getInt(5, "a", "b") gives 3, getInt(5,
            // "a", "c") gives 5 and getInt(5, "x", "b") gives 5.
            for (int i = 0; i < path.length - 1 && node != null; i++) {
                node = node.optJSONObject(path[i]);
            }
            return node == null ? defaultValue : node.optInt(path[path.length - 1], defaultValue);
        } catch (Exception ex) {
            // An empty path makes path[-1] throw, which also lands here.
            return defaultValue;
        }
    }
}
