package feature.customspread;

/**
 * The ask and bid of a formula value.
 */
public class StockValue
{
    final double ask;
    final double bid;

    public StockValue(double ask, double bid)
    {
        this.ask = ask;
        this.bid = bid;
    }

    public double getAsk()
    {
        return this.ask;
    }

    public double getBid()
    {
        return this.bid;
    }
}
