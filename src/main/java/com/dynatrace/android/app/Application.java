package com.dynatrace.android.app;

import android.content.Context;

import com.dynatrace.android.agent.Global;
import com.dynatrace.android.agent.util.Utility;

import java.util.Map;

/**
 * Base class for {@link android.app.Application} that sets up lifecycle monitoring and, for API builds,
 * forwards onCreate to the auto instrumentation callback class.
 */
public class Application extends android.app.Application {

    private static Application theInstance = null;

    /**
     * Only the first constructed instance is kept. Later instances never replace it.
     */
    public Application() {
        if (theInstance == null)
            theInstance = this;
    }

    private static final String LOGTAG = Global.LOG_PREFIX + Application.class.getSimpleName();

    public static final Application getAppInstance() {
        return theInstance;
    }

    /**
     * Application - onCreate <br>
     * Checks if API Callback's are loaded reflectively to the app<br>
     * This calls {@link LcContext#getActivityLcCallbacks() } so we can instrument the 'Application.onCreate()' method
     */
    @Override
    public void onCreate() {
        Context c = getApplicationContext();
        if (c == null) {
            if (Global.DEBUG)
                Utility.zlogW(LOGTAG, "Failed to initialize ... application context is required");
        } else {
            boolean isApiBuild = false;
            boolean instrLifecycle = true; //by default enable

            // Outside API builds, lifecycle monitoring stays enabled regardless of properties.
            Map<String, String> prop = Utility.loadRuntimeProperties(c);
            if (prop != null) {
                isApiBuild = prop.get("DTXVersionAPKit") != null;
                // Boolean.valueOf yields false for a missing property or any text other than
                // "true" (case-insensitive), so this disables monitoring.
                if (isApiBuild)
                    instrLifecycle = Boolean.valueOf(prop.get("DTXInstrumentLifecycleMonitoring"));
            }

            // Built before LcContext.getInstance() is used below.
            new LcContext(c, instrLifecycle);

            if (instrLifecycle) {
                LcContext.getInstance().getActivityLcCallbacks().onApplicationCreate();
            }

            if (isApiBuild) {
                try {
                    // Calls a static method reflectively, hence the null receiver. Any failure is
                    // only logged in debug, and startup continues.
                    Class.forName("com.dynatrace.android.callback.Callback").getDeclaredMethod("onCreate", android.app.Application.class).invoke(null, this);
                } catch (Exception ex) {
                    if (Global.DEBUG)
                        Utility.zlogE(LOGTAG, "Failed to initialize auto instrument's callback class", ex);
                }
            }
        }
        // Runs after the setup, and also when the context is null.
        super.onCreate();
    }
}
