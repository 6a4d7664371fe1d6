package trader.exercise.entry;

import java.util.Observer;

import jaccount.def.AccountSpec;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;

import jfix.FixOrderState;
import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;

/**
 * Sends exercise and lapse instructions (35=EX) as order lines of the order book, so the back-end's order status
 * messages reach the observer of each.
 */
public class OrderSubmitter {

  /** An exercise takes the buy side, a lapse the sell side. */
  public static char sideFor(boolean lapse) {
    return lapse ? ValueHolder.SELL : ValueHolder.BUY;
  }

  /**
   * Submits the quantity of the option for the account; exchange null routes to the contract's own. The observer hears
   * every change of the instruction's state.
   */
  public static ValueHolder submit(ClientContext client, ValueHandle contract, int qty, AccountSpec account, String exchange,
      char side, Observer observer) {
    final ValueHolder order = new ValueHolder(contract);
    order.setSide(side);
    order.setQuantity(qty);
    order.setState(FixOrderState.PENDING);
    order.attach(observer);
    client.getOrderBook().add(order);
    client.sendRequest(new Request("EX", new ExerciseRequest(order, account, exchange == null ? contract.getExchange() : exchange), '1'));
    return order;
  }

  /** Withdraws an instruction that waits for the answer to the back-end's question (35=EC). */
  public static void cancel(ClientContext client, final ValueHolder order) {
    client.sendRequest(new Request("EC", new FixRequestBase() {
      @Override
      public void encodeFields(StringBuilder buf, char version) {
        FixWriter.append(buf, 11, order.getId());
      }
    }, '1'));
  }
}
