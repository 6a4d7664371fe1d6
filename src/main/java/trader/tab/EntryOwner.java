package trader.tab;

/**
 * A view that belongs to an entry of a tab.
 */
public interface EntryOwner {
    AttachedEntry getEntry();
}
