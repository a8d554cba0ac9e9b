/*
 * Drives a LifecycleRegistry from the service's own callbacks, so observers can tie their work to
 * the service. onCreate moves it to started, and onDestroy moves it back through stopped to
 * destroyed.
 */
package com.lb.library.service;

import android.app.Service;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * A Service that is a LifecycleOwner: started from onCreate until onDestroy.
 */
public abstract class LifecycleService extends Service implements LifecycleOwner {

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @Override
    public void onCreate() {
        super.onCreate();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onDestroy() {
        // The events are sent before super.onDestroy, so observers stop while the service is still
        // intact.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
