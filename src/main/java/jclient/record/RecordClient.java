package jclient.record;

/**
 * A subscriber that a contract's record subscription keeps its record for.
 */
public interface RecordClient
{
}
