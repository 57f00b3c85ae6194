/*
 * Handles a tap on a currency dialog item. It writes the chosen code into LoanCalculatorFragment's
 * shared static fields, shows it on the label, hides results computed under the old code and
 * stores the choice in preferences.
 */
package app.velderio.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.kalkulatorkredytowy.MainActivity;

/**
 * Makes the code picked from currencyList the current currency and saves it for the next start.
 */
public final class CurrencySelectListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public CurrencySelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's position, so the dialog's items must be listed in the same
        // order as currencyList.
        LoanCalculatorFragment.currencyCode = LoanCalculatorFragment.currencyList.get(which);
        LoanCalculatorFragment.currencyLabel.setText(LoanCalculatorFragment.currencyCode);
        // The results shown carry the old code.
        LoanCalculatorFragment.resultsBox.setVisibility(View.GONE);
        // A restart shows the stored code again, as the currency test's restart checks; apply
        // writes asynchronously and does not block the click.
        activity.getSharedPreferences("isChanged", Context.MODE_PRIVATE).edit()
                .putBoolean("isCurrencyChanged", true)
                .putString("currencyFromList", LoanCalculatorFragment.currencyCode)
                .apply();
    }
}
