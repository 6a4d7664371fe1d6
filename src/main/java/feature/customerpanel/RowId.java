package feature.customerpanel;

/**
 * Names a row of the customer panel: the key of the account value or contract it shows.
 */
class RowId
{
    private final String key;

    RowId( final String key)
    {
        this.key = key;
    }

    @Override
    public boolean equals( final Object other)
    {
        return other instanceof RowId && ((RowId)other).key.equals(this.key);
    }

    @Override
    public int hashCode()
    {
        return this.key.hashCode();
    }

    @Override
    public String toString()
    {
        return this.key;
    }
}
