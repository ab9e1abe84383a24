package com.selleria.SpeakAndTranslateFree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The start command (README): Robolectric is the app's host. Creates SpeakAndTranslateApp, starts
 * the activity that the manifest's launcher intent names, as a user's tap on the icon does, and
 * prints what its screen shows: the visible texts and controls.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 2L << 30; // the host reports 0 bytes free; a phone has some (2 GB here)
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        TestSupport.gpu();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        System.out.println("== " + app.getClass().getSimpleName() + " started " + main.getSimpleName()
                + " (\"" + activity.getTitle() + "\")");
        print(activity.getWindow().getDecorView(), activity.getResources());
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("== and opened " + next.getComponent().getShortClassName());
        }
    }

    private static void print(View view, Resources res) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0 ? res.getResourceEntryName(view.getId()) : null;
        String type = view.getClass().getSimpleName();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [on]" : " [off]") : "";
            System.out.println(type + (id != null ? " " + id : "") + ": " + ((TextView) view).getText() + state);
        } else if (view instanceof RecyclerView) {
            System.out.println(type + " " + id + ": " + ((RecyclerView) view).getAdapter().getItemCount() + " rows");
        } else if (id != null && (view.isClickable() || view instanceof CompoundButton)) {
            System.out.println(type + " " + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), res);
            }
        }
    }
}
