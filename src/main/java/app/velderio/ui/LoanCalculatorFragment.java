/*
 * Computes and shows loan results in one of two modes, equal (annuity) or decreasing installments,
 * with the mode held in a static flag that is saved to preferences. onCreateView captures the host
 * activity, and onViewCreated binds the views, restores the mode and currency, and wires every
 * listener. A calculate tap runs readInputs, the empty check, validateInputs, parsing,
 * updateDates, the own-contribution and commission steps and then the mode's formulas, and writes
 * each result through TextAppender. The schedule button hands the latest computed fields to a
 * ScheduleFragment, and the static fields are shared by every instance of this fragment.
 */
package app.velderio.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ads.RemoveAdsMeasure;

import com.kalkulatorkredytowy.MainActivity;
import com.kalkulatorkredytowy.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

public class LoanCalculatorFragment extends Fragment {

    /**
     * Host activity, captured in onCreateView so that onViewCreated and every listener can use it
     * for preferences, the drawer, toasts and dialogs.
     */
    public MainActivity activity;
    /**
     * Stored as a fraction, so an entry of 7.24 becomes 0.0724.
     */
    public double annualRate = 0.0D; // roczne oprocentowanie
    /**
     * Commission as a fraction of the net principal. It is 0 when the field is empty or holds a
     * lone ".", and a value of 0 hides the commission row.
     */
    public double commissionRate = 0.0D; // stawka prowizji
    /**
     * Monthly annuity payment rounded to cents. Only the equal mode sets it, yet
     * createScheduleFragment always passes it, so in decreasing mode it still holds the last
     * equal-mode value or 0.
     */
    public double equalInstallment = 0.0D; // rata równa
    /**
     * Installment number 1 of the decreasing mode. It is the largest, because interest is charged
     * on the full balance.
     */
    public double firstInstallment = 0.0D; // pierwsza rata
    /**
     * Installment number periodMonths of the decreasing mode, charged on the last remaining
     * principal share.
     */
    public double lastInstallment = 0.0D; // ostatnia rata
    /**
     * Sum of interest over the whole term, rounded to cents. It is 0 when the annual rate is
     * exactly 0.
     */
    public double totalInterest = 0.0D; // odsetki kredytu
    public double commissionAmount = 0.0D; // kwota prowizji
    /**
     * Entered amount rounded to 2 decimals and then reduced by the own contribution. Commission,
     * installments and the schedule all use this net value.
     */
    public double principal = 0.0D; // kwota kredytu
    /**
     * Term in months. validateInputs rejects 0 and any negative value before this field is set.
     */
    public int periodMonths = 0; // okres kredytowania
    /**
     * Raw text snapshot of the amount field, refreshed by readInputs. The same pattern applies to
     * the next four fields.
     */
    public String amountText;
    public String rateText;
    public String periodText;
    public String ownContributionText;
    public String commissionText;
    /**
     * Today's date formatted dd-MM-yyyy by updateDates.
     */
    public String startDate;
    /**
     * Date of the last installment, set by updateDates to periodMonths - 1 months after today.
     */
    public String endDate;

    /**
     * Distinct, sorted currency codes from every available locale. It is rebuilt on each tap of
     * the currency label and feeds the selection dialog.
     */
    public static ArrayList<String> currencyList;
    /**
     * Currency code appended after every displayed amount. It is static, so it is shared across
     * fragment instances.
     */
    public static String currencyCode;
    /**
     * Total repaid, including commission, rounded to cents in the interest-bearing branches.
     */
    public double totalCost;
    public Button calculateButton, clearButton;
    public ImageView swipeButton, menuButton;
    public TextView titleView, equalInstallmentView, totalCostView, interestView,
            startDateView, endDateView, commissionView, principalView, firstInstallmentView,
            lastInstallmentView;
    public LinearLayout equalLayout, firstLayout, lastLayout, commissionLayout;
    public EditText amountInput, periodInput, rateInput, ownContributionInput, commissionInput;
    public FeedbackHelper feedback;
    /**
     * Static, like resultsBox below, so each onViewCreated rebinds it to the newest view.
     */
    public static TextView currencyLabel;
    public LinearLayoutCompat scheduleButton;
    /**
     * Hidden on view creation, on a mode toggle and on clear. It is shown only after a calculation
     * passes validation.
     */
    public static LinearLayoutCompat resultsBox;
    /**
     * The "Save" preference file, which holds the installment mode under the key "swipe".
     */
    public SharedPreferences prefs;
    /**
     * True for equal installments and false for decreasing ones. It defaults to true and is
     * restored from "swipe" in onViewCreated.
     */
    public static boolean isEqualInstallments = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast assumes the host is a MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.kalkulator, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        clearButton = view.findViewById(R.id.clear);
        resultsBox = view.findViewById(R.id.tv_box);

