package feature.customspread;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;

import jclient.TableRow;

import jtable.basic.CellDecorator;
import jtable.basic.IColumn;
import jtable.jtsrow.CellContext;

import jutils.Logger;

import talnozo.MarketRule;

/**
 * Shows a spread row's price rounded to, and formatted by, the finest market rule of its legs.
 */
public class SpreadPriceDecorator implements CellDecorator
{
    public static final SpreadPriceDecorator INSTANCE = new SpreadPriceDecorator();

    @Override
    public void decorate(CellContext table, TableRow row, Component component, IColumn column)
    {
        CustomSpread spread = SpreadColumn.spreadOf(row);
        if (spread == null || !(component instanceof JLabel) || !(column instanceof CustomSpreadContract) || Logger.isEmpty(((JLabel) component).getText()))
            return;
        ((JLabel) component).setText(format(spread, ((CustomSpreadContract) column).getId()));
    }

    /**
     * Empty while a leg has no price for the column. The rule may go below zero, as spreads do.
     */
    static String format(CustomSpread spread, int column)
    {
        for (Stock stock : (List<Stock>) spread.getStocks())
        {
            // bid and ask cross between the legs, so they need both sides of every leg
            boolean missing = column == 4 || column == 5 ? stock.valueAt(4) == Double.MAX_VALUE || stock.valueAt(5) == Double.MAX_VALUE
                : stock.valueAt(column) == Double.MAX_VALUE;
            if (missing)
                return "";
        }
        double value = spread.evaluate(column);
        MarketRule rule = new MarketRule((MarketRule) Expression.compile(spread.getTokens()).apply(new MarketRuleVisitor()), true);
        return rule.formatFor(rule.roundPrice(value), null);
    }
}
