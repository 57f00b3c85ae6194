/*
 * A subclass that adds nothing, so it refreshes the Clear button exactly as AmountWatcher does.
 */
package app.velderio.ui;

public class CommissionWatcher extends AmountWatcher {
    public CommissionWatcher(LoanCalculatorFragment fragment) {
        super(fragment);
    }
}
