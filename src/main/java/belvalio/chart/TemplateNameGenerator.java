/*
 * Produces the names Template0, Template1 and so on from a shared counter, and recognises names
 * that begin with that prefix.
 */
package belvalio.chart;

import jutils.Logger;

public class TemplateNameGenerator
{

	protected TemplateNameGenerator()
	{
		// Starts at -1 so that the first nextName call yields Template0; calling currentName
		// before that throws IllegalStateException.
		counter = -1;
	}

	/**
	 * In normal mode, a name that Logger.isNotEmpty rejects returns false before startsWith runs;
	 * with skipChecks set, the emptiness test alone is returned.
	 */
	public static boolean isTemplateName(String name)
	{
		boolean result = false;
		result = Logger.isNotEmpty(name);
        boolean flag=result;
        if(!TwsChartSettings.skipChecks)
        {
            if(!flag)
            return false;
            flag=name.startsWith("Template");
        }
        if(TwsChartSettings.skipChecks)
        return flag;
        if(flag)
		return true;
        else
		return false;
	}

	public String nextName()
	{
		counter++;
		return currentName();
	}

	public String currentName()
	{
		if (counter < 0)
			throw new IllegalStateException(
			"No actual name present, the generator has not been initialized yet, call getNextName()");
		else
			return (new StringBuilder("Template")).append(counter).toString();
	}

	public static final String PREFIX = "Template";
	public static final TemplateNameGenerator INSTANCE = new TemplateNameGenerator();
	private int counter;

}
