package talnozo;

import jclient.ValueHandle;

/**
 * The market rule an editor formats its prices with; a plain context writes them without the display's
 * grouping, as they are typed.
 */
public class RuleContext {
	private final MarketRule rule;
	private final boolean plain;

	public RuleContext(MarketRule rule, boolean plain) {
		this.rule = rule;
		this.plain = plain;
	}

	public String format(double price, ValueHandle vb) {
		return plain ? rule.formatPlain(price, vb) : rule.formatFor(price, vb);
	}
}
