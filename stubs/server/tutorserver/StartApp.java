/*
 * The start command (host side, not the app's code): starts the stand-in server, runs the app's
 * launcher activity under Robolectric against it, prints the texts on the screen and writes
 * target/start.png. With -Dlogin=user:password it logs in first and shows the screen it reaches.
 */
package tutorserver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TutorServer server = TutorServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            ((EditText) screen.findViewById(app.getResources().getIdentifier("et_username", "id", app.getPackageName())))
                    .setText(login.substring(0, login.indexOf(':')));
            ((EditText) screen.findViewById(app.getResources().getIdentifier("et_password", "id", app.getPackageName())))
                    .setText(login.substring(login.indexOf(':') + 1));
            screen.findViewById(app.getResources().getIdentifier("btn_login", "id", app.getPackageName())).performClick();
            Screens.settle(2000);
            Activity reached = Screens.next(screen);
            if (reached != null) {
                screen = reached;
                Screens.settle(3000);
            }
        } else {
            Screens.settle(1000);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        for (String text : Screens.texts(root)) {
            System.out.println(text);
        }
        Screens.screenshot(root, "target/start.png");
        System.out.println("screenshot: target/start.png");
        server.stop();
    }
}
