package trader.common.quote;

/**
 * A table of quotes shown beside a window's main content.
 */
public interface QuoteTable
{
}
