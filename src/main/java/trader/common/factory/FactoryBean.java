package trader.common.factory;

/**
 * A component the program makes once at the start and hands out by name, such as the popup factory of the order
 * tables.
 */
public interface FactoryBean
{
}
