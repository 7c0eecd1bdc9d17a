// The start: brings up the stub API server and launches the app's launcher activity under
// Robolectric, which plays the Android host (see Host), printing what each screen shows until the
// home screen's categories are up. Run by the README's start command, not by the tests.
package stub;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elrizo.blackpink.R;
import com.elrizo.blackpink.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Host.newProcess();
        System.out.println("Stub API server: " + Host.server().baseUrl());
        System.out.println("SplashActivity: " + Host.texts(Host.launch(new Intent()).getWindow().getDecorView()));
        MainActivity home = (MainActivity) Host.next();
        final RecyclerView categories = home.findViewById(R.id.recycler_tv);
        assertTrue("no categories came", Host.runUntil(() -> categories.getChildCount() > 0));
        System.out.println("MainActivity: title " + ((TextView) home.findViewById(R.id.tv_title)).getText()
                + ", list " + Host.texts(categories));
    }
}
