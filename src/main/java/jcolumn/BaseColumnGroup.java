package jcolumn;

/**
 * A column group by its id and name; groups with the same id are the same group.
 */
public class BaseColumnGroup implements ColumnGroup {

    private final int m_id;
    private final String m_name;

    public BaseColumnGroup(int id, String name) {
        m_id = id;
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BaseColumnGroup && ((BaseColumnGroup) other).m_id == m_id;
    }

    @Override
    public int hashCode() {
        return m_id;
    }
}
