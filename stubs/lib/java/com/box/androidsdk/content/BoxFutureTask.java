package com.box.androidsdk.content;

import com.box.androidsdk.content.requests.BoxResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the Box SDK's task: runs its work and then tells the completion listeners.
 */
public class BoxFutureTask<E> extends FutureTask<BoxResponse<E>> {

    public interface OnCompletedListener<E> {
        void onCompleted(BoxResponse<E> response);
    }

    private final List<OnCompletedListener<E>> mListeners = new ArrayList<OnCompletedListener<E>>();

    public BoxFutureTask(Callable<BoxResponse<E>> callable) {
        super(callable);
    }

    public synchronized BoxFutureTask<E> addOnCompletedListener(OnCompletedListener<E> listener) {
        mListeners.add(listener);
        if (isDone()) {
            deliver(listener);
        }
        return this;
    }

    @Override
    protected synchronized void done() {
        for (OnCompletedListener<E> listener : mListeners) {
            deliver(listener);
        }
    }

    private void deliver(OnCompletedListener<E> listener) {
        try {
            listener.onCompleted(get());
        } catch (Exception e) {
            listener.onCompleted(new BoxResponse<E>(null, e));
        }
    }
}
