/*
 * Handles drawer item taps: any item pops the activity's top back-stack entry, closes the start
 * drawer and reports the tap as handled.
 */
package app.velderio.ui;

import android.view.MenuItem;

import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.kalkulatorkredytowy.MainActivity;

public class DrawerNavigationListener implements NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public DrawerNavigationListener (MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The drawer's one item is the calculator: leaving the schedule brings it back.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // popBackStack only queues the pop, which runs after this handler returns.
        activity.getSupportFragmentManager().popBackStack();
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
