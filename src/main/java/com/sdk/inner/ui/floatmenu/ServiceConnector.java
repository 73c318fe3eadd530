package com.sdk.inner.ui.floatmenu;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A convenience class to handle {@link ServiceConnection} interface methods.
 */
public class ServiceConnector implements ServiceConnection {

  /**
   * Service class to bind to
   */
  private final Class<? extends Service> serviceClass;

  /**
   * Context used to bind and unbind the service
   */
  private final Context context;

  /**
   * Set to true when a bind call is made, reset to false when the service connects or on
   * {@link #unbind()}.
   */
  private boolean isBinding = false;
  /**
   * Set to true when Android calls {@link ServiceConnection#onServiceConnected(ComponentName,
   * IBinder)}, and false on {@link ServiceConnection#onServiceDisconnected(ComponentName)} or
   * {@link #unbind()}.
   */
  private boolean isConnected = false;

  /**
   * Listener to Service's onServiceConnected and onServiceDisconnected events.
   */
  private ServiceConnectionListener listener;

  /**
   * Param constructor
   *
   * @param context service context
   * @param serviceClass service
   * @param listener connection listener
   */
  public ServiceConnector(Context context, Class<? extends Service> serviceClass,
      ServiceConnectionListener listener) {

    this.context = context;
    this.serviceClass = serviceClass;
    this.listener = listener;
  }

  /**
   * Clears isBinding so a later bind() calls bindService again; unbindService is called while a
   * bind is waiting to connect or connected.
   */
  public void unbind() {
    if (isBinding || isConnected) {
      context.unbindService(this);
      isConnected = false;
    }
    isBinding = false;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    // The flags are updated before the listener runs, so the listener sees the connected state.
    isBinding = false;
    isConnected = true;
    listener.onServiceConnected(name, service);
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    // The listener runs while isConnected is still true.
    listener.onServiceDisconnected(name);
    isConnected = false;
  }

  public void bind() {
    // A call made while an earlier bind is still waiting for onServiceConnected is ignored.
    if (!isBinding) {
      isBinding = true;
      context.bindService(new Intent(context, serviceClass), this, Context.BIND_AUTO_CREATE);
    }
  }

  /**
   * Listener for when the associated service is connected
   */
  public interface ServiceConnectionListener {
    /**
     * Called from {@link ServiceConnection#onServiceConnected(ComponentName, IBinder)} on the main
     * application thread.
     */
    void onServiceConnected(ComponentName name, IBinder service);

    /**
     * Called from {@link ServiceConnection#onServiceDisconnected(ComponentName)} on the main
     * application thread.
     */
    void onServiceDisconnected(ComponentName name);
  }
}
