/*
 * Drives the app screen by screen in a JVM test. start() builds the activity named by an intent
 * and lets its main looper run. It prints the visible view tree through print(), then repeats with
 * the next intent that activity started, stopping when there is none. print() walks the tree
 * depth-first and reports lists and pagers by count instead of descending into them.
 */
package com.Telsalor.hamster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's host here: starts the launcher activity under Robolectric, follows each activity that
 * it starts and prints every screen. Run with `mvn -q test -Dtest=Start`; `-Dstart=Gallery195809`
 * starts the gallery's launcher entry instead. The plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // The property holds a simple class name that gets the package prefix, so
        // -Dstart=Gallery195809 becomes com.Telsalor.hamster.Gallery195809.
        Intent intent = new Intent().setClassName("com.Telsalor.hamster",
                "com.Telsalor.hamster." + System.getProperty("start", "MainActivity"));
        while (intent != null) {
            // Only the component's class name is read: an intent with no component, such as an
            // ACTION_VIEW link, gives a NullPointerException, and a non-Activity class fails
            // asSubclass.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Twenty rounds of a 50 ms sleep and an idle, about one second, let work posted to the
            // main looper run before printing, such as ad load callbacks.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + screen.getSimpleName() + ": " + activity.getTitle());
            print(activity.getWindow().getDecorView());
            // Takes the first intent this activity started off the queue, or null, which ends the
            // loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view) {
        // INVISIBLE and GONE both skip the whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Adapter-backed views print only their counts, so their cells never print.
        if (view instanceof RecyclerView) {
            System.out.println("   grid: " + ((RecyclerView) view).getAdapter().getItemCount() + " cells");
        } else if (view instanceof ViewPager) {
            System.out.println("   pager: " + ((ViewPager) view).getAdapter().getCount() + " pages");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
