/*
 * Builds one draggable row per template column and stacks the rows top to bottom in a custom
 * layout. reload rebuilds every row from the model's current columns, after first calling destroy
 * on the old header panels. RowLayout sizes and places rows from the columns list, not from the
 * container's child order. Move listeners are collected here through addEditorListener.
 */
package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import scanner.Column;

import obtator.trader.common.Destroyable;

/**
 * The rows of the column editor, one per column of the template, in the template's order; rows
 * are dragged by their grips to move their columns.
 */
class ColumnTable extends JPanel implements Destroyable
{
   private final ColumnTableModel model;
   private final ColumnDragHandler dragHandler = new ColumnDragHandler(this);
   final JComponent view = new JPanel(new RowLayout());
   /**
    * Replaced, not cleared, on each reload; RowLayout reads it, so it must hold the same rows that
    * view holds.
    */
   List<DraggableColumn> columns = new ArrayList<DraggableColumn>();
   /**
    * Kept in the order added; adding the same listener twice keeps both entries.
    */
   final List<ColumnMoveListener> listeners = new ArrayList<ColumnMoveListener>();

   ColumnTable(ColumnTableModel model)
   {
      super(new BorderLayout());
      this.model = model;
      setOpaque(false);
      view.setOpaque(false);
      add(view, BorderLayout.CENTER);
      reload();
   }

   void addEditorListener(ColumnMoveListener listener)
   {
      listeners.add(listener);
   }

   /** Makes the rows anew from the template's columns. */
   void reload()
   {
      // Releases the old header panels before they are dropped. On the constructor's call the list
      // is still the empty initial one.
      destroy();
      columns = new ArrayList<DraggableColumn>();
      view.removeAll();
      for (Column column : model.getTemplate().getColumns())
      {
         DraggableColumn row = new DraggableColumn(new ColumnHeaderPanel(model, column), dragHandler);
         columns.add(row);
         view.add(row);
      }
      // Needed because rows were swapped directly in view; without it the old layout and pixels
      // would remain.
      view.revalidate();
      view.repaint();
   }

   public void destroy()
   {
      for (DraggableColumn row : columns)
         row.getHeader().destroy();
   }

   /** Lays the rows out from the top in the order of the row list. */
   private class RowLayout implements LayoutManager
   {
      public void addLayoutComponent(String name, Component comp)
      {
      }

      public void removeLayoutComponent(Component comp)
      {
      }

      /**
       * Width is the widest row and height the sum of row heights, plus insets. Example: rows
       * 120×20 and 150×24 with 2-pixel insets give 154×48.
       */
      public Dimension preferredLayoutSize(Container parent)
      {
         Insets insets = parent.getInsets();
         int width = 0;
         int height = 0;
         for (DraggableColumn row : columns)
         {
            width = Math.max(width, row.getPreferredSize().width);
            height += row.getPreferredSize().height;
         }
         return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
      }

      /**
       * Same as preferred, so the rows are never squeezed below their own heights.
       */
      public Dimension minimumLayoutSize(Container parent)
      {
         return preferredLayoutSize(parent);
      }

      public void layoutContainer(Container parent)
      {
         Insets insets = parent.getInsets();
         int y = insets.top;
         for (DraggableColumn row : columns)
         {
            int height = row.getPreferredSize().height;
            // Each row spans the full inner width at its preferred height; rows below the parent's
            // height are still placed, just out of view.
            row.setBounds(insets.left, y, parent.getWidth() - insets.left - insets.right, height);
            y += height;
         }
      }
   }
}