        // Results stay hidden until a calculation succeeds, even if the fields still hold values.
        resultsBox.setVisibility(View.GONE);

        equalLayout = view.findViewById(R.id.layout_rata_rowna);
        firstLayout = view.findViewById(R.id.layout_rata_pierwsza);
        lastLayout = view.findViewById(R.id.layout_rata_ostatnia);
        commissionLayout = view.findViewById(R.id.layout_prowizja);

        totalCostView = view.findViewById(R.id.tv_calkowity_koszt);
        equalInstallmentView = view.findViewById(R.id.tv_wys_raty_rownej);
        interestView = view.findViewById(R.id.tv_odsetki_kredytu);
        startDateView = view.findViewById(R.id.tv_data_rozpoczecia_kredytu);
        endDateView = view.findViewById(R.id.tv_data_splaty_kredytu);
        commissionView = view.findViewById(R.id.tv_prowizja);
        principalView = view.findViewById(R.id.tv_kwota_kredytu);
        firstInstallmentView = view.findViewById(R.id.tv_wys_raty_pierwszej);
        lastInstallmentView = view.findViewById(R.id.tv_wys_raty_ostatniej);
        currencyLabel = view.findViewById(R.id.currency);
        titleView = view.findViewById(R.id.textTitle);
        swipeButton = view.findViewById(R.id.imageSwipeButton);
        calculateButton = view.findViewById(R.id.button_oblicz);
        menuButton = view.findViewById(R.id.imageMenu);
        amountInput = view.findViewById(R.id.et_kwota_kredytu);
        periodInput = view.findViewById(R.id.et_okres_kredytu);
        rateInput = view.findViewById(R.id.et_oprocentowanie_kredytu);
        commissionInput = view.findViewById(R.id.et_prowizja_kredytu);
        ownContributionInput = view.findViewById(R.id.et_wklad_wlasny);
        scheduleButton = view.findViewById(R.id.button_harmonogram);
        feedback = FeedbackHelper.INSTANCE;
        prefs = activity.getSharedPreferences("Save", Context.MODE_PRIVATE);
        // The mode must be restored before the layout and toggle-icon blocks below, which read it.
        isEqualInstallments = prefs.getBoolean("swipe", true);
        // The "isChanged" file tells whether a currency was chosen before; if so, its code is
        // stored under "currencyFromList".
        SharedPreferences isChanged = activity.getSharedPreferences("isChanged", Context.MODE_PRIVATE);

        if (!isChanged.getBoolean("isCurrencyChanged", false)) {
            try {
                // Currency.getInstance(Locale) throws IllegalArgumentException for a locale
                // without a usable country, and returns null for a country without a currency. The
                // catch then falls back to the pln string for both currencyCode and the label text.
                Currency currencyIns = Currency.getInstance(Locale.getDefault());
                currencyCode = currencyIns.getCurrencyCode();
                currencyLabel.setText(currencyCode);
            } catch (IllegalArgumentException | NullPointerException e) {
                currencyCode = getResources().getString(R.string.pln);
                currencyLabel.setText(R.string.pln);
            }

        } else {
            // Uses the stored choice, defaulting to "PLN" when the key is absent.
            currencyCode = isChanged.getString("currencyFromList", "PLN");
            currencyLabel.setText(currencyCode);
        }

        // Each watcher receives this fragment, so it can reach the fields and helpers declared
        // here.
        amountInput.addTextChangedListener(new AmountWatcher(this));
        periodInput.addTextChangedListener(new PeriodWatcher(this));
        rateInput.addTextChangedListener(new RateWatcher(this));
        commissionInput.addTextChangedListener(new CommissionWatcher(this));

