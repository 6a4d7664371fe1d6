/*
 * Wraps a contract handle so that lists of quotes can compare elements by contract; instances are
 * made only through create.
 */
package trader.configuration.data;

import jclient.ValueHandle;

/**
 * A contract as a list of quotes shows it: equal to another element of the same contract.
 */
public class QuoteElement
{
    private final ValueHandle m_contract;

    private QuoteElement(ValueHandle contract)
    {
        m_contract= contract;
    }

    public static QuoteElement create(ValueHandle contract)
    {
        return new QuoteElement(contract);
    }

    public ValueHandle getContract()
    {
        return m_contract;
    }

    @Override
    public boolean equals(Object other)
    {
        // Equal elements need the same conid and an equal symbol, and hashCode uses only the
        // conid, so equal elements always hash alike.
        return other instanceof QuoteElement && ((QuoteElement) other).m_contract.getConid() == m_contract.getConid()
            && ((QuoteElement) other).m_contract.getSymbol().equals(m_contract.getSymbol());
    }

    @Override
    public int hashCode()
    {
        return m_contract.getConid();
    }

    @Override
    public String toString()
    {
        return ValueHandle.describe(m_contract);
    }
}
