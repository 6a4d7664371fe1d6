package trader.qx;

import javax.swing.SwingConstants;

import jclient.TableRow;
import jclient.ValueHandle;

import jcolumn.Column;
import jcolumn.ColumnCategory;
import jcolumn.style.StyledText;

/**
 * A column of the quote monitor: the row's display text, or one quote of its contract in the
 * contract's price format.
 */
class QuoteColumn extends Column
{
	private final int m_field;

	/** field: the contract's quote (ValueHandle.BID ...), or -1 for the row's display text. */
	QuoteColumn(int id, String header, int field)
	{
		super(id, ColumnCategory.DEFAULT);
		m_field= field;
		setHeaderText(header);
		if(field < 0)
			setAlignment(SwingConstants.LEFT);
	}

	@Override
	public Object getValue(TableRow row)
	{
		if(m_field < 0)
		{
			StringBuilder text= new StringBuilder();
			for(StyledText styled : row.getDisplayStyles())
			{
				if(!styled.getText().trim().isEmpty())
					text.append(text.length() == 0 ? "" : " ").append(styled.getText().trim());
			}
			return text.toString();
		}
		ValueHandle handle= row.getValueHandle();
		if(handle == null)
			return null;
		double price= handle.getQuote(m_field);
		return Double.isNaN(price) ? "" : handle.getMarketRule().formatFor(price, handle);
	}
}
