/*
 * A subclass that adds nothing, so it refreshes the Clear button exactly as AmountWatcher does.
 */
package app.velderio.ui;

public class PeriodWatcher extends AmountWatcher {
    public PeriodWatcher(LoanCalculatorFragment fragment) {
        super(fragment);
    }
}
