package standin.app;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.adobe.dcmanalytics.DCMAnalytics;
import com.adobe.mellaria.model.RestrictionsInfo;
import com.adobe.mellaria.nativesigning.signformfields.ESLibContext;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Stand-in for the process boundary (test time only). The application's start sets up things once per process
 * (a library registration, a receiver kept in a static field). Robolectric starts a new application for every
 * test in one class loader, so what an earlier test's application left in those static fields is cleared before
 * the new application sets them up again. Within one application the code's own rules stay in force.
 */
public final class NewProcessShadows {

    private NewProcessShadows() {
    }

    /** true when static state was set up by another (earlier test's) application than the current one */
    private static boolean leftByEarlierApplication(Context setUpWith) {
        return setUpWith != null && setUpWith != RuntimeEnvironment.getApplication().getApplicationContext();
    }

    @Implements(value = ESLibContext.class, isInAndroidSdk = false)
    public static class ShadowESLibContext {

        @Implementation
        protected static void register(Context globalAppContext, DCMAnalytics analyticsHelper, String appName,
                String fileProvider, ESLibContext.ClientHandler clientHandler) {
            if (leftByEarlierApplication(ReflectionHelpers.getStaticField(ESLibContext.class, "sGlobalAppContext"))) {
                ReflectionHelpers.setStaticField(ESLibContext.class, "sGlobalAppContext", null);
            }
            reflector(ESLibContextReflector.class).register(globalAppContext, analyticsHelper, appName, fileProvider,
                    clientHandler);
        }
    }

    @ForType(ESLibContext.class)
    interface ESLibContextReflector {
        @Static
        @Direct
        void register(Context globalAppContext, DCMAnalytics analyticsHelper, String appName, String fileProvider,
                ESLibContext.ClientHandler clientHandler);
    }

    @Implements(value = RestrictionsInfo.class, isInAndroidSdk = false)
    public static class ShadowRestrictionsInfo {

        private static Context sSetUpWith;

        @Implementation
        protected static void initializeRestrictionsInfo(Context context) {
            if (leftByEarlierApplication(sSetUpWith)) {
                ReflectionHelpers.setStaticField(RestrictionsInfo.class, "sRestrictionsInfo", null);
                ReflectionHelpers.setStaticField(RestrictionsInfo.class, "sRestrictionsReceiver", null);
            }
            sSetUpWith = RuntimeEnvironment.getApplication().getApplicationContext();
            reflector(RestrictionsInfoReflector.class).initializeRestrictionsInfo(context);
        }
    }

    @ForType(RestrictionsInfo.class)
    interface RestrictionsInfoReflector {
        @Static
        @Direct
        void initializeRestrictionsInfo(Context context);
    }
}
