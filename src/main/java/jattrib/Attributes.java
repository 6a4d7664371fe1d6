package jattrib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import belvalio.OrderDefault;
import belvalio.OrderDefaults;

import jattrib.attribs.AllOrNone;
import jattrib.attribs.BasePresetReferencePrice;
import jattrib.attribs.AllowPreOpenForRth;
import jattrib.attribs.MonetaryValue;
import jattrib.attribs.ChildHedgeOrder;
import jattrib.attribs.OcaGroup;
import jattrib.attribs.OutsideRth;
import jattrib.attribs.TrailingKeyAttrib;
import jattrib.attribs.hedging.HedgingType;
import jattrib.attribs.hedging.HedgingTypeEnum;
import jattrib.attribs.holder.LimitPriceHolder;
import jattrib.attribs.holder.StopPriceHolder;
import jattrib.attribs.orderdef.OrderDefaultAttribute;
import jattrib.attribs.scale.UseParentTradePrice;

import jclient.ClientContext;
import jclient.ValueHolder;

import trader.order.Unit;
import trader.order.proc.OrderCreationEvent;

/**
 * The attributes an order (or its presets) carries, one per attribute class, with their values.
 */
public class Attributes
{
	/** The attributes that the presets of a security type switch on for new orders. */
	public static final Attribute[] ALL= { OutsideRth.INSTANCE, AllowPreOpenForRth.INSTANCE, AllOrNone.INSTANCE };

	private final Map<Class<?>, Attribute> m_attribs= new LinkedHashMap<Class<?>, Attribute>();
	private final Map<Class<?>, Object> m_values= new HashMap<Class<?>, Object>();
	private boolean m_hedgeEnabled;
	private Unit m_unit= Unit.AMOUNT;
	private PriceListener m_priceListener;

	/**
	 * Applies the preset values to the order. A preset that does not apply to the order is reported as a conflict of
	 * the transaction; the applied ones are recorded in the order's presets context.
	 */
	public static void apply(int txId, OrderDefaults defaults, ValueHolder order, ValueHolder source, OrderDefault values, Attributes presetsContext)
	{
		for(Attribute attribute : values.getAttributes().values())
		{
			if(!attribute.isApplicable(order))
			{
				ClientContext.getInstance().getOrderManager().getEventBus().post(new OrderCreationEvent(txId, order, OrderCreationEvent.Type.CONFLICT_BY_ORDER, attribute));
				continue;
			}
			Object value= source == null ? values.getAttributes().getValue(attribute) : source.getAttributes().getValue(attribute);
			if(attribute instanceof OrderDefaultAttribute)
				value= ((OrderDefaultAttribute)attribute).getValue(values);
			order.getAttributes().setValue(attribute, value);
			presetsContext.add(attribute);
		}
	}

	public void add(Attribute attribute)
	{
		m_attribs.put(attribute.getClass(), attribute);
	}

	/** Takes the attribute and its value off. */
	public void remove(Attribute attribute)
	{
		m_attribs.remove(attribute.getClass());
		m_values.remove(attribute.getClass());
	}

	/** Takes the value off; the attribute stays. */
	public void reset(Attribute attribute)
	{
		m_values.remove(attribute.getClass());
	}

	public Attribute find(Class<?> type)
	{
		return m_attribs.get(type);
	}

	public boolean contains(Attribute attribute)
	{
		return m_attribs.containsKey(attribute.getClass());
	}

	public Collection<Attribute> values()
	{
		return new ArrayList<Attribute>(m_attribs.values());
	}

	public boolean isEmpty()
	{
		return m_attribs.isEmpty();
	}

	public void putAll(Attributes attributes)
	{
		m_attribs.putAll(attributes.m_attribs);
		m_values.putAll(attributes.m_values);
	}

	/** A conflict was recorded for an attribute of this kind. */
	public boolean conflicts(Attribute attribute)
	{
		return contains(attribute);
	}

	/** A copy: later changes of either do not reach the other. */
	public Attributes copy()
	{
		Attributes copy= new Attributes();
		copy.putAll(this);
		copy.m_hedgeEnabled= m_hedgeEnabled;
		copy.m_unit= m_unit;
		copy.m_priceListener= m_priceListener;
		copy.m_beta= m_beta;
		copy.m_hedgingRatio= m_hedgingRatio;
		copy.m_ocaType= m_ocaType;
		copy.m_offsetPresetPrice= m_offsetPresetPrice;
		copy.m_referencePresetPrice= m_referencePresetPrice;
		return copy;
	}

	public Object getValue(Attribute attribute)
	{
		return m_values.get(attribute.getClass());
	}

