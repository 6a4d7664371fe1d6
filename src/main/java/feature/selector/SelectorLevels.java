package feature.selector;

/**
 * The feature levels the order windows ask for.
 */
public class SelectorLevels
{
	public static final SelectorLevel ATTACHED_ORDERS= new SelectorLevel("feature.attachedOrders", "Attached orders");
	public static final SelectorLevel ADJUSTABLE_ORDERS= new SelectorLevel("feature.adjustableOrders", "Adjustable orders");
}
