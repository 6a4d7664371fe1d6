/*
 * Decides which attached entries a caller keeps, one entry at a time.
 */
package trader.tab;

/**
 * Chooses pages.
 */
public interface EntryFilter {

    boolean accept(AttachedEntry entry);

}
