package solleza.data;

/**
 * The indexes of the points added to a series, in the order they were added.
 */
public class PointUpdateSet {
    private final long[] indexes;

    public PointUpdateSet(long... indexes) {
        this.indexes = indexes;
    }

    public int getCount() {
        return indexes.length;
    }

    public long getIndex(int i) {
        return indexes[i];
    }
}
