package feature.customspread;

/**
 * Accepts a visitor to compute a value.
 * 
 */
public interface ResultFunction 
{
    /**
     * The visitor decides the result type, so callers cast the returned Object.
     */
    public Object apply(ValueVisitor visitor);
}
