package standin.pdfengine;

import com.adobe.libs.pdfviewer.core.PVJNIInitializer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the version query of the native PDF engine library: 0, "any version".
 */
@Implements(value = PVJNIInitializer.class, isInAndroidSdk = false)
public class ShadowPVJNIInitializer {

    @Implementation
    protected static int getLibraryVersion() {
        return 0;
    }
}
