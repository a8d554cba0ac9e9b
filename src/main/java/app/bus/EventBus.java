package app.bus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eventbus.EventSubscriber;

/**
 * The app's one event bus. register finds the object's @EventSubscriber methods, its superclasses'
 * included (an overriding method counts once); post calls each whose parameter takes the event,
 * on the main thread.
 */
public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (subscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Platform and library classes hold no subscribers, so the walk stops at them.
        for (Class<?> type = subscriber.getClass(); type != null && !isPlatform(type.getName()); type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(EventSubscriber.class) || method.getParameterTypes().length != 1) {
                    continue;
                }
                if (seen.add(method.getName() + "(" + method.getParameterTypes()[0].getName() + ")")) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        subscribers.put(subscriber, methods);
    }

    private static boolean isPlatform(String name) {
        return name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.");
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mainHandler.post(() -> dispatch(event));
        }
    }

    private void dispatch(Object event) {
        Map<Object, List<Method>> snapshot;
        synchronized (this) {
            snapshot = new LinkedHashMap<>(subscribers);
        }
        for (Map.Entry<Object, List<Method>> entry : snapshot.entrySet()) {
            for (Method method : entry.getValue()) {
                // A subscriber unregistered by an earlier call gets nothing more.
                if (method.getParameterTypes()[0].isInstance(event) && isRegistered(entry.getKey())) {
                    invoke(entry.getKey(), method, event);
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
