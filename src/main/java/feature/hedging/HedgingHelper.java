package feature.hedging;

import java.util.function.Consumer;

import jattrib.attribs.hedging.HedgingRatio;
import jattrib.attribs.hedging.HedgingType;
import jattrib.attribs.hedging.HedgingTypeEnum;

import jclient.ClientContext;
import jclient.OrderCreator;
import jclient.RecordEvent;
import jclient.ValueHandle;
import jclient.ValueHolder;
import jclient.record.RecordListener;

import jfix.SecType;

import jutils.Logger;

import trader.order.OrderCallback;
import trader.order.OrderOrigin;

/**
 * Makes the hedge order of a parent on the side that offsets it: a delta hedge of an option in its underlying (flatten), a beta
 * hedge in the index of the settings (open, key hedge.betaIndex), an FX hedge of a parent in a foreign currency in its
 * currency pair (close), or a pair trade in the symbol the settings pair with the parent's (reverse, key
 * hedge.pair.SYMBOL). The handler hears of the hedge once it is made; a parent without a hedge of the kind gets none.
 */
public class HedgingHelper
{
	/** Delta hedge: the option's underlying, its size times the contract's multiplier and the option's delta (1 while unknown). */
	public void flattenHedge(final ValueHolder target, final OrderCallback handler)
	{
		if(target.getFixType() != SecType.OPT)
			return;
		final ValueHandle option= target.getHandle();
		double delta= Double.isNaN(option.getDelta()) ? 1 : Math.abs(option.getDelta());
		final int quantity= (int) Math.round(target.getQuantity() * Math.max(1, option.getMultiplier()) * delta);
		ValueHandle underlying= option.getUnderlying();
		if(!ValueHandle.isEmpty(underlying))
		{
			makeHedge(target, underlying, HedgingTypeEnum.DELTA, quantity, handler);
			return;
		}
		if(option.getUnderlyingConid() <= 0)
			return;
		// The option came from a lookup by symbol, which leaves its underlying unresolved: it is looked up by its id.
		jclient.ContractSpec spec= new jclient.ContractSpec();
		spec.setConId(option.getUnderlyingConid());
		ClientContext.getInstance().getContractService().requestDetails(spec, new jclient.ContractListener()
		{
			@Override
			public void process(jsecdef.SecDefReply reply, ClientContext client, jclient.ReplyInfo replyInfo)
			{
				if(reply.secDefs().isEmpty())
				{
					Logger.warning("No underlying " + option.getUnderlyingConid() + " for " + target);
					return;
				}
				final ValueHandle resolved= client.getResolver().resolve(reply.secDefs().get(0));
				option.setUnderlying(resolved);
				javax.swing.SwingUtilities.invokeLater(() -> makeHedge(target, resolved, HedgingTypeEnum.DELTA, quantity, handler));
			}

			@Override
			public void onError(ClientContext client, String errMsg)
			{
				Logger.warning("No underlying for " + target + ": " + errMsg);
			}
		});
	}

	/** Beta hedge: the index of the settings, the parent's size times the beta of its symbol (key beta.SYMBOL, else 1). */
	public void openHedge(final ValueHolder target, final OrderCallback handler)
	{
		String index= ClientContext.getInstance().getSettings().get("hedge.betaIndex", "");
		if(index.isEmpty())
			return;
		final double beta= Double.parseDouble(ClientContext.getInstance().getSettings().get("beta." + target.getSymbol(), "1"));
		lookUp(index, contract -> makeHedge(target, contract, HedgingTypeEnum.BETA, (int) Math.round(target.getQuantity() * beta), handler));
	}

	/** FX hedge: the pair of the parent's currency and the base currency, the parent's value. */
	public void closeHedge(final ValueHolder target, final OrderCallback handler)
	{
		if(!HedgingType.isFxAvailable(target))
			return;
		final double price= target.getLimitPrice() == Double.MAX_VALUE
			? target.getHandle().getQuote(target.isBuy() ? ValueHandle.ASK : ValueHandle.BID) : target.getLimitPrice();
		lookUp(target.getHandle().getCurrency() + "." + HedgingType.getBaseCurrency(),
			contract -> makeHedge(target, contract, HedgingTypeEnum.FX, (int) Math.round(target.getQuantity() * price), handler));
	}

	/** Pair trade: the symbol the settings pair with the parent's, the parent's size. */
	public void reverseHedge(final ValueHolder target, final OrderCallback handler)
	{
		String pair= ClientContext.getInstance().getSettings().get("hedge.pair." + target.getSymbol(), "");
		if(pair.isEmpty())
			return;
		lookUp(pair, contract -> makeHedge(target, contract, HedgingTypeEnum.PAIR, target.getQuantity(), handler));
	}

	private void lookUp(String symbol, final Consumer<ValueHandle> then)
	{
		ClientContext.getInstance().getMarketData().requestContract(symbol, contract -> javax.swing.SwingUtilities.invokeLater(() -> then.accept(contract)));
	}

	private void makeHedge(ValueHolder target, ValueHandle contract, HedgingTypeEnum type, int quantity, OrderCallback handler)
	{
		if(ValueHandle.isEmpty(contract))
		{
			Logger.warning("No hedge contract for " + target);
			return;
		}
		OrderCreator creator= new OrderCreator(OrderOrigin.ATTACHED);
		creator.setContract(contract);
		creator.setTransmit(false);
		boolean sell= target.isBuy() != (type == HedgingTypeEnum.DELTA && target.getHandle().getDelta() < 0);
		ValueHolder hedge= ClientContext.getInstance().getOrderManager().createOrder(contract, sell ? ValueHolder.SELL : ValueHolder.BUY);
		hedge.setQuantity(quantity);
		hedge.getAttributes().setHedgingType(type);
		hedge.getAttributes().setHedgeEnabled(true);
		if(HedgingRatio.INSTANCE.isApplicable(hedge))
			hedge.getAttributes().setHedgingRatio(1);
		if(hedge.getLimitPrice() == Double.MAX_VALUE)
			priceWithFirstQuote(hedge, () -> handler.onNewOrder(hedge, creator));
		else
			handler.onNewOrder(hedge, creator);
	}

	/** A contract just looked up has no quotes yet: the hedge takes its price with the first quote it trades against, then the handler hears of it. */
	private void priceWithFirstQuote(final ValueHolder hedge, final Runnable then)
	{
		final ValueHandle contract= hedge.getHandle();
		contract.getRecords().addListener(new RecordListener()
		{
			@Override
			public void onUpdate(RecordEvent event)
			{
				if(Double.isNaN(contract.getQuote(hedge.isBuy() ? ValueHandle.ASK : ValueHandle.BID)))
					return;
				contract.getRecords().removeListener(this);
				javax.swing.SwingUtilities.invokeLater(() -> {
					if(hedge.getLimitPrice() != Double.MAX_VALUE)
						return;
					ClientContext.getInstance().getOrderManager().priceFromQuote(hedge);
					hedge.fireChanged();
					then.run();
				});
			}
		}, 100);
	}
}
