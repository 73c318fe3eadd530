/*
 * Single shared controller for the floating menu service. bindService starts a binding through
 * ServiceConnector, and onServiceConnected stores the FloatMenuService and shows its menu. The
 * show, hide and refresh calls forward to the service only while it is connected and do nothing
 * otherwise. unbindService hides and destroys the menu before unbinding and dropping the
 * reference.
 */
package com.sdk.inner.ui.floatmenu;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import java.io.ObjectStreamException;

public class FloatMenuManager implements ServiceConnector.ServiceConnectionListener {

    private FloatMenuService service;
    private ServiceConnector connector;

    public static FloatMenuManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Hands back the shared instance in place of a deserialized copy.
     */
    private Object readResolve() throws ObjectStreamException {
        return getInstance();
    }

    public void hideMenu () {
        if (service != null) {
            service.hideMenu();
        }
    }

    public void showMenu () {
        if (service != null) {
            service.showMenu();
        }
    }

    public void refreshMenu () {
        if (service != null) {
            service.refresh();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must be FloatMenuService's LocalBinder, so the service has to run in this
        // process.
        service = ((FloatMenuService.LocalBinder) binder).getService();
        if (service != null)
            service.showMenu();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, and does so
     * thread-safely.
     */
    private static class SingletonHolder {
        private static final FloatMenuManager INSTANCE = new FloatMenuManager();
    }
    private FloatMenuManager () {}

    /**
     * When not yet connected, the menu is shown from onServiceConnected once binding completes. A
     * bind still waiting to connect is unbound before the new one starts.
     */
    public void bindService (Context context) {
        if (service != null) {
            service.showMenu();
            return;
        }
        if (connector != null)
            connector.unbind();
        connector = new ServiceConnector(context, FloatMenuService.class, this);
        connector.bind();
    }

    public void unbindService () {
        if (service != null) {
            service.hideMenu();
            service.destroyMenu();
        }
        if (connector != null)
            connector.unbind();
        service = null;
    }
}
