/*
 * Runs work for a native document host on two threads: the Android main thread and a background
 * Looper thread that the constructor starts. Native code posts Function objects through the
 * private FromNative methods, which wrap each one as an Executable that runs nativeExecute and
 * then closes the Function. close stops the background looper before closing the native document,
 * after which a post to the background thread closes its task without running it.
 */
package com.adobe.t5.pdf;

import android.os.Handler;
import android.os.Looper;

import com.adobe.t5.NativeProxy;

import java.util.concurrent.CountDownLatch;

public final class PDFNextHost extends NativeProxy
{
    public PDFNextHost(PDFNDocument document)
    {
        Looper uiThreadLooper = Looper.getMainLooper();
        mUiThreadHandler = new Handler(uiThreadLooper);

        // The latch blocks the constructor until the background thread has created its Handler, so
        // mBgThreadHandler is set before nativeCreate runs.
        CountDownLatch waitForInit = new CountDownLatch(1);

        Thread bgThread = new Thread(() -> {
            Looper.prepare();
            mBgThreadHandler = new Handler();
            waitForInit.countDown();
            Looper.loop();
        });
        bgThread.start();

        try {
            waitForInit.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        nativeCreate(document);
    }

    @Override
    public void close()
    {
        if (mBgThreadHandler != null) {
            Looper bgThreadLooper = mBgThreadHandler.getLooper();
            mBgThreadHandler = null;
            // quitSafely lets messages that are already due run before the loop stops; clearing
            // the field first makes later background posts close their tasks instead of queuing
            // them.
            bgThreadLooper.quitSafely();
        }

        if (!mClosed) {
            mClosed = true;
            nativeDocClose();
        }

        super.close();
    }

    private native void nativeCreate(NativeProxy nativeDocument);

    private native void nativeDocClose();

    public void postToUIThread(Executable command)
    {
        post(mUiThreadHandler, command);
    }

    public void postToBackgroundThread(Executable command)
    {
        post(mBgThreadHandler, command);
    }

    private void post(Handler handler, Executable command)
    {
        // A null handler, as the background one becomes after close, means the command is closed
        // without running so its resources are still released.
        if (null == handler) {
            command.close();
            return;
        }
        handler.post(() -> {
            try {
                command.execute();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                command.close();
            }
        });
    }

    public void postToBackgroundThreadAndWait(Executable executable)
    {
        final CountDownLatch latch = new CountDownLatch(1);
        // Reads the field once so the null check and the post use the same handler; the finally
        // block counts the latch down even when execute throws, so a failing task still releases
        // the waiting caller.
        Handler handler = mBgThreadHandler;
        if (null == handler) {
            executable.close();
            return;
        }
        handler.post(() -> {
            try {
                executable.execute();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                executable.close();
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private native void nativeExecute(Function executable);

    private void postToUIThreadFromNative(Function function)
    {
        postToUIThread(getNativeExecutable(function));
    }

    private void postToBackgroundThreadFromNative(Function function)
    {
        postToBackgroundThread(getNativeExecutable(function));
    }

    private void postToBackgroundThreadAndWaitFromNative(Function function)
    {
        postToBackgroundThreadAndWait(getNativeExecutable(function));
    }

    private Executable getNativeExecutable(Function function)
    {
        return new Executable() {
            @Override
            public void execute()
            {
                nativeExecute(function);
            }

            @Override
            public void close()
            {
                function.close();
            }
        };
    }

    private boolean isBackgroundThread()
    {
        return Thread.currentThread().equals(mBgThreadHandler.getLooper().getThread());
    }

    interface Executable
    {
        default void execute()
        {
        }

        default void close()
        {
        }
    }

    private static class Function extends NativeProxy
    {
    }

    private final Handler mUiThreadHandler;
    private Handler mBgThreadHandler;
    private boolean mClosed = false;
}
