// Stand-in for the Android host (Robolectric plays it): it does the host's part for the app and no
// more. It starts the stub API server once and points Constant.BASE_URL at it, starts each process
// afresh, registers tvService's binder for bindService, runs the main looper through the app's
// delays, and starts each activity of the app that the app asks for.
package stub;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrizo.blackpink.activity.MainActivity;
import com.elrizo.blackpink.activity.SplashActivity;
import com.elrizo.blackpink.application.AppManager;
import com.elrizo.blackpink.service.tvService;
import com.elrizo.blackpink.utils.Constant;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    private static ApiServer server;

    /** The stub server, started on the port of the "stub.port" property (any free one if unset). */
    public static ApiServer server() throws Exception {
        if (server == null) {
            server = ApiServer.start(Integer.getInteger("stub.port", 0));
        }
        Constant.BASE_URL = server.baseUrl();
        return server;
    }

    /**
     * A new process of the app, started by a touch: its statics as at a first start, the screen in
     * touch mode, and tvService's binder ready for bindService. Returns the service.
     */
    public static tvService newProcess() throws Exception {
        server();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // A real new process starts every static afresh; here only these few are reset, so any
        // other static the app keeps carries over between tests.
        SplashActivity.launched = false;
        Constant.firstRun = true;
        AppManager.finishAll();
        AppManager.setService(null);
        Application app = RuntimeEnvironment.getApplication();
        tvService service = Robolectric.buildService(tvService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, tvService.class), service.onBind(null));
        return service;
    }

    /** Launches the launcher activity with these extras (or none) and returns it. */
    public static SplashActivity launch(Intent intent) {
        // Each call builds a new SplashActivity, whatever flags the intent carries, such as
        // FLAG_ACTIVITY_REORDER_TO_FRONT; Android may instead bring an existing instance forward.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Runs the main looper for this long of the app's time. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, in real time too (for the network), until the condition holds. */
    public static boolean runUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            run(20);
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the main looper until the app asks for an activity of its own, and starts it; null if it
     * asks for none in time.
     */
    public static Activity next() throws Exception {
        final Intent[] asked = {null};
        // Android would resolve an intent without a component, such as ACTION_VIEW, to another
        // app's activity; here it yields null and nothing starts.
        if (!runUntil(() -> (asked[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                || asked[0].getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(asked[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, asked[0]).setup().get();
    }

    /** Starts the app from its launcher activity, with this intent's extras, in a new process; returns the home screen it opens. */
    public static MainActivity home(Intent intent) throws Exception {
        newProcess();
        launch(intent);
        return (MainActivity) next();
    }

    /** The texts that the view shows, in the order of its views. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
