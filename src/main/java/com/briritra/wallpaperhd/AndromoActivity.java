/*
 * Subclasses supply the layout, the parent class names and a set of flags through the abstract
 * hooks. onCreate calls the subclass's setContentView() right after super.onCreate, so the views
 * exist before any code a subclass runs after its own super call. It then turns the Up arrow on
 * only when isParentReachable() says so. A press on that arrow reaches onOptionsItemSelected,
 * which starts the parent class found by name and finishes this screen.
 */
package com.briritra.wallpaperhd;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens.
 *
 * It sets the content view through setContentView(), titles the
 * action bar, and offers Up navigation to the screen's parent, the
 * first class named by getParentClassNamesArray().
 */
public abstract class AndromoActivity extends Activity {

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    public abstract String[] getParentClassNamesArray();

    protected abstract void setContentView();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        // getActionBar() gives null when the theme has no action bar; the check keeps onCreate
        // from failing then.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }


    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes back to the parent screen, reusing it when it is in the back stack.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            try {
                // Class.forName needs the fully qualified name, so each array entry must be a
                // complete class name. With an empty array this line would throw, but when
                // isParentReachable() relies on NavigationHelper it is false for an empty array
                // and this branch is skipped.
                Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                // If the parent is already in the task, the screens above it are removed and it
                // comes forward, instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            } catch (ClassNotFoundException e) {}
        }
        // Every other item, and an Up press whose parent name does not resolve to a class, gets
        // the default handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Tells whether a screen has a parent to navigate up to.
     */
    public static class NavigationHelper {

        /**
         * True only for an AndromoActivity whose parent name array has at least one entry; any
         * other Activity gives false.
         */
        public boolean canNavigateUp(Activity activity, String style) {
            return activity instanceof AndromoActivity
                    && ((AndromoActivity) activity).getParentClassNamesArray().length > 0;
        }
    }
}
