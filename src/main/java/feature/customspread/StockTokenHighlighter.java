/*
 * Colours stock symbols in the formula document. refreshStocks gathers the spread's stocks plus
 * those from the extra source, then parses the document text with this object as token handler.
 * onToken flags symbol delimiters, styles recognised symbols in blue per formatter span, and
 * clears attributes on other non-NoOp tokens. Parse errors are painted pink when error
 * highlighting is on.
 */
package feature.customspread;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import feature.customspread.TokenParser.TokenType;

import jclient.ValueHandle;

import jcolumn.style.DecorationStyle;
import jcolumn.style.StyledText;

class StockTokenHighlighter implements TokenHandler {
    /**
     * Candidate stocks, rebuilt by each refreshStocks and shrunk by findStock as symbols match.
     */
    private List stocks;

    final FormulaEditor editor;

    private StockTokenHighlighter(FormulaEditor pm) {
        editor = pm;
    }

    
    Stock findStock(String s) {
        // Matching ignores case and skips stocks with an empty model; a repeated symbol finds
        // nothing unless another entry carries the same symbol.
        for (Iterator i = stocks.iterator(); i.hasNext();) {
            Stock stock = (Stock)i.next();
            if (stock.getSymbol().equalsIgnoreCase(s)) {
                // a matching stock is consumed so that it is found only once per parse
                if (!ValueHandle.isEmpty(stock.getModel())) {
                    i.remove();
                    return stock;
                }
            }
        }
        return null;
    }

    void refreshStocks() {
        stocks = FormulaEditor.getSpread(editor).getStocks();
        stocks.addAll(FormulaEditor.extraStockSourceOf(editor).getStocks());
        try {
            ExpressionParser.parse(FormulaEditor.getFormulaDocument(editor).getText(0, FormulaEditor.getFormulaDocument(editor).getLength()), this);
        } catch(BadLocationException _ex) { }
          catch(ParseException2 spreadRangeException) {
              if(FormulaEditor.isHighlightingErrors(editor))
                highlightError(spreadRangeException);
          }
    }

    void highlightError(ParseException2 spreadRangeException) {
        SimpleAttributeSet highlight = new SimpleAttributeSet();
        StyleConstants.setBackground(highlight, java.awt.Color.PINK);
        // Replaces all attributes over the error's start-to-end range with a pink background.
        FormulaEditor.getFormulaDocument(editor).setCharacterAttributes(spreadRangeException.getStart(),
                spreadRangeException.getEnd() - spreadRangeException.getStart(), highlight, true);
    }

    private MutableAttributeSet styleFor(MutableAttributeSet attributes, DecorationStyle style) {
        // Styling a copy keeps the caller's set plain for its later reuse on the closing
        // delimiter.
        attributes = (MutableAttributeSet)attributes.copyAttributes();
        StyleConstants.setForeground(attributes, Color.BLUE);
        // Mapped ordinal 1 adds bold, 2 shrinks the font by two points, and 3 shrinks it and
        // darkens the blue; other styles stay plain blue.
        switch (DecorationStyleMap.ordinals[style.ordinal()]) {
        case 1: 
            StyleConstants.setBold(attributes, true);
            break;

        case 2:
            StyleConstants.setFontSize(attributes, StyleConstants.getFontSize(attributes) - 2);
            break;

        case 3:
            StyleConstants.setFontSize(attributes, StyleConstants.getFontSize(attributes) - 2);
            StyleConstants.setForeground(attributes, Color.BLUE.darker());
            break;
        }
        return attributes;
    }

    public void onToken(String s, TokenType tt, int i, int j) {
        if (tt == TokenType.Symbol) {
            MutableAttributeSet attributes = new SimpleAttributeSet();
            // The token spans i to j with one delimiter at each end; the symbol is the inner text,
            // upper-cased.
            String symbol = s.substring(i + 1, j - 1).toUpperCase();
            Stock stock = findStock(symbol);
            attributes.addAttribute("ATTRIBUTE_STOCK", stock != null);
            FormulaEditor.getFormulaDocument(editor).setCharacterAttributes(i, 1, attributes, true);
            if (stock != null) {
                StyledText spans[] = TokenFormatter.getStyles(stock.getModel());
                // k moves past each matched span, so spans match in order without overlap. For
                // symbol ABC.X with spans ABC and X, offsets 0-2 are styled, the search resumes at
                // 3, and offset 4 is styled.
                int k = 0;
                for (int l = 0; l < spans.length; l++) {
                    StyledText span = spans[l];
                    String text = span.getText().toUpperCase();
                    int pos = symbol.indexOf(text, k);
                    if (pos >= 0) {
                        k = pos + text.length();
                        FormulaEditor.getFormulaDocument(editor).setCharacterAttributes(i + 1 + pos,
                                text.length(), styleFor(attributes, span.getDecorationStyle()), true);
                    }
                }
            } else
            if (FormulaEditor.isHighlightingErrors(editor)) {
                // Unknown symbols turn red only when error highlighting is on; otherwise their
                // inner text keeps its previous attributes.
                attributes = (MutableAttributeSet)attributes.copyAttributes();
                StyleConstants.setForeground(attributes, java.awt.Color.RED);
                FormulaEditor.getFormulaDocument(editor).setCharacterAttributes(i + 1,
                        symbol.length(), attributes, true);
            }
            attributes = (MutableAttributeSet)attributes.copyAttributes();
            // The closing delimiter gets a fresh copy with both the stock and stock-end flags.
            attributes.addAttribute("ATTRIBUTE_STOCK_END", stock != null);
            FormulaEditor.getFormulaDocument(editor).setCharacterAttributes(j - 1,
                    1, attributes, true);
        } else
        if (tt != TokenType.NoOp)
            FormulaEditor.getFormulaDocument(editor).setCharacterAttributes(i, j - i, SimpleAttributeSet.EMPTY, true);
    }

    StockTokenHighlighter(FormulaEditor pm, SpreadScrollPane scrollPane) {
        // The scroll pane argument is not kept.
        this(pm);
    }
}
