package feature.configure.plugins.generic;

/**
 * The sections of the settings dialog that the generic plugins fill.
 */
public class GenericPluginKeys
{
	public static final String ATTACHED_ORDERS= "Attached Orders";
}
