/*
 * Writes the body fields of one instruction from the order line that OrderSubmitter builds, the
 * account it is for and the exchange to route it to; the wrapping Request carries the message
 * type.
 */
package trader.exercise.entry;

import jaccount.def.AccountSpec;

import jclient.ValueHolder;

import jfix.FixRequestBase;
import jfix.FixWriter;

/**
 * An exercise or lapse instruction (35=EX): its id (11), account (1), option (6008, 55), quantity (38), exercise (54=1)
 * or lapse (54=2) and exchange (207).
 */
class ExerciseRequest extends FixRequestBase {

  private final ValueHolder order;
  private final AccountSpec account;
  private final String exchange;

  ExerciseRequest(ValueHolder order, AccountSpec account, String exchange) {
    this.order = order;
    this.account = account;
    this.exchange = exchange;
  }

  @Override
  public void encodeFields(StringBuilder buf, char version) {
    FixWriter.append(buf, 11, order.getId());
    FixWriter.append(buf, 1, account.getAccount());
    FixWriter.append(buf, 6008, order.getContractId());
    FixWriter.append(buf, 55, order.getSymbol());
    FixWriter.append(buf, 38, order.getQuantity());
    // The side goes out as a one-character string: BUY for an exercise, SELL for a lapse, as
    // OrderSubmitter.sideFor picks it.
    FixWriter.append(buf, 54, String.valueOf(order.getSide()));
    // Tag 207 is left out for a null or empty exchange.
    if (exchange != null && exchange.length() > 0) {
      FixWriter.append(buf, 207, exchange);
    }
  }
}
