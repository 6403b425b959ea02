package standin.pdfengine;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for loading a native library through ReLinker under Robolectric: the JVM has no
 * Android .so files, and the native methods of the libraries are served by the shadows in this
 * package. A load is recorded and reported as successful.
 */
@Implements(className = "com.getkeepsafe.relinker.ReLinkerInstance", isInAndroidSdk = false)
public class ShadowReLinkerInstance {

    /** The names of the libraries loaded so far. */
    public static final Set<String> LOADED = new CopyOnWriteArraySet<>();

    @Implementation
    public void loadLibrary(Context context, String library, String version, com.getkeepsafe.relinker.ReLinker.LoadListener listener) {
        LOADED.add(library);
        if (listener != null) {
            listener.success();
        }
    }
}
