/*
 * Loads and stores the order presets of each security type in the settings, under keys of the form
 * presets.<type>.<name>. A type's presets are read on its first get and then kept in memory. Later
 * gets return that same object, so changes made to it are seen by every later caller. save writes
 * the presets back into the settings and then writes the settings file.
 */
package belvalio;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import jattrib.attribs.AllOrNone;

import jclient.PriceType;

import jibtypes.OrderType;

import jutils.Logger;

import pelbetec.AutoStop;

import trader.order.Unit;

/**
 * The order presets of every security type, read from the settings file (keys presets.&lt;type&gt;.*) and written back.
 */
public class OrderDefaults
{
	/**
	 * With key "STK", every key of that type starts with "presets.STK.".
	 */
	private static final String PREFIX= "presets.";

	private final Settings m_settings;
	/**
	 * Presets already read, by type code, in insertion order; only touched inside the synchronized
	 * methods.
	 */
	private final Map<String, OrderDefault> m_defaults= new LinkedHashMap<String, OrderDefault>();

	public OrderDefaults(Settings settings)
	{
		m_settings= settings;
	}

	/** The presets of the security type with the code; read from the settings the first time. */
	public synchronized OrderDefault get(String key)
	{
		OrderDefault defaults= m_defaults.get(key);
		// Only the first request for a code reads the settings; a code once read is never read
		// from the settings again.
		if(defaults == null)
		{
			defaults= read(key);
			m_defaults.put(key, defaults);
		}
		return defaults;
	}

	/**
	 * A missing key falls back to its default. A malformed number or an unknown enum name throws,
	 * and get then caches nothing for the code.
	 */
	private OrderDefault read(String key)
	{
		String p= PREFIX + key + ".";
		OrderDefault defaults= new OrderDefault(key);
		defaults.setQuantity(m_settings.getInt(p + "quantity", 100));
		defaults.setOrderType(OrderType.valueOf(m_settings.get(p + "orderType", OrderType.LIMIT.name())));
		// The time in force is a single character: the first of the stored text, which save writes
		// back as that one character.
		defaults.setTif(m_settings.get(p + "tif", "0").charAt(0));
		defaults.setPriceOffset(Double.parseDouble(m_settings.get(p + "priceOffset", "0")));
		defaults.setOutsideRth(m_settings.getBoolean(p + "outsideRth", false));
		defaults.setAllowPreOpen(m_settings.getBoolean(p + "allowPreOpen", false));
		// The all-or-none attribute is added only when the flag is true; save stores whether the
		// attributes contain it.
		if(m_settings.getBoolean(p + "allOrNone", false))
			defaults.getAttributes().add(AllOrNone.INSTANCE);
		defaults.setStrategyRequired(m_settings.getBoolean(p + "strategyRequired", false));
		String algo= m_settings.get(p + "algo", "");
		// An empty string means no algo strategy; save writes a null strategy back as "".
		defaults.getAlgo().setStrategy(algo.isEmpty() ? null : algo);
		ScaleSettings scale= defaults.getScale();
		// Double.MAX_VALUE marks an increment that is not set; its text form parses back to the
		// same value, so an unset value survives a save and a read.
		scale.setPriceIncrement(Double.parseDouble(m_settings.get(p + "scale.priceIncrement", String.valueOf(Double.MAX_VALUE))));
		scale.setPriceIncrementUnit(Unit.valueOf(m_settings.get(p + "scale.priceIncrementUnit", Unit.AMOUNT.name())));
		scale.setProfitOffset(Double.parseDouble(m_settings.get(p + "scale.profitOffset", String.valueOf(Double.MAX_VALUE))));
		scale.setProfitOffsetUnit(Unit.valueOf(m_settings.get(p + "scale.profitOffsetUnit", Unit.AMOUNT.name())));
		AutoStop autoStop= AutoStop.valueOf(m_settings.get(p + "attached.autoStop", AutoStop.NONE.name()));
		boolean autoLimit= m_settings.getBoolean(p + "attached.autoLimit", false);
		// An attached order is built only when one would act. With autoStop NONE and autoLimit
		// false, the presets get none from here.
		if(autoStop != AutoStop.NONE || autoLimit)
		{
			AttachedOrderData2 attached= new AttachedOrderData2();
			// One unit serves both the profit and the stop offsets; save takes it from the lower
			// (stop) unit.
			Unit unit= Unit.valueOf(m_settings.get(p + "attached.unit", Unit.AMOUNT.name()));
			attached.setAutoStop(autoStop);
			attached.setAutoLimit(autoLimit);
			attached.setLimitSize(m_settings.getInt(p + "attached.limitSize", 100));
			// Each offset is relative to the parent order's price, and the resulting prices are
			// checked against the price grid (notValidable false).
			attached.setUpperUnit(new PriceTypeQuantityUnit(PriceType.PARENT, Double.parseDouble(m_settings.get(p + "attached.profitOffset", "0")), unit, false));
			attached.setLowerUnit(new PriceTypeQuantityUnit(PriceType.PARENT, Double.parseDouble(m_settings.get(p + "attached.stopOffset", "0")), unit, false));
			attached.setOffset(Double.parseDouble(m_settings.get(p + "attached.stopLimitOffset", "0")));
			attached.setTrailing(new PriceTypeQuantityUnit(PriceType.PARENT, Double.parseDouble(m_settings.get(p + "attached.trailing", "0")),
				Unit.valueOf(m_settings.get(p + "attached.trailingUnit", Unit.AMOUNT.name())), false));
			attached.getAdjustableSettings(defaults).setEnabled(m_settings.getBoolean(p + "attached.adjustable", false));
			defaults.setAttachedOrder(attached);
		}
		return defaults;
	}

