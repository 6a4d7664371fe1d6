/*
 * Each create call is filed under a fresh id in two maps, the callback and the legs asked for,
 * before the CC request is sent. The CD or CJ answer removes that id from both maps under the same
 * lock and calls the callback outside it. An answer whose id is unknown, or already answered, is
 * dropped. resolve works apart from these maps: it looks the legs up through the contract service
 * and builds the instrument locally, with contract id 0.
 */
package jclient;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import jalrorio.ComboContract;
import jalrorio.ConidExchangeComboKey;

import jfix.ArConidExchangePair;
import jfix.FixMessage;
import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;

import talnozo.Fraction;
import talnozo.MarketRule;

import trader.common.data.SecurityCallback;

import jutils.Callback;
import jutils.Logger;

/**
 * Resolves a combo key to a combination contract once all of its legs are known, and has the back-end make combination
 * contracts from legs (35=CC, answered by 35=CD with the contract or 35=CJ with the reason).
 */
public class ComboResolver
{
	private final ClientContext m_context;

	private final Map<String, SecurityCallback> m_pending= new HashMap<String, SecurityCallback>();
	private final Map<String, ComboContract> m_requested= new HashMap<String, ComboContract>();
	private int m_nextId= 1;

	public ComboResolver(ClientContext context)
	{
		m_context= context;
		context.getDispatcher().register("CD", this::onCreated);
		context.getDispatcher().register("CJ", this::onRejected);
	}

	/** Asks the back-end for the combination contract of the legs: the request's id (320), symbol (55), exchange (207) and legs (6520). */
	public void create(final ComboContract combo, SecurityCallback callback)
	{
		final String id;
		synchronized(this)
		{
			// Ids run C1, C2, and so on; the increment happens under the lock, so two concurrent
			// requests never share an id.
			id= "C" + m_nextId++;
			m_pending.put(id, callback);
			m_requested.put(id, combo);
		}
		Logger.info("Create combo " + id + ": " + combo);
		m_context.sendRequest(new Request("CC", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				FixWriter.append(buf, 320, id);
				if(combo.getSymbol() != null)
					FixWriter.append(buf, 55, combo.getSymbol());
				if(combo.getExchange() != null)
					FixWriter.append(buf, 207, combo.getExchange());
				// The legs are always sent; symbol and exchange only when set.
				FixWriter.append(buf, 6520, combo.getLegs().toFieldText());
			}
		}, '1'));
	}

	/** The combination contract (6008, 55, 207, 15, min tick 969) of the legs asked for. */
	private void onCreated(FixMessage message)
	{
		SecurityCallback callback;
		ComboContract requested;
		synchronized(this)
		{
			// Both maps are cleared under one lock, so a second answer with the same id finds no
			// callback and returns at the null check.
			callback= m_pending.remove(message.get(320));
			requested= m_requested.remove(message.get(320));
		}
		if(callback == null)
			return;
		// The tick goes into an exact fraction: 969=0.05 has unscaled value 5 and scale 2, giving
		// 5/100.
		BigDecimal minTick= new BigDecimal(message.get(969));
		// The instrument's exchange (207) also serves as its seed exchange.
		ComboInstrument combo= new ComboInstrument(message.get(55), message.getInt(6008), message.get(207), message.get(15), message.get(207),
			MarketRule.tickRule(new Fraction(minTick.unscaledValue().longValue(), BigDecimal.TEN.pow(minTick.scale()).longValue())));
		// requested is non-null here, because create put it under the same id as the callback.
		combo.setComboLegs(requested.getLegs());
		callback.onSecurityReceived(combo);
	}

	private void onRejected(FixMessage message)
	{
		SecurityCallback callback;
		synchronized(this)
		{
			callback= m_pending.remove(message.get(320));
			m_requested.remove(message.get(320));
		}
		if(callback != null)
			callback.onRejected(message.get(58));
	}

	public void resolve(final ConidExchangeComboKey key, boolean transientLegs, final Callback callback)
	{
		ArConidExchangePair pairs= new ArConidExchangePair();
		pairs.addAll(key.getLegs());
		// The contract service drops legs it cannot find, so a shorter answer means some leg is
		// missing; the callback is then never called.
		m_context.getContractService().request(pairs, legs -> {
			if(legs.length != key.getLegs().size())
			{
				Logger.warning("Combo legs not found: " + key);
				return;
			}
			// The key's text becomes the symbol, and the first leg supplies exchange, currency and
			// market rule.
			final ComboInstrument combo= new ComboInstrument(key.toString(), 0, legs[0].getExchange(), legs[0].getCurrency(),
				legs[0].getExchange(), legs[0].getMarketRule());
			SwingUtilities.invokeLater(() -> callback.onResult(combo));
		});
	}
}
