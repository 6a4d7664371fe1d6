package trader.common.factory;

import java.util.Properties;

/**
 * Makes the bean registered under a name, from the properties given.
 */
public interface IFactoryBeanCreator
{
	FactoryBean createBean(String name, Properties properties);
}
