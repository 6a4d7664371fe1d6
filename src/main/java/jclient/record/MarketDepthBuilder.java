/*
 * Turns a deep book text into one DepthUpdate with an entry per comma-separated item; any
 * malformed item throws an IllegalArgumentException naming the handle's symbol and the item as
 * typed.
 */
package jclient.record;

import java.math.BigDecimal;

import jccp.DepthUpdate;

import jclient.ValueHandle;

/**
 * Reads a deep book spec: entries "ib|ub|db|is|us|ds/level/size@price", separated by commas, each with an
 * optional trailing '/'; prices are put on the grid of the increment.
 */
public class MarketDepthBuilder
{
	public static DepthUpdate build(ValueHandle handle, String spec, double increment)
	{
		DepthUpdate update= new DepthUpdate();
		// An empty spec still gives one empty item, which fails the check below and throws.
		for(String text : spec.split(","))
		{
			String entry= text.trim();
			if(entry.endsWith("/"))
				entry= entry.substring(0, entry.length() - 1);
			String[] parts= entry.split("/");
			// Any count of parts but three, or no '@' in the third, leaves at as -1 so the check
			// below rejects the item.
			int at= parts.length == 3 ? parts[2].indexOf('@') : -1;
			if(at < 0 || parts[0].length() != 2 || "iud".indexOf(parts[0].charAt(0)) < 0 || "bs".indexOf(parts[0].charAt(1)) < 0)
				throw new IllegalArgumentException("Bad deep book entry for " + handle.getSymbol() + ": " + text);
			try
			{
				int level= Integer.parseInt(parts[1]);
				int size= Integer.parseInt(parts[2].substring(0, at));
				double price= Double.parseDouble(parts[2].substring(at + 1));
				if(level < 0 || size < 0)
					throw new IllegalArgumentException("Bad deep book entry for " + handle.getSymbol() + ": " + text);
				if(increment > 0)
					price= BigDecimal.valueOf(Math.round(price / increment)).multiply(BigDecimal.valueOf(increment)).doubleValue();
				update.add(new DepthUpdate.Entry(parts[0].charAt(0), parts[0].charAt(1), level, size, price));
			}
			catch(NumberFormatException e)
			{
				// A non-numeric level, size or price is reported as the same argument error.
				throw new IllegalArgumentException("Bad deep book entry for " + handle.getSymbol() + ": " + text);
			}
		}
		return update;
	}
}
