/*
 * Routes process lifecycle events to AppClass's handlers: ON_START goes to onStart, ON_RESUME to
 * onResumed, and ON_STOP to onStop. A call with onAny set, or any other event, does nothing. When
 * a MethodCallsLogger is given, each handler runs only if approveCall accepts its name.
 */
package zennetro.securenotepad.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppClass_LifecycleAdapter implements GeneratedAdapter {

    final AppClass adapter;

    AppClass_LifecycleAdapter(AppClass owner) {
        this.adapter = owner;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean checkLogger = true;
        // Set to 1 when a logger is given and 0 otherwise; 0 lets the ON_START and ON_RESUME
        // handlers run without asking.
        int loggerPresent;

        if (logger != null) {
            loggerPresent = 1;
        } else {
            loggerPresent = 0;
        }
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                if (loggerPresent == 0 || logger.approveCall("onStart", 1)) {
                    this.adapter.onStart();
                }
            } else if (event == Lifecycle.Event.ON_RESUME) {
                if (loggerPresent == 0 || logger.approveCall("onResumed", 1)) {
                    this.adapter.onResumed();
                }
            } else if (event == Lifecycle.Event.ON_STOP) {
                // ON_STOP makes the same test through checkLogger: with no logger it turns false,
                // so onStop runs directly.
                if (loggerPresent == 0) {
                    checkLogger = false;
                }
                if (!checkLogger || logger.approveCall("onStop", 1)) {
                    this.adapter.onStop();
                }
            }
        }
    }
}
