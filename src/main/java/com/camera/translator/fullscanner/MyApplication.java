/*
 * Loads the two endpoint strings into Const when the process starts, so translate and detect
 * requests can read them from there. The fetch is asynchronous, so until its listener succeeds
 * Const keeps its empty defaults and checkFirebaseSuccessful returns false.
 */
package com.camera.translator.fullscanner;

import android.app.Application;
import android.support.annotation.NonNull;

import com.camera.translator.fullscanner.controller.utils.Const;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Fetches the remote values (the endpoints) into Const at start.
 */
public class MyApplication extends Application {
    /**
     * Held statically so the completion listener below can reach the same instance after the fetch
     * ends.
     */
    public static FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // 3600 is the cache expiry in seconds, so values fetched within the last hour may come
        // from the cache instead of the network.
        mFirebaseRemoteConfig.fetch(3600L).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Activation has to come before the reads, or getString would return the
                    // values that were active before this fetch.
                    mFirebaseRemoteConfig.activateFetched();
                    Const.TRANSLATE_GOOGLE = mFirebaseRemoteConfig.getString("TRANSLATE_GOOGLE");
                    Const.getDataParam = mFirebaseRemoteConfig.getString("getDataParam");
                }
            }
        });
    }
}
