package feature.configure.plugins.generic;

/**
 * The nodes of the settings dialog whose changes the windows listen to.
 */
public class GenericConfigNodes
{
	public static final String CHART= "Chart";
}
