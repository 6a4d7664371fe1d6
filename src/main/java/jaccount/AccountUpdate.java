package jaccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jaccount.def.AccountSpec;

/**
 * One account's data as the back-end sends it (35=AU): its summary values, positions, cash balances and option
 * positions; for a model, the model's targets and member accounts too.
 */
public class AccountUpdate
{
	private final AccountSpec m_spec;
	private final Map<String, String> m_summary= new LinkedHashMap<String, String>();
	private final List<PositionRow> m_positions= new ArrayList<PositionRow>();
	private final List<CashRow> m_cash= new ArrayList<CashRow>();
	private final List<String> m_options;
	private final Map<String, Double> m_targets= new LinkedHashMap<String, Double>();
	private final List<String> m_members;

	AccountUpdate(AccountSpec spec, List<String> options, List<String> members)
	{
		m_spec= spec;
		m_options= options;
		m_members= members;
	}

	public AccountSpec getSpec()
	{
		return m_spec;
	}

	/** The summary values by key (AccountField keys and others), as the back-end formats them. */
	public Map<String, String> getSummary()
	{
		return Collections.unmodifiableMap(m_summary);
	}

	public List<PositionRow> getPositions()
	{
		return m_positions;
	}

	public List<CashRow> getCash()
	{
		return m_cash;
	}

	/** The option positions, "symbol:conid:quantity:inMoney:right:strike" each. */
	public List<String> getOptions()
	{
		return m_options;
	}

	/** A model's target allocations: percent of the value by symbol. */
	public Map<String, Double> getTargets()
	{
		return m_targets;
	}

	/** A model's member accounts. */
	public List<String> getMembers()
	{
		return m_members;
	}

	void putSummary(String key, String value)
	{
		m_summary.put(key, value);
	}
}
