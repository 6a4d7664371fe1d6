package feature.configure.plugins.generic;

/**
 * The sections and items of the settings dialog that the order ticket opens.
 */
public class ConfigKeys
{
	public static final String PRESETS= "Presets";
	public static final String TICKET_SECTION= "Order Ticket";
	public static final String TICKET_ITEM= "Order Ticket";
}
