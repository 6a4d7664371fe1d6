package jexec;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;

import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;

import jutils.Logger;

/**
 * The order the back-end works for one leg of a combo order's segment; a new limit price is sent to the back-end (35=LP)
 * under the combo order's id and the leg order's id.
 */
public class LegOrderLine extends ValueHolder
{
	private final ComboOrder m_combo;
	private final int m_legOrderId;

	public LegOrderLine(ValueHandle leg, ComboOrder combo, int legOrderId)
	{
		super(leg);
		m_combo= combo;
		m_legOrderId= legOrderId;
	}

	/** The limit price as the contract writes prices; empty while none is set. */
	public String getLimitPriceText()
	{
		return Logger.isValid(getLimitPrice()) ? getMarketRule().formatFor(getLimitPrice(), getHandle()) : "";
	}

	public void commitPriceChange()
	{
		final double price= getLimitPrice();
		Logger.info("Leg price change of " + m_legOrderId + " to " + price);
		ClientContext.getInstance().sendRequest(new Request("LP", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				FixWriter.append(buf, 11, m_combo.getId());
				FixWriter.append(buf, 6502, m_legOrderId);
				FixWriter.append(buf, 44, Double.toString(price));
			}
		}, '1'));
	}
}
