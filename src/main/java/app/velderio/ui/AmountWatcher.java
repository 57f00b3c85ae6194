/*
 * A text watcher that does nothing before or during an edit and, once the edit is done, has
 * LoanCalculatorFragment recolour its Clear button; subclasses inherit this unchanged.
 */
package app.velderio.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes the Clear button's colour after the watched input changes. The other inputs' watchers
 * extend it.
 */
public class AmountWatcher implements TextWatcher {
    public final LoanCalculatorFragment fragment;

    public AmountWatcher(LoanCalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The colour follows the inputs' text: typing 5 into the rate field turns it #FF805F, and
        // erasing it turns it back to #63747E.
        LoanCalculatorFragment.refreshClearButton(fragment);
    }
}
