// Stand-in for com.google.firebase.FirebaseApp (Firebase core), which no registry here serves.
// It only records that the app initialized Firebase with its context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Creates the default app for this context's application; a later call for the same
     * application returns the same object.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // An app is always made here and no options are read; the library returns null when it
        // finds no default options in the resources.
        if (defaultApp == null || defaultApp.applicationContext != appContext) {
            defaultApp = new FirebaseApp(appContext);
        }
        return defaultApp;
    }
}
