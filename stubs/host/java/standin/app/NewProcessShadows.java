package standin.app;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.compose.ui.platform.GlobalSnapshotManager;
import androidx.core.content.FileProvider;

import com.adobe.dcmanalytics.DCMAnalytics;
import com.adobe.libs.signature.SGContext;
import com.adobe.libs.signature.SGSignatureManager;
import com.adobe.dcmscan.ScanContext;
import com.adobe.dcmscan.dependencyinjection.ApplicationModule;
import com.adobe.dcmscan.dependencyinjection.SdkModule;
import com.adobe.dcmscan.startup.StartupManager;
import com.adobe.scan.api.ScanSdk;
import com.adobe.mellaria.analytics.ESCrashManager;
import com.adobe.mellaria.echosignutils.UserData;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.model.RestrictionsInfo;
import com.adobe.mellaria.nativesigning.signformfields.ESLibContext;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.ui.fragments.RefreshAgreements;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import kotlin.UNINITIALIZED_VALUE;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.jvm.functions.Function0;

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

    /**
     * The signature library caches the key its files are encrypted with for the life of a process; the application's
     * start registers the library. A new application starts without an earlier one's key, which its preferences and
     * keystore do not hold.
     */
    @Implements(value = SGContext.class, isInAndroidSdk = false)
    public static class ShadowSGContext {

        @Implementation
        protected static void register(Context context, String appName, String fileProvider,
                SGContext.SignatureClientInterface signatureClientInterface) {
            if (leftByEarlierApplication(ReflectionHelpers.getStaticField(SGContext.class, "sGlobalAppContext"))) {
                ReflectionHelpers.setStaticField(SGSignatureManager.class, "sSignatureSecretKey", null);
            }
            reflector(SGContextReflector.class).register(context, appName, fileProvider, signatureClientInterface);
        }
    }

    @ForType(SGContext.class)
    interface SGContextReflector {
        @Static
        @Direct
        void register(Context context, String appName, String fileProvider,
                SGContext.SignatureClientInterface signatureClientInterface);
    }

    /**
     * The scan library keeps the application it was set up with (ScanContext, ApplicationModule), the scan SDK
     * built for it (SdkModule.Instances) and its settings' DataStore (StartupManager) once per process; the
     * application's start sets them up first through ScanContext. A new application starts without an earlier one's,
     * whose files folder is gone.
     */
    @Implements(value = ScanContext.class, isInAndroidSdk = false)
    public static class ShadowScanContext {

        @RealObject
        private ScanContext realScanContext;

        @Implementation
        protected void initialize(Context context) {
            if (leftByEarlierApplication(ReflectionHelpers.getField(realScanContext, "sContext"))) {
                ((AtomicBoolean) ReflectionHelpers.getField(realScanContext, "initialized")).set(false);
                ((AtomicBoolean) ReflectionHelpers.getStaticField(ApplicationModule.class, "initialized")).set(false);
                // the scan SDK is built again on first use, as SdkModule.Instances builds it
                Object scanSdk = ReflectionHelpers.getStaticField(SdkModule.Instances.class, "scanSdk$delegate");
                ReflectionHelpers.setField(scanSdk, "initializer",
                        (Function0<ScanSdk>) () -> new SdkModule.ScanSdkFactory(new StartupManager()).get());
                ReflectionHelpers.setField(scanSdk, "_value", UNINITIALIZED_VALUE.INSTANCE);
                // the scan settings' DataStore (one per process) opens again on the new application's files
                ReflectionHelpers.setField(ReflectionHelpers.getStaticField(StartupManager.class,
                        "scanComponentDataStore$delegate"), "INSTANCE", null);
            }
            reflector(ScanContextReflector.class, realScanContext).initialize(context);
        }
    }

    @ForType(ScanContext.class)
    interface ScanContextReflector {
        @Direct
        void initialize(Context context);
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

    /**
     * The signed-in session (token, user, agreement lists, a running refresh) and the crash listener live in
     * static fields for the life of a process. The application's start reads the saved account once
     * (initAccount); a new application starts without what an earlier one left there.
     */
    @Implements(value = ASServicesAccount.class, isInAndroidSdk = false)
    public static class ShadowASServicesAccount {

        @RealObject
        private ASServicesAccount realAccount;

        @Implementation
        protected boolean initAccount() {
            ReflectionHelpers.setStaticField(ApplicationData.class, "_instance", null);
            ReflectionHelpers.setStaticField(UserData.class, "_instance", null);
            ReflectionHelpers.setStaticField(RefreshAgreements.class, "sIsRefreshing", false);
            ReflectionHelpers.setStaticField(RefreshAgreements.class, "sNotifyWidget", false);
            ReflectionHelpers.setStaticField(RefreshAgreements.class, "sRefreshAgreements", null);
            ReflectionHelpers.setStaticField(ESCrashManager.class, "instance", null);
            ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
            PlatformHttp.install();
            composeDispatcherStartsOver();
            snapshotManagerStartsOver();
            return reflector(ASServicesAccountReflector.class, realAccount).initAccount();
        }
    }

    /**
     * Compose runs its main-thread work through one dispatcher per process. It posts itself to the main looper
     * once and takes more work without posting again until that message has run; an earlier test that ended
     * with such a message queued (Robolectric drops it with the test's looper) would leave it waiting for good,
     * and no composition effect of a new application would run. The new application starts with none of the
     * earlier one's pending work.
     */
    private static void composeDispatcherStartsOver() {
        Object dispatcher = AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
        synchronized (ReflectionHelpers.getField(dispatcher, "lock")) {
            ((Collection<?>) ReflectionHelpers.getField(dispatcher, "toRunTrampolined")).clear();
            ((Collection<?>) ReflectionHelpers.getField(dispatcher, "toRunOnFrame")).clear();
            ReflectionHelpers.setField(dispatcher, "scheduledTrampolineDispatch", false);
            ReflectionHelpers.setField(dispatcher, "scheduledFrameDispatch", false);
        }
    }

    /**
     * Compose hands state written outside a composition on to the screens through one manager per process: a write
     * marks it and queues its run on that dispatcher, and no later write does until that run. An earlier test that
     * ended with the run queued (a scan session changing its pages) left it marked for good once that work was
     * dropped, and no screen of a new application saw such a change again. The new application starts without the
     * earlier one's manager; its first screen starts a new one.
     */
    private static void snapshotManagerStartsOver() {
        synchronized (SnapshotKt.getLock()) {
            List<?> observers = ReflectionHelpers.getStaticField(SnapshotKt.class, "globalWriteObservers");
            ReflectionHelpers.setStaticField(SnapshotKt.class, "globalWriteObservers", observers.stream()
                    .filter(o -> o.getClass().getEnclosingClass() != GlobalSnapshotManager.class)
                    .collect(Collectors.toList()));
        }
        // as an observer's own removal does: the global snapshot takes the observers anew
        ReflectionHelpers.callStaticMethod(SnapshotKt.class, "advanceGlobalSnapshot");
        ((AtomicBoolean) ReflectionHelpers.getStaticField(GlobalSnapshotManager.class, "started")).set(false);
        ((AtomicBoolean) ReflectionHelpers.getStaticField(GlobalSnapshotManager.class, "sent")).set(false);
    }

    @ForType(ASServicesAccount.class)
    interface ASServicesAccountReflector {
        @Direct
        boolean initAccount();
    }
}
