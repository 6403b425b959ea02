package standin.app;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for the process boundary (test time only), with {@link NewProcessShadows}: a process's background work
 * ends with it. Robolectric starts every test's application in one JVM, and a request or task that an earlier
 * test's application left running answered on the main looper while the next test was setting up, before its
 * application existed. Before the next test sets up, the earlier application's background work comes to its end;
 * what it posts is dropped with that test's main looper, as with a process that has ended. The crash handler
 * that the earlier application installed (App Center's, which ends the process) ends with it too, so work of that
 * application that fails late does not end the next test's process.
 */
public final class EarlierProcessEnds implements TestEnvironmentLifecyclePlugin {

    /** Code of the app, its libraries and their network clients, as it shows on a working thread's stack. */
    private static final String[] WORK = {"com.adobe.", "com.mellaria.", "com.evernote.", "com.example.", "com.box.",
        "android.os.AsyncTask", "retrofit2.", "okhttp3.internal.connection.RealCall"};

    @Override
    public void onSetupApplicationState() {
        long end = System.currentTimeMillis() + 20000;
        try {
            // idle on two looks in a row: a task handed from one thread to another is seen on the second
            for (int idle = 0; idle < 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
                idle = working() ? 0 : idle + 1;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() != Thread.currentThread() && Arrays.stream(thread.getValue())
                    .anyMatch(frame -> Arrays.stream(WORK).anyMatch(frame.getClassName()::startsWith))) {
                return true;
            }
        }
        return false;
    }
}
