/*
 * Formats the stock tokens of a formula as plain or styled text. It uses the stock's resolved
 * model when one is present and the quoted symbol otherwise.
 */
package feature.customspread;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

import jclient.ValueHandle;

import jcolumn.style.DecorationStyle;

import ji18n.Language;

class StockFormatter extends TokenFormatter {
    String quote(Stock stock) {
        return '"' + stock.getSymbol() + '"';
    }

    /**
     * With no resolved model, showNAWhenNull picks a localized prompt naming the symbol instead of
     * the quoted symbol; with a model, it picks the full contract description instead of the
     * quoted tag text.
     */
    String formatStock(JComponent source, Stock stock, boolean showNAWhenNull) {
        ValueHandle value = stock.getModel();
        if (ValueHandle.isEmpty(value))
            return showNAWhenNull ? Language.format("Click_here_to_resolve", new String[]{
                stock.getSymbol()
            }) : quote(stock);
        if (showNAWhenNull)
            return jcolumn.style.ContractText.describe(value, source, false);
        else
            return '"' + describeTags(value) + '"';
    }

    void addStock(List list, Stock stock) {
        // Unlike formatStock, this checks only for a null model, not for an empty handle.
        if (stock.getModel() == null) {
            list.add(new jcolumn.style.StyledText(quote(stock), DecorationStyle.NORMAL));
            return;
        }
        list.addAll(Arrays.asList((new jcolumn.ContractDescription(stock.getModel())).getStyles()));
    }

    @Override
    void addToken(List list, Token token) {
        addStock(list, (Stock) token);
    }

    @Override
    String formatToken(Token token) {
        return quote((Stock) token);
    }

    @Override
    String format(JComponent source, Token token, boolean showNAWhenNull) {
        return formatStock(source, (Stock) token, showNAWhenNull);
    }

    private StockFormatter() {
    }

    /**
     * The argument is unused; this just runs the private constructor.
     */
    StockFormatter(DecimalFormatLocal ignored) {
        this();
    }
}
