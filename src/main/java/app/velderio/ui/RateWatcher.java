/*
 * A subclass that adds nothing, so it refreshes the Clear button exactly as AmountWatcher does.
 */
package app.velderio.ui;

public class RateWatcher extends AmountWatcher {
    public RateWatcher(LoanCalculatorFragment fragment) {
        super(fragment);
    }
}
