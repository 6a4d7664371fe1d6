package trader.common.data;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import jclient.TableRow;

import jtable.row.RowSource;

import jutils.Logger;

import pelbetec.selection.Context;

/**
 * Takes table rows dropped on a component; anything else goes to importTransfer.
 */
public abstract class RowTransferHandler extends TransferHandler
{
	/** Rows of a table, as a table exports them; handed over within the program, not serialised. */
	public static final DataFlavor ROWS_FLAVOR= new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"[Ljclient.TableRow;\"", "Table rows");

	/** The kind of window rows of the source come from. */
	public abstract Context getContext(RowSource row);

	protected abstract void importTransfer(JComponent c, Transferable t) throws IOException, UnsupportedFlavorException;

	protected abstract void updateSummary(JComponent target, TableRow[] rows);

	@Override
	public boolean canImport(JComponent comp, DataFlavor[] flavors)
	{
		for(DataFlavor flavor : flavors)
		{
			if(flavor.equals(ROWS_FLAVOR) || flavor.equals(DataFlavor.stringFlavor))
				return true;
		}
		return false;
	}

	@Override
	public boolean importData(JComponent comp, Transferable t)
	{
		try
		{
			if(t.isDataFlavorSupported(ROWS_FLAVOR))
				updateSummary(comp, (TableRow[])t.getTransferData(ROWS_FLAVOR));
			else
				importTransfer(comp, t);
			return true;
		}
		catch(IOException | UnsupportedFlavorException e)
		{
			Logger.logException("Cannot take the dropped data", e);
			return false;
		}
	}
}
