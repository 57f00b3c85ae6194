/*
 * Sets up the single activity. It inflates the drawer layout and sends navigation item taps to a
 * DrawerNavigationListener that holds this activity. On a first creation it places the calculator
 * fragment in the container.
 */
package com.kalkulatorkredytowy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.velderio.ui.DrawerNavigationListener;
import app.velderio.ui.LoanCalculatorFragment;

/**
 * Hosts the calculator in R.id.container inside the navigation drawer.
 */
public class MainActivity extends AppCompatActivity {

    public static int state;
    /**
     * Public so the tests can read it to check whether the drawer is visible.
     */
    public DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new DrawerNavigationListener(this));
        // On a re-creation the fragment manager restores the calculator itself.
        if (savedInstanceState == null) {
            // Without the null check, a re-creation would put a second calculator over the
            // restored one.
            getSupportFragmentManager().beginTransaction().add(R.id.container, new LoanCalculatorFragment()).commit();
        }
    }
}
