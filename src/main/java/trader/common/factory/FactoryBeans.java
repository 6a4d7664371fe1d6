package trader.common.factory;

import java.util.HashMap;
import java.util.Map;

/**
 * The beans the start registers, by name.
 */
public class FactoryBeans
{
	private final Map<String, FactoryBean> m_beans= new HashMap<String, FactoryBean>();

	/** Makes the bean with the creator and registers it under the name. */
	public FactoryBean register(String name, IFactoryBeanCreator creator)
	{
		FactoryBean bean= creator.createBean(name, new java.util.Properties());
		m_beans.put(name, bean);
		return bean;
	}

	/** The bean registered under the name; null for none. */
	public FactoryBean get(String name)
	{
		return m_beans.get(name);
	}
}