        // Equal mode shows the single installment row; decreasing mode shows the first and last
        // rows instead.
        if (isEqualInstallments) {
            titleView.setText(R.string.raty_rowne);
            equalLayout.setVisibility(View.VISIBLE);
            firstLayout.setVisibility(View.GONE);
            lastLayout.setVisibility(View.GONE);
        } else {
            titleView.setText(R.string.raty_malejace);
            equalLayout.setVisibility(View.GONE);
            firstLayout.setVisibility(View.VISIBLE);
            lastLayout.setVisibility(View.VISIBLE);
        }

        // The "on" icon stands for equal installments, matching the toggle listener below.
        swipeButton.setImageResource(isEqualInstallments ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off);
        swipeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg) {
                // After the flag flips, the visible results belong to the other mode, so the box
                // is hidden until the next calculation.
                isEqualInstallments = !isEqualInstallments;
                feedback.perform(activity.getApplicationContext(), 2, swipeButton);
                resultsBox.setVisibility(View.GONE);

                ((ImageView) arg).setImageResource(isEqualInstallments ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off);

                if (!isEqualInstallments) {
                    titleView.setText(R.string.raty_malejace);
                    equalLayout.setVisibility(View.GONE);
                    firstLayout.setVisibility(View.VISIBLE);
                    lastLayout.setVisibility(View.VISIBLE);
                } else {
                    titleView.setText(R.string.raty_rowne);
                    equalLayout.setVisibility(View.VISIBLE);
                    firstLayout.setVisibility(View.GONE);
                    lastLayout.setVisibility(View.GONE);
                }
                // The new mode is persisted last, so the next onViewCreated restores it.
                prefs.edit().putBoolean("swipe", isEqualInstallments).apply();
            }
        });


        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before any toast appears or results are shown.
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

                // This must run first, because every check and parse below reads the text
                // snapshots it fills.
                readInputs();

                if (isEqualInstallments) {

                    // Amount, period and rate are required; own contribution and commission are
                    // optional.
                    if (amountText.isEmpty() || periodText.isEmpty() || rateText.isEmpty()) {
                        Toast.makeText(activity.getApplicationContext(), getResources().getString(R.string.uzupelnij_pola), Toast.LENGTH_LONG).show();
                        return; // Exit the method without performing the calculation
                    }

                    if (!validateInputs()) {
                        return;
                    } else {
                        // HALF_UP to cents: 1000.005 becomes 1000.01, because BigDecimal.valueOf
                        // works from the double's decimal string.
                        principal = BigDecimal.valueOf(Double.parseDouble(amountText)).setScale(2, RoundingMode.HALF_UP).doubleValue(); // Parse the entered amount
                        periodMonths = Integer.parseInt(periodText); // Parse the entered period
                        // The percent is turned into a fraction.
                        annualRate = Double.parseDouble(rateText) / 100;

                        // This runs after periodMonths is set, because updateDates reads it to
                        // place the end date.
                        updateDates();


                        // Calculate the installment

                        if (!ownContributionText.isEmpty() && !ownContributionText.equals(".")) {
                            double wklad = Double.parseDouble(ownContributionText);
                            principal = BigDecimal.valueOf(principal - wklad).setScale(2, RoundingMode.HALF_UP).doubleValue();

                        }

                        // An empty field or a lone "." both mean no commission. Otherwise 2
                        // becomes 0.02, and on 150000.00 that gives 3000.00.
                        if (commissionText.isEmpty()) {
                            commissionRate = 0.0;
                            commissionAmount = 0.0;
                        } else if (commissionText.equals(".")) {
                            commissionRate = 0.0;
                            commissionAmount = 0.0;
                        } else {
                            commissionRate = Double.parseDouble(commissionText) / 100;
                            commissionAmount = BigDecimal.valueOf(commissionRate * principal).setScale(2, RoundingMode.HALF_UP).doubleValue();
                        }

                        // Only a rate of exactly 0 takes the zero-interest branch.
                        if (annualRate != 0) {
                            // 12/(annualRate+12) equals 1/(1+r/12), so this is the annuity formula
                            // P·(r/12)/(1-(1+r/12)^-n). For P=12000, r=0.12 and n=12:
                            // 120/(1-1.01^-12) = 120/0.112551 = 1066.19.
                            equalInstallment = BigDecimal.valueOf((principal * annualRate) / ((1 - (Math.pow((12 / (annualRate + 12)), periodMonths))) * 12)).setScale(2, RoundingMode.HALF_UP).doubleValue();
                        } else {
                            // With no interest, the principal is split evenly: 12000 over 12
                            // months gives 1000.00.
                            equalInstallment = BigDecimal.valueOf(principal / periodMonths).setScale(2, RoundingMode.HALF_UP).doubleValue();
                        }


                        if (annualRate != 0) {
                            // The rounded installment is multiplied back, so cent rounding feeds
                            // the totals: 1066.19 × 12 = 12794.28, which leaves interest of 794.28
                            // with no commission.
                            totalCost = BigDecimal.valueOf(equalInstallment * periodMonths + commissionAmount).setScale(2, RoundingMode.HALF_UP).doubleValue();
                            totalInterest = BigDecimal.valueOf(totalCost - principal - commissionAmount).setScale(2, RoundingMode.HALF_UP).doubleValue();
                        } else {
                            totalInterest = 0.0;
                            totalCost = principal + commissionAmount;
                        }

                        // Display the result

                        resultsBox.setVisibility(View.VISIBLE);
                        // "%.2f" without a Locale uses the default locale, so the decimal
                        // separator may be a comma. TextAppender then adds the currency, giving
                        // text like "12000.00 PLN".
                        TextAppender.appendToView(new StringBuilder().append(String.format("%.2f", principal)).append(" "), currencyCode, principalView);
                        TextAppender.appendToView(new StringBuilder().append(String.format("%.2f", totalCost)).append(" "), currencyCode, totalCostView);
                        TextAppender.appendToView(new StringBuilder().append(String.format("%.2f", equalInstallment)).append(" "), currencyCode, equalInstallmentView);
                        TextAppender.appendToView(new StringBuilder().append(String.format("%.2f", totalInterest)).append(" "), currencyCode, interestView);
                        // The empty prefix means the view shows the date string alone.
                        TextAppender.appendToView(new StringBuilder().append(""), startDate, startDateView);
                        TextAppender.appendToView(new StringBuilder().append(""), endDate, endDateView);
                        // The commission row is hidden whenever the rate is 0.
                        if (commissionRate == 0) {
                            commissionLayout.setVisibility(View.GONE);
                        } else {
                            commissionLayout.setVisibility(View.VISIBLE);
                            TextAppender.appendToView(new StringBuilder().append(String.format("%.2f", commissionAmount)).append(" "), currencyCode, commissionView);
                        }
                    }
                } else {
                    // Input checks, parsing, dates, own contribution and commission match the
                    // equal branch; only the installment and interest math differs.
                    if (amountText.isEmpty() || periodText.isEmpty() || rateText.isEmpty()) {
                        Toast.makeText(activity.getApplicationContext(), getResources().getString(R.string.uzupelnij_pola), Toast.LENGTH_LONG).show();
                        return; // Exit the method without performing the calculation
                    }

                    if (!validateInputs()) {
                        return;
                    } else {
                        principal = BigDecimal.valueOf(Double.parseDouble(amountText)).setScale(2, RoundingMode.HALF_UP).doubleValue(); // Parse the entered amount
                        periodMonths = Integer.parseInt(periodText); // Parse the entered period
                        annualRate = Double.parseDouble(rateText) / 100;

                        updateDates();


                        // Calculate the installment

                        if (!ownContributionText.isEmpty() && !ownContributionText.equals(".")) {
                            double wklad = Double.parseDouble(ownContributionText);
                            principal = BigDecimal.valueOf(principal - wklad).setScale(2, RoundingMode.HALF_UP).doubleValue();

                        }

                        if (commissionText.isEmpty()) {
                            commissionRate = 0.0;
                            commissionAmount = 0.0;
                        } else if (commissionText.equals(".")) {
                            commissionRate = 0.0;
                            commissionAmount = 0.0;
                        } else {
                            commissionRate = Double.parseDouble(commissionText) / 100;
                            commissionAmount = BigDecimal.valueOf(commissionRate * principal).setScale(2, RoundingMode.HALF_UP).doubleValue();
                        }

                        // For P=12000, r=0.12 and n=12, the first installment is 1000 + 12000×0.01
                        // = 1120.00 and the last (k=12) is 1000 + 1000×0.01 = 1010.00.
                        firstInstallment = BigDecimal.valueOf(calculateInstallment(principal, annualRate, periodMonths, 1)).setScale(2, RoundingMode.HALF_UP).doubleValue();
                        lastInstallment = BigDecimal.valueOf(calculateInstallment(principal, annualRate, periodMonths, periodMonths)).setScale(2, RoundingMode.HALF_UP).doubleValue();

                        if (annualRate != 0) {
                            // Interest for each period in a decreasing installment
                            double equalPrincipal = principal / periodMonths;
                            double interest = 0;

                            // Interest runs 120, 110 … 10 in the example, which sums to 780.00.
                            // Each term is already rounded by calculateInstallment.
                            for (int i = 1; i <= periodMonths; i++) {
                                double installment = calculateInstallment(principal, annualRate, periodMonths, i);
                                interest += installment - equalPrincipal;
                            }

                            totalInterest = BigDecimal.valueOf(interest).setScale(2, RoundingMode.HALF_UP).doubleValue();
                            // In the example: 12000 + 780 + commission 0 = 12780.00.
                            totalCost = BigDecimal.valueOf(principal + totalInterest + commissionAmount).setScale(2, RoundingMode.HALF_UP).doubleValue();

                        } else {
                            // With a zero rate, calculateInstallment still returns P/n for both
                            // the first and last installments, so they are equal.
                            totalInterest = 0.0;
                            totalCost = principal + commissionAmount;
                        }

                        resultsBox.setVisibility(View.VISIBLE);
                        TextAppender.appendToView(new StringBuilder().append(String.format("%.2f", principal)).append(" "), currencyCode, principalView);
                        TextAppender.appendToView(new StringBuilder().append(String.format("%.2f", totalCost)).append(" "), currencyCode, totalCostView);
                        TextAppender.appendToView(new StringBuilder().append(String.format("%.2f", firstInstallment)).append(" "), currencyCode, firstInstallmentView);
                        TextAppender.appendToView(new StringBuilder().append(String.format("%.2f", lastInstallment)).append(" "), currencyCode, lastInstallmentView);
                        TextAppender.appendToView(new StringBuilder().append(String.format("%.2f", totalInterest)).append(" "), currencyCode, interestView);
                        TextAppender.appendToView(new StringBuilder().append(""), startDate, startDateView);
                        TextAppender.appendToView(new StringBuilder().append(""), endDate, endDateView);
                        if (commissionRate == 0) {
                            commissionLayout.setVisibility(View.GONE);
                        } else {
                            commissionLayout.setVisibility(View.VISIBLE);
                            TextAppender.appendToView(new StringBuilder().append(String.format("%.2f", commissionAmount)).append(" "), currencyCode, commissionView);
                        }
                    }
                }
            }
        });

        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg) {
                // The schedule is built from whatever the fields hold: the last validated
                // calculation, or the initial zeros if none ran.
                feedback.perform(activity.getApplicationContext(), 1, scheduleButton);
                Fragment scheduleFragment = createScheduleFragment();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // Replace the container's content with the schedule and add it to the back stack
                fragmentManager.beginTransaction().replace(R.id.container, scheduleFragment).addToBackStack(null).commit();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg) {
                feedback.perform(activity.getApplicationContext(), 2, menuButton);
                // Open the start drawer when it is closed, otherwise close it
                DrawerLayout drawer = activity.drawerLayout;
                if (!drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.openDrawer(GravityCompat.START);
                } else {
                    drawer.closeDrawer(GravityCompat.START);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg) {
                feedback.perform(activity.getApplicationContext(), 2, clearButton);
                // Hide the results box when the "Clear" button is clicked
                resultsBox.setVisibility(View.GONE);

                // setText fires each field's text watcher, just as typing does.
                amountInput.setText("");
                periodInput.setText("");
                rateInput.setText("");
                commissionInput.setText("");
                ownContributionInput.setText("");

                // This is the same color refreshClearButton sets when all five fields are empty.
                clearButton.setTextColor(Color.parseColor("#63747E"));
            }
        });

        currencyLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedback.perform(activity.getApplicationContext(), 2, clearButton);

                // The list is rebuilt from scratch on each tap, so earlier contents are dropped.
                currencyList = new ArrayList<String>();
                for (Locale locale : Locale.getAvailableLocales()) {
                    try {
                        // Locales without a usable currency throw or yield null here, and the
                        // catch skips them.
                        Currency currencyIns = Currency.getInstance(locale);
                        // This local shadows the static currencyCode, so building the list never
                        // changes the displayed currency.
                        String currencyCode = currencyIns.getCurrencyCode();
                        if (!currencyList.contains(currencyCode)) {
                            currencyList.add(currencyCode);
                        }
                    } catch (Exception ignored) {
                    }

                    Collections.sort(currencyList);
                }
                // The dialog reads currencyList, so the list must be built before this call.
                showCurrencySelectionDialog();

            }
        });
    }

    /**
     * Shows the currency codes as a pick list. It does nothing when activity is null, and the
     * choice itself is handled by CurrencySelectListener.
     */
    private void showCurrencySelectionDialog() {

        RemoveAdsMeasure removeAdsMeasure = RemoveAdsMeasure.INSTANCE;

        if (activity != null) {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle(R.string.select_currency);

            dialogBuilder.setItems(currencyList.toArray(new String[0]), new CurrencySelectListener(activity));

            // Add a Cancel button
            dialogBuilder.setNegativeButton(R.string.cancel, new DialogCancelListener(removeAdsMeasure, 1));

            dialogBuilder.create();
            dialogBuilder.show();
        }
    }

    private ScheduleFragment createScheduleFragment() {
        Bundle result = new Bundle();

        // The arguments are the rate as a fraction, the months, the net principal and the equal
        // installment, stored under short fixed keys.
        result.putDouble("opr", annualRate);
        result.putInt("okr", periodMonths);
        result.putDouble("kwo", principal);
        result.putDouble("wys", equalInstallment);

        ScheduleFragment scheduleFragment = new ScheduleFragment();
        scheduleFragment.setArguments(result);

        return scheduleFragment;
    }

    /**
     * An amount or rate consisting of a lone decimal point, or a period of 0 months, is rejected
     * here, with a toast.
     */
    public final boolean validateInputs() {
        // Both callers check for empty text first, so parseInt never sees an empty period here. A
        // rejected input leaves every computed field as it was.
        if (rateText.equals(".") || amountText.equals(".") || Integer.parseInt(periodText) <= 0) {
            Toast.makeText(activity.getApplicationContext(), getResources().getString(R.string.bledne_dane), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Recomputes both date strings from the current clock and periodMonths, so it must follow the
     * parse of the period.
     */
    public final void updateDates() {
        // Get the current date
        Date currentDate = Calendar.getInstance().getTime();

        // Format the date as a string
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        startDate = formatter.format(currentDate);

        // Get the future date by adding a certain number of months
        Calendar futureCalendar = Calendar.getInstance();
        // The first installment counts as today, so 12 months end 11 months later. Calendar.add
        // clamps the day to fit a shorter month.
        futureCalendar.add(Calendar.MONTH, periodMonths - 1);
        Date futureDate = futureCalendar.getTime();

        // Format the future date as a string
        endDate = formatter.format(futureDate);
    }

    /**
     * Returns installment k as P/n plus monthly interest on the balance still owed before it,
     * P·(1-(k-1)/n), rounded HALF_UP to cents.
     */
    public final double calculateInstallment(double amount, double rate, int months, int period) {
        double monthlyInterest = rate / 12;
        // The double cast keeps (period - 1) / months from integer division; without it, 11/12
        // would become 0 and every installment would equal the first.
        return BigDecimal.valueOf((amount * ((1.0 / months) + (1 - ((double) (period - 1) / months)) * monthlyInterest))).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Takes a snapshot of all five fields. validateInputs, both calculate branches and
     * refreshClearButton rely on these strings being current.
     */
    public final void readInputs() {
        amountText = amountInput.getText().toString();
        periodText = periodInput.getText().toString();
        ownContributionText = ownContributionInput.getText().toString();
        rateText = rateInput.getText().toString();
        commissionText = commissionInput.getText().toString();
    }

    /**
     * Colors the clear button by content: #63747E when all five fields are empty, and #FF805F when
     * any field has text.
     */
    public static void refreshClearButton(LoanCalculatorFragment f) {
        f.readInputs();
        if (f.amountText.isEmpty() && f.periodText.isEmpty() && f.rateText.isEmpty() && f.commissionText.isEmpty() && f.ownContributionText.isEmpty()) {
            f.clearButton.setTextColor(Color.parseColor("#63747E"));
        } else {
            f.clearButton.setTextColor(Color.parseColor("#FF805F"));
        }
    }

}
