package jclient;

import jccp.DepthUpdate;
import jccp.QuoteRequest;
import jccp.QuoteValue;

import jutils.Logger;

/**
 * The deep data channel: puts a quote update on the contract's top quotes and the best level of its deep book.
 */
public class DeepData
{
	public void publish(QuoteRequest request)
	{
		ValueHandle handle= request.getHandle();
		DeepBook book= handle.getDeepBook();
		DepthUpdate update= new DepthUpdate();
		update.add(best(book.getBids().isEmpty(), 'b', request.getBid(), request.getBidSize(), request.getMinTick(), handle.getQuote(ValueHandle.BID)));
		update.add(best(book.getAsks().isEmpty(), 's', request.getAsk(), request.getAskSize(), request.getMinTick(), handle.getQuote(ValueHandle.ASK)));
		if(request.getBid() != null && request.getBid().isValid())
			handle.setQuote(ValueHandle.BID, request.getBid().getTicks() * request.getMinTick());
		if(request.getAsk() != null && request.getAsk().isValid())
			handle.setQuote(ValueHandle.ASK, request.getAsk().getTicks() * request.getMinTick());
		book.apply(update);
	}

	/** Bid and ask of a bond as yields, counted in the tick of the tick info. */
	public void publishYield(ValueHandle handle, QuoteRequest request, TickInfo tickInfo)
	{
		Logger.info("Yields of " + handle.getSymbol() + ": bid " + request.getBid().getTicks() * tickInfo.getMinTick() + " ask "
			+ request.getAsk().getTicks() * tickInfo.getMinTick());
	}

	private static DepthUpdate.Entry best(boolean empty, char side, QuoteValue price, QuoteValue size, double minTick, double current)
	{
		double value= price != null && price.isValid() ? price.getTicks() * minTick : current;
		int amount= size == null ? 0 : (int) size.getTicks();
		return new DepthUpdate.Entry(empty ? 'i' : amount == 0 ? 'd' : 'u', side, 0, amount, value);
	}
}
