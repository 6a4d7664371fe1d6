/*
 * A row transfer handler for the formula editor. Rows dropped on it are turned into stocks and
 * appended to the editor's spread, while plain import and clipboard export are delegated to the
 * wrapped Swing TransferHandler.
 */
package feature.customspread;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import jclient.ValueHandle;
import jclient.TableRow;

import pelbetec.selection.Context;

import jtable.row.RowSource;

import trader.common.data.RowTransferHandler;

class SpreadTransferHandler extends RowTransferHandler {
    final FormulaEditor owner;
    TransferHandler handler;

    @Override
    public Context getContext(RowSource row) {
        return Context.UNKNOWN;
    }

    @Override
    protected void importTransfer(JComponent c, Transferable t) throws IOException, UnsupportedFlavorException {
        handler.importData(c, t);
    }

    @Override
    public void exportToClipboard(JComponent c, Clipboard clip, int action) throws IllegalStateException {
        handler.exportToClipboard(c, clip, action);
    }

    public SpreadTransferHandler(FormulaEditor owner, TransferHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    protected void updateSummary(JComponent target, TableRow[] rows) {
        // Null rows become ValueHandle.EMPTY, so the array keeps one entry per dropped row, in
        // order.
        ValueHandle[] stocks =
        new ValueHandle[rows.length];
        for (int i = 0; i < rows.length; i++) {
            stocks[i] = rows[i] == null ? ValueHandle.EMPTY : rows[i].defaultKind();
        }
        // The formula field is rewritten with the spread's display text only when appendStocks
        // reports success; otherwise the field text is left untouched.
        if (!FormulaEditor.getSpread(owner).appendStocks(stocks)) {
            return;
        }
        FormulaEditor.getFormulaField(owner).setText(FormulaEditor.getSpread(owner).toDisplayText());
    }
}
