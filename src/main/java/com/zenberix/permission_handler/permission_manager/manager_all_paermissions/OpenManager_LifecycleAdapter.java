/*
 * Routes lifecycle events from a LifecycleOwner to an OpenManager, invoking only its onResume
 * method when the ON_RESUME event arrives.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class OpenManager_LifecycleAdapter implements GeneratedAdapter {
    final OpenManager mReceiver;

    OpenManager_LifecycleAdapter(OpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The onAny pass is ignored because the receiver has no catch-all handler.
        if (onAny) {
            return;
        }
        // When a logger is present, approveCall gates the call so onResume runs at most once per
        // dispatch.
        if (event == Lifecycle.Event.ON_RESUME && (!hasLogger || logger.approveCall("onResume", 1))) {
            this.mReceiver.onResume();
            return;
        }
    }
}
