package standin.app;

import java.net.URL;

/**
 * Stand-in for the device's own HTTP client (start and test time only). On a device an https URL opens a connection
 * of the platform's client (com.android.okhttp, which Robolectric's android-all holds); on the JVM it opens the JDK's,
 * which drops the body of a 401 answer to a POST sent in fixed-length streaming mode, the error the app's OAuth calls
 * read. Set once for the JVM at the application's start.
 */
final class PlatformHttp {

    private PlatformHttp() {
    }

    static void install() {
        try {
            URL.setURLStreamHandlerFactory(p -> "https".equals(p) ? new com.android.okhttp.HttpsHandler() : null);
        } catch (Error setByAnEarlierApplication) {
            // one factory per JVM
        }
    }
}
