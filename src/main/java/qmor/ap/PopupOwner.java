package qmor.ap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedHashSet;
import java.util.Observer;
import java.util.Set;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import jattrib.Attribute;

import jclient.TableRow;
import jclient.ValueHolder;

import jtable.basic.BasicTable;
import jtable.basic.ColumnList;
import jtable.basic.IColumn;
import jtable.basic.OrderTable;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * The content of the additional-parameters popup: the row's order in the given columns, edited in place, with the
 * buttons of the actions the table offers for it. It follows the order while it is showing.
 */
public class PopupOwner extends JPanel
{
  /** A decompiler leftover that the popup classes read; it stays false. */
  public static boolean toggle;

  public static final Color BACKGROUND_COLOR = new Color(0xf4, 0xf4, 0xf4);

  private final TableRow row;
  private final OrderTable model;
  private final BasicTable table;
  private final Observer orderObserver = new RefreshObserver(this);
  private final CellEditingListener editingListener = new CellEditingListener(this);

  public PopupOwner(TableRow row, WintabColorSchemaStyle colorStyle, Set columns, ActionMap actions)
  {
    super(new BorderLayout());
    this.row = row;
    setName("additionalParameters");
    setBackground(colorStyle == WintabColorSchemaStyle.IBIS_BLACK ? Color.BLACK : BACKGROUND_COLOR);
    ColumnList list = new ColumnList();
    for(Object column : columns)
      list.add((IColumn)column);
    model = new OrderTable(list);
    model.addRow(row);
    table = new BasicTable(model);
    table.setName("parameters");
    table.setSurrendersFocusOnKeystroke(true);
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    table.addPropertyChangeListener("tableCellEditor", new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent event)
      {
        if(event.getNewValue() != null)
          ((TableCellEditor)event.getNewValue()).addCellEditorListener(editingListener);
      }
    });
    for(int i = 0; i < list.size(); i++)
      table.getColumnModel().getColumn(i).setPreferredWidth(list.get(i).getDefaultWidth());
    model.addTableModelListener(new TableChangeListener(this));
    add(table.getTableHeader(), BorderLayout.NORTH);
    add(table, BorderLayout.CENTER);
    ValueHolder order = row.getOrder();
    if(order.isChildHedge())
      addInline(new HedgingInlineAdapter(this), order);
    else if(order.needsExtendedEntry())
      addInline(new XmlAlgoInlineAdapter(this), order);
    addButtons(actions);
    order.attach(orderObserver);
  }

  private void addInline(feature.xmlalgo.inline.InlinePanel inline, ValueHolder order)
  {
    inline.initialize();
    inline.setOrder(order);
    add(inline, BorderLayout.EAST);
  }

  private void addButtons(ActionMap actions)
  {
    if(actions == null || actions.size() == 0)
      return;
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.setOpaque(false);
    for(Object key : actions.keys())
    {
      Action action = actions.get(key);
      JButton button = new JButton(action);
      button.setName(key.toString());
      buttons.add(button);
    }
    add(buttons, BorderLayout.SOUTH);
  }

  /** The popup went away: the order is no longer followed. */
  @Override
  public void removeNotify()
  {
    row.getOrder().detach(orderObserver);
    super.removeNotify();
  }

  /** The attributes that matter for the row's order: those it can carry. */
  public static Set filterRelevant(TableRow row, Set attributes)
  {
    Set relevant = new LinkedHashSet();
    ValueHolder order = row.getOrder();
    if(order == null)
      return relevant;
    for(Object attribute : attributes)
    {
      if(((Attribute)attribute).isApplicable(order))
        relevant.add(attribute);
    }
    return relevant;
  }

  /** The order or a cell changed: the cells show the order's values again. */
  static void onValueChanged(PopupOwner owner)
  {
    if(owner.table.isEditing())
      return;
    owner.model.refreshRow(owner.row);
  }

  /** The cells changed: the popup takes their new size. */
  static void onTableChanged(PopupOwner owner)
  {
    owner.revalidate();
    Window window = SwingUtilities.getWindowAncestor(owner);
    if(window != null && window.isShowing())
      window.pack();
  }
}
