/*
 * Routes lifecycle events to LifeCycleObserver: ON_START calls AppInForeGround and ON_STOP calls
 * AppInBackGround. When a MethodCallsLogger is supplied, each handler runs only if approveCall
 * accepts its method name with call type 1.
 */
package com.cybenex.base;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Dispatches lifecycle events to the LifeCycleObserver.
 */

public class LifeCycleObserver_LifecycleAdapter implements GeneratedAdapter {
    public final LifeCycleObserver observer;

    public LifeCycleObserver_LifecycleAdapter(LifeCycleObserver observer) {
        this.observer = observer;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Neither handler is bound to ON_ANY, so the onAny pass returns at once.
        if (onAny) return;

        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("AppInForeGround", 1))
                observer.AppInForeGround();

            return;
        }

        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("AppInBackGround", 1))
                observer.AppInBackGround();
        }
    }
}
