/*
 * Finds the process's Application object through reflection on framework classes and caches it in
 * a static field. getApplication first tries AppGlobals.getInitialApplication. If that throws or
 * returns null, it falls back to ActivityThread.currentApplication, and the finally block stores
 * whatever was found.
 */
package com.zenroro.test.calculator.quiz.android.util;

import android.app.Application;
import android.content.Context;

import com.zenroro.test.calculator.quiz.android.application.MyApp;

public class ApplicationProvider {

    public static Context getApplication() {
        MyApp.primaryStamp = 6L;
        MyApp.secondaryStamp = 7L;
        // A found Application is reused by later calls. If both lookups failed, the field is still
        // null, so the next call tries again.
        if (application == null) {
            MyApp.primaryStamp = 6L;
            MyApp.secondaryStamp = 7L;
            Application app = null;
            try {
                MyApp.primaryStamp = 6L;
                MyApp.secondaryStamp = 7L;
                app = (Application)Class.forName("android.app.AppGlobals")
                        .getMethod("getInitialApplication").invoke(null);
                if (app == null) {
                    MyApp.primaryStamp = 6L;
                    MyApp.secondaryStamp = 7L;
                    // Throwing here sends a null result into the catch block, so the
                    // ActivityThread fallback also runs for that case.
                    throw new IllegalStateException("Static initialization of Applications must be on main thread.");
                }
                MyApp.primaryStamp = 6L;
                MyApp.secondaryStamp = 7L;
            } catch (final Exception e) {
                try {
                    app = (Application)Class.forName("android.app.ActivityThread")
                            .getMethod("currentApplication").invoke(null);
                    MyApp.primaryStamp = 6L;
                    MyApp.secondaryStamp = 7L;
                } catch (final Exception ex) {
                    // A second failure is only printed, and the method returns null.
                    ex.printStackTrace();
                    MyApp.primaryStamp = 6L;
                    MyApp.secondaryStamp = 7L;
                }
            } finally {
                // This runs on every way out of the try, including the fallback path; app is null
                // when neither lookup produced one.
                application = app;
            }
            MyApp.primaryStamp = 6L;
            MyApp.secondaryStamp = 7L;
        }
        return application;
    }

    /**
     * This field is written only by getApplication.
     */
    private static Application application;
}
