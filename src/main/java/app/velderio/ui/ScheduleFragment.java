/*
 * Reads the rate, term, amount and installment from the fragment's arguments and simulates the
 * loan month by month. It writes one formatted row per month under a header into a single
 * TextView. The formula depends on the static LoanCalculatorFragment.isEqualInstallments flag, so
 * that flag must still match the mode the arguments were computed for.
 */
package app.velderio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kalkulatorkredytowy.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Repayment schedule: one row a month of installment, principal part, interest and balance left,
 * from the arguments that LoanCalculatorFragment.createScheduleFragment puts in.
 */
public class ScheduleFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.harmonogram, container, false);
        Bundle args = getArguments();
        // The yearly rate arrives as a fraction. At 0.12 the monthly rate is 0.01, which gives the
        // 120.00 interest on 12000 in the first row.
        double monthlyRate = args.getDouble("opr") / 12;
        int months = args.getInt("okr");
        double balance = args.getDouble("kwo");
        double installment = args.getDouble("wys");
        // This fixed principal is used in decreasing mode: 12000 / 12 = 1000. Equal mode
        // overwrites it every month. With months at zero the loop never runs, so only the header
        // is shown.
        double principalPart = balance / months;

        StringBuilder rows = new StringBuilder(getString(R.string.harmonogram_naglowek)).append('\n');
        for (int i = 1; i <= months; i++) {
            double interest = balance * monthlyRate;
            // Equal mode keeps the installment fixed, so the principal part grows as interest
            // shrinks: month 1 is 1066.19 − 120.00 = 946.19, leaving 11053.81. Decreasing mode
            // pays 1000 plus interest: 1120.00 first and 1010.00 in month 12.
            if (LoanCalculatorFragment.isEqualInstallments) {
                principalPart = installment - interest;
            } else {
                installment = principalPart + interest;
            }
            // The balance is carried unrounded, so rounding changes only what is shown and never
            // the later months.
            balance -= principalPart;
            // Rounded first, so a balance a hair below zero shows as 0.00, not -0.00.
            BigDecimal balanceLeft = BigDecimal.valueOf(balance).setScale(2, RoundingMode.HALF_UP);
            TextFormat.appendFormatted("%3d %9.2f %9.2f %8.2f %9.2f", new Object[]{i, installment, principalPart, interest, balanceLeft}, rows, "\n");
        }
        ((TextView) view.findViewById(R.id.tv_harmonogram)).setText(rows);
        return view;
    }
}
