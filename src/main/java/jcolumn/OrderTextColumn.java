package jcolumn;

import java.util.function.Function;

import javax.swing.SwingConstants;

import jclient.TableRow;
import jclient.ValueHolder;

import ji18n.Language;

/**
 * A column that shows a text of the row's order, like its symbol, side or status.
 */
public class OrderTextColumn extends Column {

    private final Function<ValueHolder, Object> m_text;

    public OrderTextColumn(int id, String headerKey, int width, Function<ValueHolder, Object> text) {
        super(id, ColumnCategory.ORDER);
        m_name = Language.get(headerKey);
        m_alignment = SwingConstants.LEFT;
        m_text = text;
        setPreferredWidth(width);
    }

    @Override
    public Object getValue(TableRow row) {
        return m_text.apply(row.getOrder());
    }
}
