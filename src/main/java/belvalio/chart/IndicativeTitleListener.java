/*
 * Callback that sets the held graph's title from the contract name, expiry and period once an
 * indicative contract arrives. The failure and not-required callbacks leave the title unchanged.
 */
package belvalio.chart;

import solleza.Clock;

import jclient.ValueHandle;

import cybezo.IndicativeResultListener;

import jutils.Logger;

import trader.common.tag.ExerciseTags;

class IndicativeTitleListener implements IndicativeResultListener
{
	final TwsGraphSettings graphSettings;

	public void onIndicativeFailed(String error)
	{
	}

	public void onIndicativeContractNotRequired()
	{
	}

	public void onIndicativeContract(ValueHandle contract)
	{
		String name;
		// Prefers the details' display name when Logger.isNotEmpty accepts it, and otherwise uses
		// the symbol; skipChecks forces the symbol.
		if (!TwsChartSettings.skipChecks)
		{
			if (Logger.isNotEmpty(contract.getDetails().getDisplayName()))
				name = contract.getDetails().getDisplayName();
			else
				name = contract.getSymbol();
		} else
			name = contract.getSymbol();
		// The title is Clock.format of the name and expiry, followed by the period and the
		// INDICATIVE tag text in parentheses, set through the static TwsGraphSettings.setTitle.
		TwsGraphSettings.setTitle(graphSettings, (new StringBuilder()).append(Clock.format(name, contract.getExpiry())).append(" (")
		.append(graphSettings.getPeriod().toString()).append(" ").append(ExerciseTags.INDICATIVE.text()).append(")").toString());
	}

	IndicativeTitleListener(TwsGraphSettings graphSettings)
	{
		this.graphSettings = graphSettings;
	}
}
