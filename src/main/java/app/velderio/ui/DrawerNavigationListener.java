package app.velderio.ui;

import com.google.android.material.navigation.NavigationView;
import com.kalkulatorkredytowy.MainActivity;

public class DrawerNavigationListener implements NavigationView.a_2 {
    /**
     * Final, so the listener stays bound to the activity given at construction.
     */
    public final MainActivity activity;

    public DrawerNavigationListener (MainActivity activity) {
        this.activity = activity;
    }
}
