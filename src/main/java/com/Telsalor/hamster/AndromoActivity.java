/*
 * Fixes the creation order for gallery screens: the subclass builds its view, then the action bar,
 * if there is one, is hidden or kept and given an up arrow as the subclass decides. The nested
 * helper reports whether any listed parent class can be loaded.
 */
package com.Telsalor.hamster;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/** Base of the gallery screens: sets the content view and the action bar. */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the action bar is read, so a toolbar the subclass installs here is the bar
        // that gets set up below.
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            // The up arrow is set even when the bar is hidden.
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /** Called when an ad whose loading was put off may load now. */
    public void onDelayedAdLoad() {
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    public static class NavigationHelper {
        /** True when one of the activity's parent class names names a class that exists. */
        public boolean isReachable(AndromoActivity activity, String theme) {
            // The first name that loads gives true; an empty array gives false.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class.forName(className);
                    return true;
                } catch (ClassNotFoundException e) {
                    // not in this build: look at the next one
                }
            }
            return false;
        }
    }
}