	/** Writes the presets of the security type into the settings and the settings to their file. */
	public synchronized void save(OrderDefault defaults)
	{
		String p= PREFIX + defaults.getKey() + ".";
		m_settings.set(p + "quantity", String.valueOf(defaults.getQuantity()));
		m_settings.set(p + "orderType", defaults.getOrderType().name());
		m_settings.set(p + "tif", String.valueOf(defaults.getTif()));
		m_settings.set(p + "priceOffset", String.valueOf(defaults.getPriceOffset()));
		m_settings.set(p + "outsideRth", String.valueOf(defaults.isOutsideRth()));
		m_settings.set(p + "allowPreOpen", String.valueOf(defaults.isAllowPreOpen()));
		m_settings.set(p + "allOrNone", String.valueOf(defaults.getAttributes().contains(AllOrNone.INSTANCE)));
		m_settings.set(p + "strategyRequired", String.valueOf(defaults.isStrategyRequired()));
		String algo= defaults.getAlgo().getStrategy();
		m_settings.set(p + "algo", algo == null ? "" : algo);
		m_settings.set(p + "scale.priceIncrement", String.valueOf(defaults.getScale().getPriceIncrement()));
		m_settings.set(p + "scale.priceIncrementUnit", defaults.getScale().getPriceIncrementUnit().name());
		m_settings.set(p + "scale.profitOffset", String.valueOf(defaults.getScale().getProfitOffset()));
		m_settings.set(p + "scale.profitOffsetUnit", defaults.getScale().getProfitOffsetUnit().name());
		AttachedOrderData2 attached= defaults.getAttachedOrder();
		// Without an attached order this writes NONE and false, so the next read builds no
		// attached order.
		m_settings.set(p + "attached.autoStop", attached == null ? AutoStop.NONE.name() : attached.getAutoStop().name());
		m_settings.set(p + "attached.autoLimit", String.valueOf(attached != null && attached.isAutoLimit()));
		// When there is no attached order, the other attached.* keys keep whatever values the
		// settings already hold.
		if(attached != null)
		{
			m_settings.set(p + "attached.unit", attached.getLowerUnit().getUnit().name());
			m_settings.set(p + "attached.profitOffset", String.valueOf(attached.getUpperUnit().getShift()));
			m_settings.set(p + "attached.stopOffset", String.valueOf(attached.getLowerUnit().getShift()));
			m_settings.set(p + "attached.stopLimitOffset", String.valueOf(attached.getOffset()));
			m_settings.set(p + "attached.trailing", String.valueOf(attached.getTrailing().getShift()));
			m_settings.set(p + "attached.trailingUnit", attached.getTrailing().getUnit().name());
		}
		// A failed write is only logged; the new values stay in memory and are written by the next
		// successful save.
		try
		{
			m_settings.save();
		}
		catch(IOException e)
		{
			Logger.logException("Cannot save the order presets", e);
		}
	}
}
