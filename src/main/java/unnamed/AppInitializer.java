/*
 * Performs a one-time setup guarded by the static initState flag. The first call builds a
 * ContextObserver on the registry, registers the shared LifecycleTracker when the context is an
 * Application, records display density and the WindowManager in DisplayInfo, and stores the
 * application context in ContextHolder. Later calls repeat only the null check and then do
 * nothing.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;

import java.util.Objects;

/**
 * One-time activation that sets up the context observer, lifecycle callbacks, display values and
 * the shared application context.
 */
public final class AppInitializer {
    public static ActivationState initState = new ActivationState();

    public static void init(Context context) {
        ActivationState initializationState = initState;
        Context applicationContext = context.getApplicationContext();
        // Runs before the activation check, so it applies on every call, not just the first.
        CollectionUtils.checkNotNull(applicationContext, "Application Context cannot be null");
        if (!initializationState.activated) {
            initializationState.activated = true;
            ObserverRegistry registry = ObserverRegistry.getInstance();
            Objects.requireNonNull(registry.providerFactory);
            StateProvider stateProvider = new StateProvider();
            ObserverFactory observerFactory = registry.observerFactory;
            // new Handler() binds to the calling thread's Looper, so the first call must come from
            // a thread that has one.
            Handler handler = new Handler();
            Objects.requireNonNull(observerFactory);
            registry.observer = new ContextObserver(handler, applicationContext, stateProvider, registry);
            LifecycleTracker lifecycleTracker = LifecycleTracker.instance;
            if (applicationContext instanceof Application) {
                ((Application) applicationContext).registerActivityLifecycleCallbacks(lifecycleTracker);
            }
            DisplayInfo.density = applicationContext.getResources().getDisplayMetrics().density;
            DisplayInfo.windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
            ContextHolder.instance.context = applicationContext.getApplicationContext();
        }
    }
}
