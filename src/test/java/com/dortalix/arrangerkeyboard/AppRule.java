package com.dortalix.arrangerkeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.robolectric.Robolectric;

/**
 * Starts ActivityMain as the app does; background work of the panels runs at once.
 */
class AppRule {
    static ActivityMain start() {
        // singletons of an earlier test hold that test's context
        LicenseManager.instance = null;
        AdManager.instance = null;
        // Trampoline runs work on the calling thread at once; set before the activity starts so
        // its subscriptions use it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        return activity;
    }

    /** Clicks the arranger panel's button that shows text */
    static void click(String text) {
        // Only direct children are searched, and the first match is clicked.
        ViewGroup panel = ArrangerPanel.getInstance();
        for (int i = 0; i < panel.getChildCount(); i++) {
            View child = panel.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                child.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** A private field of the first commit's classes, such as a panel's button */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField finds only fields declared on the runtime class itself, not
            // inherited ones.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // Unchecked: a wrong type fails with ClassCastException at the caller.
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
