/*
 * Host-side helpers (Robolectric's part, not the app's) for the start command and the tests:
 * letting the app's requests to the stand-in server finish, following the screens the app
 * opens (each with its intent as a device hands it on), reading the texts on a screen and
 * saving a screenshot.
 */
package tutorserver;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

public class Screens {
    /** Each intent the app started, with its copy as a device delivers it: through a parcel at the start. */
    private static final Map<Intent, Intent> delivered = new WeakHashMap<Intent, Intent>();

    /** From now on copies each intent the app starts through a parcel; the stand-in calls it as it starts. */
    static void deliverAsADevice() {
        delivered.clear();
        ActivityThread.currentActivityThread().getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                Parcel parcel = Parcel.obtain();
                intent.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                delivered.put(intent, Intent.CREATOR.createFromParcel(parcel));
                parcel.recycle();
                return null;
            }
        });
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for the given time, so that the requests sent meanwhile are answered. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The screen that the activity opened last, started and shown with the intent it was delivered, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        Intent copy = delivered.remove(intent);
        return Robolectric.buildActivity(type, copy != null ? copy : intent).setup().get();
    }

    /** The texts of the visible views of the window, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the view into a PNG file. */
    public static void screenshot(View root, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
