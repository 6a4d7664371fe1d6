package feature.lookup;

/**
 * The answer to a contract lookup.
 */
public class LookupResult
{
}
