package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.TableRow;

import jtable.basic.OrderTable;
import jtable.basic.ShowableColumn;
import jtable.basic.TextRenderer;

import jutils.Logger;

import trader.common.tag.ActionTag;

/**
 * A column of a layout: its id, header, tooltip, width, alignment and colours. It shows the text of
 * getValue(row) for each row; editable columns override the editing members.
 */
public abstract class Column extends ShowableColumn {

    protected int m_id;
    protected String m_name;
    protected String m_description;
    protected int m_alignment = SwingConstants.RIGHT;
    protected Layout m_layout;
    private final ColumnCategory m_category;
    private ClientContext m_context;
    private int m_preferredWidth = 70;
    private Color m_foregroundColor;
    private Color m_backgroundColor;

    protected Column(int id, ColumnCategory category) {
        m_id = id;
        m_category = category;
    }

    /**
     * Called by the table that shows the column, with the column's id in that layout.
     */
    public void configure(ClientContext ctx, Layout l, int id) {
        m_context = ctx;
        m_layout = l;
        m_id = id;
    }

    public int getId() {
        return m_id;
    }

    public ColumnCategory getCategory() {
        return m_category;
    }

    public ClientContext getContext() {
        return m_context;
    }

    public Layout getLayout() {
        return m_layout;
    }

    public String getHeaderText() {
        return m_name;
    }

    public void setHeaderText(String text) {
        m_name = text;
    }

    public void setTooltip(String text) {
        m_description = text;
    }

    public String getTooltip(OrderTable table) {
        return m_description;
    }

    public String getCellTooltip(OrderTable table, Object r, MouseEvent event) {
        return null;
    }

    public int getDefaultWidth() {
        return m_preferredWidth;
    }

    public int getPreferredWidth() {
        return m_preferredWidth;
    }

    public void setPreferredWidth(int width) {
        m_preferredWidth = width;
    }

    public boolean isRequired() {
        return false;
    }

    public void setAlignment(int alignment) {
        m_alignment = alignment;
    }

    public Color getForegroundColor() {
        return m_foregroundColor;
    }

    public void setForegroundColor(Color color) {
        m_foregroundColor = color;
    }

    public Color getBackgroundColor() {
        return m_backgroundColor;
    }

    public void setBackgroundColor(Color color) {
        m_backgroundColor = color;
    }

    /**
     * The value the cell shows for the row; null shows an empty cell.
     */
    public abstract Object getValue(TableRow row);

    /** Whether the column has a cell for the row; a sparse table leaves the cells of other rows blank. */
    public boolean isApplicable(TableRow row) {
        return true;
    }

    public TableCellRenderer getRenderer(OrderTable table) {
        return TextRenderer.DEFAULT_RENDERER;
    }

    public void prepareRenderer(OrderTable table, Object r, Component component, boolean hasFocus, boolean rowSelected) {
        TableRow row = (TableRow) r;
        if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            label.setText(Logger.toText(getValue(row)));
            label.setHorizontalAlignment(m_alignment);
        }
        customizeRenderer(row, rowSelected, component);
        updateRenderer(table, r, component, rowSelected);
    }

    /**
     * Applies the column's own colours; a column without a colour keeps the table's.
     */
    public void customizeRenderer(TableRow tr, boolean selected, Component comp) {
        applyForegroundColor(comp, getForegroundColor());
        applyBackgroundColor(comp, getBackgroundColor());
    }

    public static void applyForegroundColor(Component comp, Color color) {
        if (color != null) {
            comp.setForeground(color);
        }
    }

    public static void applyBackgroundColor(Component comp, Color color) {
        if (color != null) {
            comp.setBackground(color);
        }
    }

    public boolean isEditable(OrderTable table, Object item) {
        return false;
    }

    public TableCellEditor getEditor(OrderTable table, Object r) {
        return m_editor;
    }

    /** The editor of the column's cells; columns that make their editor per row override getEditor. */
    public void setEditor(TableCellEditor editor) {
        m_editor = editor;
    }

    /**
     * Loads the row's value into the editor component of getEditor's editor: a text field gets the
     * text the cell shows; other editors take the cell's value as it is.
     */
    public void prepareEditor(OrderTable table, Object r, Component component, boolean editorEnabled) {
        if (component instanceof javax.swing.text.JTextComponent && r instanceof TableRow)
            ((javax.swing.text.JTextComponent) component).setText(Logger.toText(getValue((TableRow) r)));
    }

    public void setValue(OrderTable table, Object editedItem, Object actualValue) {
        Logger.warning("Column " + m_id + " is not editable");
    }

    private int m_width;
    private int m_configuredWidth;
    private boolean m_reduced;

    /** The key layouts and sorts know the column by. */
    public String getKey() {
        return String.valueOf(m_id);
    }

    /** The field of the row that the column shows; a plain column shows the field of its id. */
    public int getFieldId() {
        return m_id;
    }

    /** Whether the column belongs to tables of the filter's kind and offers its field there. */
    public boolean matches(jfix.ColumnFilter filter) {
        return m_category.accepts(filter) && filter.accepts(getFieldId());
    }

    /** The width the table gives the column; until it has sized it, the preferred width. */
    public int getWidth() {
        return m_width > 0 ? m_width : m_preferredWidth;
    }

    public void setWidth(int width) {
        m_width = width;
    }

    /** The width the user set by dragging the header, 0 when none. */
    public int getConfiguredWidth() {
        return m_configuredWidth;
    }

    public void setReduced(boolean reduced) {
        m_reduced = reduced;
    }

    private TableCellEditor m_editor;
    private boolean m_editable;
    private boolean m_autoSize;
    private int m_baseWidth;

    /** Whether the column's cells can be edited at all; isEditable(table, row) decides per row. */
    public boolean isEditable() {
        return m_editable;
    }

    public void setEditable(boolean editable) {
        m_editable = editable;
    }

    public void setAutoSize(boolean autoSize) {
        m_autoSize = autoSize;
    }

    /** The width a flow line starts the column from, before its cells ask for more; 0 when unset. */
    public int getBaseWidth() {
        return m_baseWidth;
    }

    public void setBaseWidth(int width) {
        m_baseWidth = width;
    }

    /** The column's place in its layout; -1 while it is in none. */
    public int getPosition() {
        return m_layout == null ? -1 : m_layout.getColumns().indexOf(this);
    }

    /** Whether the column's cell starts a new line of a flow line: the first column of the layout does. */
    public boolean isLineStart() {
        return getPosition() == 0;
    }

    /** The column's own text, which a flow line shows instead of a cell value: its header. */
    public String getText(OrderTable table) {
        return getHeaderText();
    }

    /** The name of the group the column is listed under; null for a column in no group. */
    public String getGroupName() {
        return null;
    }

    /** The tag that names what the column shows; null for a column without one. */
    public ActionTag getTagType() {
        return null;
    }
}
