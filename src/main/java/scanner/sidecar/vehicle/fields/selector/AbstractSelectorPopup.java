/*
 * Builds a panel with a filter text field above a vertical list of clickable rows, one row for
 * each cell the model lets through. Each edit of the text passes it to the model, rebuilds the
 * rows from the data source and asks the subclass to refit. A click on a row tells each listener
 * the cell's column id, and Escape in an empty field goes to the subclass.
 */
package scanner.sidecar.vehicle.fields.selector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import scanner.sidecar.vehicle.FieldSelectionListener;

/**
 * Lists the fields of a selector under a text field that narrows them; a click on a field chooses
 * it. Subclasses fit the popup to the list and close it.
 */
public abstract class AbstractSelectorPopup extends JPanel
{
   private final FieldSelectorModel model;
   private final SelectorDataSource dataSource;
   private final JTextField filter = new JTextField(12);
   private final JPanel list = new JPanel();
   private final List<FieldSelectionListener> listeners = new ArrayList<FieldSelectionListener>();

   protected AbstractSelectorPopup(FieldSelectorModel model, SelectorDataSource dataSource)
   {
      super(new BorderLayout());
      this.model = model;
      this.dataSource = dataSource;
      setBackground(dataSource.getColors().getBackground());
      list.setLayout(new BoxLayout(list, BoxLayout.PAGE_AXIS));
      list.setOpaque(false);
      add(filter, BorderLayout.NORTH);
      add(list, BorderLayout.CENTER);
      // All three document events refill the list, so typing, deleting and attribute changes each
      // rebuild the rows.
      filter.getDocument().addDocumentListener(new DocumentListener()
      {
         public void insertUpdate(DocumentEvent e)
         {
            onFilterChanged();
         }

         public void removeUpdate(DocumentEvent e)
         {
            onFilterChanged();
         }

         public void changedUpdate(DocumentEvent e)
         {
            onFilterChanged();
         }
      });
      filter.addKeyListener(new KeyAdapter()
      {
         @Override
         public void keyPressed(KeyEvent e)
         {
            // Escape with text still in the field does not reach onEmptyFilterEscape; only an
            // empty field hands it on.
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE && filter.getText().isEmpty())
               onEmptyFilterEscape();
         }
      });
      fill();
   }

   public void addListener(FieldSelectionListener listener)
   {
      listeners.add(listener);
   }

   private void onFilterChanged()
   {
      // The text must reach the model before fill, because fill asks the model for the matching
      // cells. repack comes last so it measures the new rows.
      model.setFilterText(filter.getText());
      fill();
      repack(false);
   }

   private void fill()
   {
      // Every refill discards all rows along with their mouse listeners and builds new ones, so no
      // old click handler survives.
      list.removeAll();
      for (final SelectorCell cell : model.getCells(dataSource))
      {
         JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 1));
         row.setOpaque(false);
         JLabel title = new JLabel(dataSource.getColumnTitle(cell));
         title.setForeground(dataSource.getColors().getForeground());
         row.add(title);
         for (int pos = 0; pos < dataSource.getCellCount(cell); pos++)
         {
            // Positions run from 0 up to the data source's count for the cell. A null tag leaves
            // that position out.
            Component tag = dataSource.getCellComponent(cell, pos);
            if (tag != null)
               row.add(tag);
         }
         row.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
         row.addMouseListener(new MouseAdapter()
         {
            @Override
            public void mouseClicked(MouseEvent e)
            {
               // Iterates over a copy, so a listener may add or remove listeners while it is being
               // told.
               for (FieldSelectionListener listener : new ArrayList<FieldSelectionListener>(listeners))
                  listener.fieldSelected(cell.getColumnId());
            }
         });
         list.add(row);
      }
      list.revalidate();
      list.repaint();
   }

   /** Fits the popup to the list: when it has not been fitted to it, or when forced. */
   public abstract void repack(boolean force);

   /** Escape in an empty filter text. */
   public abstract void onEmptyFilterEscape();
}
