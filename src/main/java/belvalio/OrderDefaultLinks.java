package belvalio;

import pelbetec.AutoStop;

import trader.order.Unit;
import trader.order.UnitQuantity;

/**
 * The presets saved for scopes of new orders, kept in the settings (keys attached.link.SECTYPE.UNDERLYING, * for all
 * underlyings): the time in force and the attached orders' auto stop, auto limit, price and size.
 */
public class OrderDefaultLinks
{
	private static final String PREFIX= "attached.link.";
	private static final String ALL= "*";

	private final Settings m_settings;

	public OrderDefaultLinks(Settings settings)
	{
		m_settings= settings;
	}

	/**
	 * The link of the security type and underlying (null: of the security type for all underlyings). Unless exact, a
	 * scope without a link of its underlying takes the link for all underlyings.
	 */
	public OrderDefaultLink find(String secType, String underlying, String exchange, boolean exact)
	{
		OrderDefaultLink link= read(secType, underlying == null ? ALL : underlying);
		if(link == null && !exact && underlying != null)
			link= read(secType, ALL);
		return link;
	}

	public void save(OrderDefaultLink link)
	{
		OrderDefault defaults= link.getOrderDefault();
		AttachedOrderData2 data= defaults.getAttachedOrder();
		String value= defaults.getTif() + "|" + data.getAutoStop().name() + "|" + data.isAutoLimit() + "|" + data.getLimitPrice() + "|"
			+ data.getQuantity().getQuantity() + "|" + data.getQuantity().getUnit().name() + "|" + shift(data.getUpperUnit()) + "|" + shift(data.getLowerUnit())
			+ "|" + unit(data.getUpperUnit()).name() + "|" + unit(data.getLowerUnit()).name();
		m_settings.set(key(link.getSecType(), link.getUnderlying() == null ? ALL : link.getUnderlying()), value);
	}

	private OrderDefaultLink read(String secType, String underlying)
	{
		String value= m_settings.get(key(secType, underlying), "");
		if(value.isEmpty())
			return null;
		String[] fields= value.split("\\|");
		OrderDefault defaults= new OrderDefault(secType);
		defaults.setTif(fields[0].charAt(0));
		AttachedOrderData2 data= new AttachedOrderData2();
		data.setAutoStop(AutoStop.valueOf(fields[1]));
		data.setAutoLimit(Boolean.parseBoolean(fields[2]));
		data.setLimitPrice(Double.parseDouble(fields[3]));
		data.setQuantity(new UnitQuantity(Double.parseDouble(fields[4]), Unit.valueOf(fields[5])));
		// The bracket's distances from the parent's price: the profit taker's (upper) and the stop loss's (lower).
		if(fields.length > 7)
		{
			data.setUpperUnit(new PriceTypeQuantityUnit(jclient.PriceType.PARENT, Double.parseDouble(fields[6]), fields.length > 9 ? Unit.valueOf(fields[8]) : Unit.AMOUNT, false));
			data.setLowerUnit(new PriceTypeQuantityUnit(jclient.PriceType.PARENT, Double.parseDouble(fields[7]), fields.length > 9 ? Unit.valueOf(fields[9]) : Unit.AMOUNT, false));
		}
		defaults.setAttachedOrder(data);
		return new OrderDefaultLink(secType, ALL.equals(underlying) ? null : underlying, defaults);
	}

	private static double shift(PriceTypeQuantityUnit unit)
	{
		return unit == null ? 0 : unit.getShift();
	}

	private static Unit unit(PriceTypeQuantityUnit unit)
	{
		return unit == null ? Unit.AMOUNT : unit.getUnit();
	}

	private static String key(String secType, String underlying)
	{
		return PREFIX + secType + "." + underlying;
	}
}
