// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config),
// which no registry here serves. The "server" is the file stubs/remote_config.json (a flat JSON
// object of key to value; edit it to change what a fetch answers). fetch reads it, activate makes
// the fetched values current on a later turn of the main looper (asynchronously, as with the SDK),
// fetchAndActivate does both, and the getters answer the active value, else the default set with
// setDefaultsAsync, else "" / false. Tasks are the real play-services-tasks ones.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    /**
     * Where the "server side" values live, relative to the project directory the app runs from.
     */
    public static final String SERVER_FILE = "stubs/remote_config.json";

    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Asks the "server" (the file) for its values. Fails when the file is missing or is not a JSON
     * object, as a fetch without network would; nothing is changed then.
     */
    public synchronized Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        try {
            File file = new File(System.getProperty("user.dir"), SERVER_FILE);
            String json = read(file);
            JSONObject object = new JSONObject(json);
            Map<String, String> values = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, String.valueOf(object.get(key)));
            }
            fetched = values;
            return Tasks.forResult(null);
        } catch (IOException | org.json.JSONException e) {
            return Tasks.forException(new Exception("Remote config fetch failed: " + e.getMessage(), e));
        }
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Makes the last fetched values the active ones, on a later turn of the main looper. Answers
     * false when there was nothing new to activate.
     */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        Map<String, String> values = fetched;
        fetched = null;
        TaskCompletionSource<Boolean> done = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                active.clear();
                active.putAll(values);
            }
            done.setResult(true);
        });
        return done.getTask();
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch(settings.getMinimumFetchIntervalInSeconds()).onSuccessTask(ignored -> activate());
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        if (defaults.containsKey(key)) {
            return defaults.get(key);
        }
        return "";
    }

    public synchronized boolean getBoolean(String key) {
        return TRUE_REGEX.matcher(getString(key)).matches();
    }
}
