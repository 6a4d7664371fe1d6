package trader.common.factory;

/**
 * A window made by a factory, which gives it back to the factory when it is done.
 */
public interface FactoryItem {

    void release(String factoryId);

}
