/*
 * Shows a bond's amount outstanding in millions, plus a raw numeric value for comparisons. Both
 * paths need details, bond info and the bond-data entitlement on the row.
 */
package jcolumn;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import jclient.ClientContext;
import jclient.TableRow;

import ji18n.Language;

import jutils.ColorPalette;

import trader.common.tag.ExerciseTags;

public class AmountOutstandingColumn extends BondColumn implements NumericValueColumn {

    private static final NumberFormat FORMAT = new DecimalFormat("###,###.###");

    public AmountOutstandingColumn() {
        super(126, 1051);
        setForegroundColor(Color.black);
        setBackgroundColor(ColorPalette.NEUTRAL);
    }

    @Override
    public void configure(ClientContext ctx, Layout l, int lockLevel) {
        super.configure(ctx, l, 126);
        setHeaderText(ExerciseTags.AMOUNT_OUTSTANDING.text());
        setTooltip(Language.get("Amount_Outstanding_Tip"));
    }

    @Override
    public Object getValue(TableRow row) {
        return formatRowAmount(row);
    }

    private static String formatRowAmount(TableRow row) {
        // Rows lacking details, bond info or the bond-data entitlement show an empty cell.
        if (row.getDetails() == null || row.getDetails().getBondInfo() == null
                || !row.getDetails().getEntitlements().hasBondData()) {
            return null;
        } else {
            return formatAmount(row.getDetails().getBondInfo().getAmountOutstanding());
        }
    }

    public static String formatAmount(double num) {
        // A zero amount also yields null, so it shows as blank.
        if (num == 0)
            return null;
        else {
            // Divides by one million and appends M. For example, 2,500,000 gives 2.5M, and
            // 1,234,567,890 gives 1,234.568M because the pattern keeps at most three decimals.
            return FORMAT.format(num / 1000000) + 'M';
        }
    }

    public double getNumericValue(TableRow row) {
        if (row.getDetails() == null || row.getDetails().getBondInfo() == null
                || !row.getDetails().getEntitlements().hasBondData()) {
            // Rows without bond data report Double.MAX_VALUE, so they compare above every real
            // amount.
            return Double.MAX_VALUE;
        } else {
            return row.getDetails().getBondInfo().getAmountOutstanding();
        }
    }
}
