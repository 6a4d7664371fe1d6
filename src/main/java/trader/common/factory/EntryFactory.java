package trader.common.factory;

/**
 * A bean that opens order entry editors.
 */
public interface EntryFactory extends FactoryBean
{
}
