/*
 * fetch ignores cacheExpirationSeconds and rereads the file on every call, unlike Firebase, which
 * serves cached values until they expire.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, whose server can't be had here. fetch reads the values from
 * the setting file that the system property remote.config names, stubs/remote-config.properties
 * by default; activateFetched makes them the ones getString answers.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private Properties fetched, active = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Info getInfo() {
        return new Info();
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        try (InputStream in = new FileInputStream(System.getProperty("remote.config", "stubs/remote-config.properties"))) {
            fetched = new Properties();
            fetched.load(in);
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }

    public static class Info {
        public Settings getConfigSettings() {
            return new Settings();
        }
    }

    public static class Settings {
        public boolean isDeveloperModeEnabled() {
            // This is always false here; the real settings report what setConfigSettings set.
            return false;
        }
    }
}
