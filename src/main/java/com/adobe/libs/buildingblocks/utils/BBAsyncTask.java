/*
 * Runs AsyncTask subclasses on an executor chosen once per instance: a cached thread pool shared
 * by every BBAsyncTask (the default), or AsyncTask's own serial executor. Callers start work
 * through taskExecute instead of execute.
 */
package com.adobe.libs.buildingblocks.utils;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * This class is a wrapper around {@link AsyncTask} to allow serial or parallel execution in a
 * coordinated manner
 *
 */
public abstract class BBAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /**
     * Static, so all parallel tasks share this pool; it makes new threads on demand and reuses
     * idle ones.
     */
    private static Executor PARALLEL_EXECUTOR = Executors.newCachedThreadPool();

    private EXECUTOR_TYPE mExecutorType = EXECUTOR_TYPE.PARALLEL;

    public static enum EXECUTOR_TYPE {
        PARALLEL,
        SERIAL
    }

    public BBAsyncTask() {
        // Do nothing
    }

    public BBAsyncTask(EXECUTOR_TYPE executorType) {
        mExecutorType = executorType;
    }

    @SafeVarargs
    public final void taskExecute(Params... params) {
        // As with any AsyncTask, a second call on the same instance fails, because a task can
        // execute only once.
        switch (mExecutorType) {
            case SERIAL:
                executeOnExecutor(SERIAL_EXECUTOR, params);
                BBLogUtils.logFlow("Serial thread executor information: " + SERIAL_EXECUTOR);
                break;
            case PARALLEL:
                executeOnExecutor(PARALLEL_EXECUTOR, params);
                BBLogUtils.logFlow("Parallel thread executor information: " + PARALLEL_EXECUTOR);
                break;
            default:
                break;
        }
    }
}
