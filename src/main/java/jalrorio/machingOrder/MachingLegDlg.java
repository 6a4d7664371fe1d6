package jalrorio.machingOrder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import jattrib.attribs.combo.NoLegPriceChange;

import jclient.TableRow;

import jexec.ComboOrder;
import jexec.Segment;

import jtable.basic.BasicTable;
import jtable.basic.ColumnList;
import jtable.basic.EditableColumn;
import jtable.basic.OrderTable;

/**
 * The execution of a combo order: a row per segment with what it filled, in all and per leg, and the limit price of
 * each leg's order, which can be changed while the back-end allows it.
 */
public class MachingLegDlg extends JDialog implements Observer
{
	final ComboOrder m_legs;
	/** The last leg price typed could not be read. */
	boolean m_priceError;
	/** Errors show over this. */
	final Component m_errorLog= this;
	private final OrderTable m_segments;
	private final JLabel m_status= new JLabel(" ");

	public MachingLegDlg(Window owner, ComboOrder order)
	{
		super(owner, "Executions: " + order.getSymbol());
		m_legs= order;
		ColumnList columns= new ColumnList();
		columns.add(new MachingLegDlg$SegementColumn(this));
		columns.add(new MachingLegDlg$Filled(this, -1));
		for(int i= 0; i < order.getExecution().getLegCount(); i++)
			columns.add(new MachingLegDlg$Filled(this, i));
		for(int i= 0; i < order.getExecution().getLegCount(); i++)
			columns.add(new MachingLegDlg$ActivePrice(this, i));
		m_segments= new OrderTable(columns);
		BasicTable table= new BasicTable(m_segments)
		{
			@Override
			public Component prepareEditor(TableCellEditor editor, int row, int column)
			{
				Component component= super.prepareEditor(editor, row, column);
				Object cellColumn= m_segments.getColumn(convertColumnIndexToModel(column));
				if(cellColumn instanceof EditableColumn)
					((EditableColumn) cellColumn).prepareEditor(m_segments, (TableRow) getValueAt(row, column), component, isCellSelected(row, column));
				return component;
			}
		};
		table.setName("segments");
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(m_status, BorderLayout.SOUTH);
		order.attach(this);
		showSegments();
		setSize(560, 220);
		setLocationRelativeTo(owner);
	}

	public void update(Observable source, Object change)
	{
		SwingUtilities.invokeLater(this::showSegments);
	}

	/** A leg price was taken: the segments show it; with No leg price change it stays here and is not sent. */
	void onLegPriceChanged()
	{
		m_priceError= false;
		m_status.setText(NoLegPriceChange.isSet(m_legs) ? "Leg price kept here, not sent (No leg price change)" : "Leg price changed");
		showSegments();
	}

	private void showSegments()
	{
		m_segments.removeAllRows();
		for(Segment segment : m_legs.getExecution().getSegments())
			m_segments.addRow(segment);
	}

	@Override
	public void dispose()
	{
		m_legs.detach(this);
		super.dispose();
	}
}