	/** Sets the attribute with its value. */
	public void setValue(Attribute attribute, Object value)
	{
		add(attribute);
		if(value == null)
			m_values.remove(attribute.getClass());
		else
			m_values.put(attribute.getClass(), value);
	}

	/** Sets the attribute of the class with its value. */
	public void setValue(Class<?> type, Object value)
	{
		setValue(Attribute.forClass(type), value);
	}

	private double getDouble(Attribute attribute)
	{
		Object value= getValue(attribute);
		return value == null ? Double.MAX_VALUE : ((Double)value).doubleValue();
	}

	/** The limit price; Double.MAX_VALUE when none is set. */
	public double getPrice()
	{
		return getDouble(LimitPriceHolder.INSTANCE);
	}

	public void setPrice(double price)
	{
		setValue(LimitPriceHolder.INSTANCE, Double.valueOf(price));
	}

	/** The stop, trigger or trailing price; Double.MAX_VALUE when none is set. */
	public double getAuxPrice()
	{
		return getDouble(StopPriceHolder.INSTANCE);
	}

	public void setAuxPrice(double price)
	{
		setValue(StopPriceHolder.INSTANCE, Double.valueOf(price));
	}

	public String getGroupKey()
	{
		return (String)getValue(OcaGroup.INSTANCE);
	}

	public void setGroupKey(String key)
	{
		setValue(OcaGroup.INSTANCE, key);
	}

	public String getTrailingKey()
	{
		return (String)getValue(TrailingKeyAttrib.INSTANCE);
	}

	public void setTrailingKey(String key)
	{
		setValue(TrailingKeyAttrib.INSTANCE, key);
	}

	public HedgingTypeEnum getHedgingType()
	{
		return (HedgingTypeEnum)getValue(HedgingType.INSTANCE);
	}

	public void setHedgingType(HedgingTypeEnum type)
	{
		setValue(HedgingType.INSTANCE, type);
	}

	/** A hedge without a type of its own. */
	public void setHedgeEnabled(boolean enabled)
	{
		m_hedgeEnabled= enabled;
	}

	/** The order hedges its parent: a typed child hedge or a plain enabled hedge. */
	public boolean isHedge()
	{
		return m_hedgeEnabled || contains(ChildHedgeOrder.INSTANCE);
	}

	/** The unit of the trailing amount or the aux price offset. */
	public Unit getUnit()
	{
		return m_unit;
	}

	public void setUnit(Unit unit)
	{
		m_unit= unit;
	}

	/** The cash quantity; Double.MAX_VALUE when none is set. */
	public double getMonetaryValue()
	{
		return getDouble(MonetaryValue.INSTANCE);
	}

	/** The aux price follows the parent's trade price. */
	public boolean isParentPriced()
	{
		return contains(UseParentTradePrice.INSTANCE);
	}

	/** Hears the changes of the order's prices. */
	public PriceListener getPriceListener()
	{
		return m_priceListener;
	}

	public void setPriceListener(PriceListener listener)
	{
		m_priceListener= listener;
	}

	private double m_beta= Double.MAX_VALUE;
	private double m_hedgingRatio= Double.MAX_VALUE;
	private jfix.OCAType m_ocaType;
	private BasePresetReferencePrice m_offsetPresetPrice;
	private BasePresetReferencePrice m_referencePresetPrice;

	/** The beta the user gave a beta hedge; Double.MAX_VALUE for none. */
	public double getBeta()
	{
		return m_beta;
	}

	public void setBeta(double beta)
	{
		m_beta= beta;
	}

	/** The hedge's size relative to its parent's; Double.MAX_VALUE for none. */
	public double getHedgingRatio()
	{
		return m_hedgingRatio;
	}

	public void setHedgingRatio(double ratio)
	{
		m_hedgingRatio= ratio;
	}

	/** The OCA handling of the order's group; null for the default of the settings. */
	public jfix.OCAType getOcaType()
	{
		return m_ocaType;
	}

	public void setOcaType(jfix.OCAType type)
	{
		m_ocaType= type;
	}

	/** The preset price offset the order was made with and the price it was taken from; null for none. */
	public BasePresetReferencePrice getOffsetPresetPrice()
	{
		return m_offsetPresetPrice;
	}

	public BasePresetReferencePrice getReferencePresetPrice()
	{
		return m_referencePresetPrice;
	}

	/** The order sweeps the exchanges; the orders here do not. */
	public boolean isSweep()
	{
		return false;
	}

	/** The level up to which a sweep crosses; Integer.MAX_VALUE for none. */
	public int getCrossLevel()
	{
		return Integer.MAX_VALUE;
	}

	/** A pegged order's offset; Double.MAX_VALUE for none. */
	public double getOffsetAmount()
	{
		return Double.MAX_VALUE;
	}
}
