/*
 * Runs one-time startup setup on the main thread. The first init call does logging and network
 * setup right away, then queues warmUp to run once when the main looper goes idle; later calls
 * return immediately. The three setup steps are empty here.
 */
package com.pelrizo.app.utils;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.MainThread;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 应用初始化入口，只执行一次，其余工作在主线程空闲时进行。
 */
public final class AppInitializer {

    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private AppInitializer() {
    }

    public static final AppInitializer INSTANCE = new AppInitializer();


    @MainThread
    public void init(Application application) {
        // getAndSet checks and sets the flag in one atomic step, so only one caller ever gets past
        // this line.
        if (initialized.getAndSet(true)) {
            return;
        }

        setupLogging(application);
        setupNetwork(application);

        // Looper.myQueue is the calling thread's queue, hence @MainThread. Returning false removes
        // the handler after its first run.
        Looper.myQueue().addIdleHandler(() -> {
            warmUp(application);
            return false;
        });
    }

    private void warmUp(Application application) {
    }

    private void setupLogging(Application application) {
    }

    private void setupNetwork(Application application) {
    }
}
