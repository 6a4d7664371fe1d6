package talnozo;

import jclient.ValueHandle;

/**
 * The price rules of a contract, by key (MarketRule.keyFor): its prices and its trailing amounts both follow the
 * contract's own rule.
 */
public class RuleSet
{
	private final ValueHandle m_contract;

	public RuleSet(ValueHandle contract)
	{
		m_contract= contract;
	}

	public MarketRule resolve(String key)
	{
		return m_contract.getMarketRule();
	}
}
