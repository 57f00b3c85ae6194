/*
 * Robolectric tests that drive the whole activity as a user would. They type into the calculator's
 * inputs and click its buttons, dialog items and drawer, then read back the visible texts,
 * colours, icons and toasts. Each test begins with a fresh activity under a US default locale. The
 * start helper can restart the activity mid-test to show that the mode and currency carry over to
 * a new activity. Most figures come from a 12000 loan over 12 months at 12 percent, so they can be
 * checked by hand.
 */
package app.velderio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.kalkulatorkredytowy.MainActivity;
import com.kalkulatorkredytowy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Captured when JUnit builds the instance, before setUp changes it, so tearDown can restore
     * the machine's own default; JUnit 4 builds a new instance for each test.
     */
    private final Locale locale = Locale.getDefault();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The USD expected at start follows from this locale; the ROOT test shows that the
        // currency depends on the locale's country.
        Locale.setDefault(Locale.US);
        start();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * The old activity is torn down first, so a restart inside a test sees a newly created
     * activity rather than the old views.
     */
    private void start() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // setup runs the activity through create, start, resume and visible, so the calculator
        // fragment is attached before any view is looked up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Looks the id up through the activity, so views inside the fragment are found too; the
     * generic return type saves callers a cast.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * setText fires the field's watchers, so typing here also refreshes the Clear button's colour.
     */
    private void type(int id, String value) {
        ((EditText) view(id)).setText(value);
    }

    /**
     * An empty string leaves a field blank, which the input-error test relies on.
     */
    private void calculate(String amount, String period, String rate, String commission) {
        type(R.id.et_kwota_kredytu, amount);
        type(R.id.et_okres_kredytu, period);
        type(R.id.et_oprocentowanie_kredytu, rate);
        type(R.id.et_prowizja_kredytu, commission);
        view(R.id.button_oblicz).performClick();
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Compares the resource id the drawable was created from, because drawables have no useful
     * equality of their own.
     */
    private int toggleIcon() {
        return shadowOf(((android.widget.ImageView) view(R.id.imageSwipeButton)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The schedule appears only after the main looper runs its pending work. Runs of spaces are
     * squeezed so the asserts do not depend on the format's column widths.
     */
    private String schedule() {
        view(R.id.button_harmonogram).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text(R.id.tv_harmonogram).replaceAll(" +", " ");
    }

    @Test
    public void startShowsEqualModeWithLocaleCurrencyAndNoResults() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoanCalculatorFragment);
        assertEquals("Raty równe", text(R.id.textTitle));
        assertTrue(shown(R.id.layout_rata_rowna));
        assertFalse(shown(R.id.layout_rata_pierwsza) || shown(R.id.layout_rata_ostatnia));
        assertEquals(R.drawable.ic_toggle_on, toggleIcon());
        assertEquals("USD", text(R.id.currency));
        assertFalse(shown(R.id.tv_box));
    }

    @Test
    public void equalInstallmentsWithAndWithoutCommission() {
        calculate("12000", "12", "12", "");
        assertTrue(shown(R.id.tv_box));
        assertEquals("12000.00 USD", text(R.id.tv_kwota_kredytu));
        // 1066.19 is the annuity 12000 × 0.01 / (1 − 1.01^−12). Twelve such payments make
        // 12794.28, so the interest is 794.28.
        assertEquals("1066.19 USD", text(R.id.tv_wys_raty_rownej));
        assertEquals("794.28 USD", text(R.id.tv_odsetki_kredytu));
        assertEquals("12794.28 USD", text(R.id.tv_calkowity_koszt));
        assertFalse(shown(R.id.layout_prowizja));
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Calendar calendar = Calendar.getInstance();
        assertEquals(format.format(calendar.getTime()), text(R.id.tv_data_rozpoczecia_kredytu));
        // Twelve months end eleven months after the start date shown.
        calendar.add(Calendar.MONTH, 11);
        assertEquals(format.format(calendar.getTime()), text(R.id.tv_data_splaty_kredytu));

        calculate("12000", "12", "12", "2");
        assertTrue(shown(R.id.layout_prowizja));
        // 2 percent of 12000 is 240.00. It is added to the total, 12794.28 + 240 = 13034.28, but
        // not to the interest.
        assertEquals("240.00 USD", text(R.id.tv_prowizja));
        assertEquals("13034.28 USD", text(R.id.tv_calkowity_koszt));
        assertEquals("794.28 USD", text(R.id.tv_odsetki_kredytu));

        // Rates in hundredths of a percent are used as entered.
        calculate("12000", "12", "7.25", "1.25");
        assertEquals("1039.70 USD", text(R.id.tv_wys_raty_rownej));
        // 1.25 percent of 12000.
        assertEquals("150.00 USD", text(R.id.tv_prowizja));

        // Own contribution lowers the amount borrowed.
        type(R.id.et_wklad_wlasny, "2000.50");
        calculate("12000", "12", "12", "");
        assertEquals("9999.50 USD", text(R.id.tv_kwota_kredytu));
        assertEquals("888.44 USD", text(R.id.tv_wys_raty_rownej));
    }

    @Test
    public void decreasingInstallments() {
        view(R.id.imageSwipeButton).performClick();
        calculate("12000", "12", "12", "");
        // In decreasing mode each month repays 1000 of principal. The first payment adds 120 of
        // interest and the last adds 10, and the interest totals 120 + 110 + … + 10 = 780.
        assertEquals("1120.00 USD", text(R.id.tv_wys_raty_pierwszej));
        assertEquals("1010.00 USD", text(R.id.tv_wys_raty_ostatniej));
        assertEquals("780.00 USD", text(R.id.tv_odsetki_kredytu));
        assertEquals("12780.00 USD", text(R.id.tv_calkowity_koszt));
    }

    @Test
    public void inputErrorsToastAndComputeNothing() {
        // A blank amount is a missing field. A rate or amount of "." and a zero period are invalid
        // data.
        calculate("", "12", "12", "");
        assertEquals("Uzupełnij wymagane pola", ShadowToast.getTextOfLatestToast());
        calculate("12000", "12", ".", "");
        assertEquals("Błędne dane", ShadowToast.getTextOfLatestToast());
        calculate("12000", "0", "12", "");
        assertEquals("Błędne dane", ShadowToast.getTextOfLatestToast());
        calculate(".", "12", "12", "");
        assertEquals("Błędne dane", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.tv_box));
        // The remaining error cases run in decreasing mode, so that mode's checks are covered too.
        view(R.id.imageSwipeButton).performClick();
        calculate("12000", "", "12", "");
        calculate("12000", "0", "0", "");
        // Six bad calculations gave six toasts, so each rejected input shows exactly one.
        assertEquals(6, ShadowToast.shownToastCount());
        assertFalse(shown(R.id.tv_box));

        // A commission or own contribution of "." counts as none.
        type(R.id.et_wklad_wlasny, ".");
        calculate("12000", "12", "12", ".");
        assertFalse(shown(R.id.layout_prowizja));
        assertEquals("12780.00 USD", text(R.id.tv_calkowity_koszt));
    }

    @Test
    public void toggleSwitchesModeAndNextStartRestoresIt() {
        calculate("12000", "12", "12", "");
        // Toggling after a calculation hides the results, because they belong to the other mode.
        view(R.id.imageSwipeButton).performClick();
        assertEquals("Raty malejące", text(R.id.textTitle));
        assertFalse(shown(R.id.layout_rata_rowna));
        assertTrue(shown(R.id.layout_rata_pierwsza) && shown(R.id.layout_rata_ostatnia));
        assertEquals(R.drawable.ic_toggle_off, toggleIcon());
        assertFalse(shown(R.id.tv_box));

        // The new activity still shows decreasing mode, so the mode survives a restart.
        start();
        assertEquals("Raty malejące", text(R.id.textTitle));
        assertEquals(R.drawable.ic_toggle_off, toggleIcon());
        assertTrue(shown(R.id.layout_rata_pierwsza));
    }

    @Test
    public void clearEmptiesInputsAndClearColourFollowsThem() {
        TextView clear = view(R.id.clear);
        calculate("12000", "12", "12", "2");
        type(R.id.et_wklad_wlasny, "100");
        // #FF805F while any input holds text; one non-empty field is enough.
        assertEquals(Color.parseColor("#FF805F"), clear.getCurrentTextColor());

        clear.performClick();
        for (int id : new int[]{R.id.et_kwota_kredytu, R.id.et_okres_kredytu, R.id.et_oprocentowanie_kredytu, R.id.et_prowizja_kredytu, R.id.et_wklad_wlasny}) {
            assertEquals("", text(id));
        }
        assertFalse(shown(R.id.tv_box));
        assertEquals(Color.parseColor("#63747E"), clear.getCurrentTextColor());

        type(R.id.et_oprocentowanie_kredytu, "5");
        assertEquals(Color.parseColor("#FF805F"), clear.getCurrentTextColor());
        type(R.id.et_oprocentowanie_kredytu, "");
        assertEquals(Color.parseColor("#63747E"), clear.getCurrentTextColor());
    }

    @Test
    public void pickedCurrencyIsShownUsedAndRestored() {
        view(R.id.currency).performClick();
        int euro = LoanCalculatorFragment.currencyList.indexOf("EUR");
        // CHF must come before EUR in the list.
        assertTrue(LoanCalculatorFragment.currencyList.indexOf("CHF") < euro);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(euro);
        assertEquals("EUR", text(R.id.currency));
        calculate("12000", "12", "12", "");
        // Same figure as in USD: the currency changes only the label on the results.
        assertEquals("1066.19 EUR", text(R.id.tv_wys_raty_rownej));

        start();
        assertEquals("EUR", text(R.id.currency));
    }

    @Test
    public void cancelLeavesCurrencyAsItWas() {
        view(R.id.currency).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel only dismisses the dialog; idling lets the dismissal finish before isShowing is
        // read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("USD", text(R.id.currency));
        calculate("12000", "12", "12", "");
        assertEquals("1066.19 USD", text(R.id.tv_wys_raty_rownej));
    }

    @Test
    public void localeWithoutCountryUsesPlnInResults() {
        // ROOT has no country, and the calculator then falls back to PLN.
        Locale.setDefault(Locale.ROOT);
        start();
        assertEquals("PLN", text(R.id.currency));
        calculate("12000", "12", "12", "");
        assertEquals("1066.19 PLN", text(R.id.tv_wys_raty_rownej));
    }

    @Test
    public void scheduleListsBothModesAndBackReturns() {
        calculate("12000", "12", "12", "");
        String rows = schedule();
        // Rows are matched together with their newlines, so a fragment of another row cannot pass.
        assertTrue(rows, rows.contains("\n 1 1066.19 946.19 120.00 11053.81\n"));
        // Back removes the schedule and brings the calculator back into the container.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoanCalculatorFragment);

        // The schedule reads the mode flag when it is built, so the mode is switched before
        // calculating again.
        view(R.id.imageSwipeButton).performClick();
        calculate("12000", "12", "12", "");
        rows = schedule();
        assertTrue(rows, rows.contains("\n 1 1120.00 1000.00 120.00 11000.00\n"));
        // The last row must end at 0.00, with no leftover cent or -0.00 after rounding.
        assertTrue(rows, rows.endsWith("\n 12 1010.00 1000.00 10.00 0.00\n"));
    }

    @Test
    public void menuOpensDrawerAndItsItemReturnsToCalculator() {
        calculate("12000", "12", "12", "");
        view(R.id.imageMenu).performClick();
        // The drawer slides in over time. Idling for a second and then calling computeScroll
        // settles it, so isDrawerVisible reflects the final state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.drawerLayout.computeScroll();
        assertTrue(activity.drawerLayout.isDrawerVisible(GravityCompat.START));

        // Opens the schedule so that the drawer item has something to return from.
        schedule();

        NavigationView navigation = view(R.id.nav_view);
        // true means the menu handled the item, which here means DrawerNavigationListener did.
        assertTrue(navigation.getMenu().performIdentifierAction(R.id.nav_kalkulator, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.drawerLayout.computeScroll();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoanCalculatorFragment);
        assertFalse(activity.drawerLayout.isDrawerVisible(GravityCompat.START));
    }
}
