package trader.common.data;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import jclient.ClientContext;
import jclient.ContractRow;
import jclient.TableRow;
import jclient.ValueHandle;

import jtable.row.RowModel;

import jutils.Logger;

import pelbetec.selection.Context;

/**
 * Drags the contracts of a table's selected rows out (as contract rows), and takes contracts dropped on a component:
 * the dropped rows' contracts go to dispatchContracts with the context of the drop.
 */
public class ContractTransferHandler extends TransferHandler
{
	@Override
	public int getSourceActions(JComponent source)
	{
		return COPY;
	}

	/** The contracts of the selected rows of a table; null for a component that is not a table or has none. */
	@Override
	protected Transferable createTransferable(JComponent source)
	{
		if(!(source instanceof JTable))
			return null;
		JTable table= (JTable) source;
		final List<TableRow> rows= new ArrayList<TableRow>();
		for(int row : table.getSelectedRows())
		{
			TableRow value= rowAt(table, table.convertRowIndexToModel(row));
			if(value != null && value.getValueHandle() != null)
				rows.add(new ContractRow(value.getValueHandle()));
		}
		if(rows.isEmpty())
			return null;
		return new Transferable()
		{
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] { RowTransferHandler.ROWS_FLAVOR };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor)
			{
				return RowTransferHandler.ROWS_FLAVOR.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
			{
				if(!isDataFlavorSupported(flavor))
					throw new UnsupportedFlavorException(flavor);
				return rows.toArray(new TableRow[0]);
			}
		};
	}

	/** The row of the table's model at the index; null when the model does not hold rows. */
	protected TableRow rowAt(JTable table, int modelRow)
	{
		Object value= table.getModel().getValueAt(modelRow, 0);
		return value instanceof TableRow ? (TableRow) value : null;
	}

	@Override
	public boolean canImport(TransferSupport support)
	{
		return support.isDataFlavorSupported(RowTransferHandler.ROWS_FLAVOR);
	}

	@Override
	public boolean importData(TransferSupport support)
	{
		if(!canImport(support))
			return false;
		try
		{
			importRows((JComponent) support.getComponent(), (TableRow[]) support.getTransferable().getTransferData(RowTransferHandler.ROWS_FLAVOR));
			return true;
		}
		catch(IOException | UnsupportedFlavorException e)
		{
			Logger.logException("Cannot take the dropped rows", e);
			return false;
		}
	}

	/** The rows' contracts go on with the context of the drop. */
	protected void importRows(JComponent source, TableRow[] selectedRows)
	{
		List<ValueHandle> contracts= new ArrayList<ValueHandle>();
		for(TableRow row : selectedRows)
		{
			if(row.getValueHandle() != null)
				contracts.add(row.getValueHandle());
		}
		if(!contracts.isEmpty())
			dispatchContracts(source, contracts.toArray(new ValueHandle[0]), getDropContext(null));
	}

	/** The kind of window the rows are dropped into; the rows' own model, if known, may tell. */
	public Context getDropContext(RowModel rowModel)
	{
		return rowModel == null ? Context.UNKNOWN : rowModel.getContext();
	}

	/** Contracts dropped on the component; a handler that only exports takes none. */
	protected void dispatchContracts(JComponent component, ValueHandle[] models, Context context)
	{
		Logger.info("No window takes the dropped contracts here");
	}

	protected ClientContext clientContext()
	{
		return ClientContext.getInstance();
	}
}
