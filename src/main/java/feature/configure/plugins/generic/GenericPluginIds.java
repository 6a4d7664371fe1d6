package feature.configure.plugins.generic;

/**
 * The ids of the windows one window opens another from.
 */
public class GenericPluginIds
{
	public static final String PERSISTENT_ORDER_TICKET_ID= "PersistentOrderTicket";
	public static final String ORDER_ENTRY_ID= "OrderEntry";
}
