/*
 * Builds one header row for a scanner column: a sort button or spacer, the title, a display-type
 * selector, a sort-type selector and, when the filter registry supports the column's filter, a
 * toggle box with a collapsible FilterPanel below it. Settings are read from a TemplateHolder, and
 * the listeners created here reach the panel's private state through the static accessors at the
 * end. refresh() rebuilds the tail of the control row after the template changes and relies on the
 * component order laid down by the constructor. A mouse listener is registered with the default
 * AWT toolkit in the constructor and stays there until destroy(), which also detaches the template
 * listener and the filter panel.
 */
package scanner.sidecar.vehicle;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import jclient.ClientContext;

import veldaren.BaseComboBox;
import veldaren.BaseLabel;
import veldaren.sidecar.PainterStyle;
import veldaren.sidecar.SidecarView;

import jutils.ColorPalette;

import scanner.AdvancedFilter;
import scanner.Column;
import scanner.DisplayType;
import scanner.filter.AbstractFilter;
import scanner.sidecar.SidecarContext;
import scanner.sidecar.SidecarLayout;

import trader.common.tag.ExerciseTags;

import obtator.trader.common.Destroyable;

public class ColumnHeaderPanel extends JPanel
   implements Destroyable
{
   /**
    * The title label has a fixed width, so titles line up across rows.
    */
   private static final int TITLE_WIDTH = 80;
   private static final int COMBO_WIDTH = 69;
   private final JButton sortButton = new IconButton();
   private final TemplateHolder dataSource;
   private final Column column;
   private final JLabel titleLabel;
   /**
    * The last three children are the display selector, the sort selector and either the enabled
    * box or its spacer; refresh() removes exactly those by position.
    */
   private       JPanel controlPanel;
   /**
    * Replaced from the data source on each refresh(); it may be a filter the registry does not
    * support, and then filterPanel is null.
    */
   private       AbstractFilter filter;
   /**
    * Holds a copy of the data source's sort list, taken in the constructor and again on each
    * refresh().
    */
   private       ScannerSortList sortList;
   /**
    * Replaced with a new box when refresh() creates a filter panel, so the new box gets its own
    * toggle listener.
    */
   private       PainterStyle enabledBox;
   /**
    * Null whenever the column's filter is unsupported; extraPanel is null exactly when this is.
    */
   private FilterPanel           filterPanel;
   private TemplateChangeListener templateListener;
   private JPanel         extraPanel;
   /**
    * Registered for mouse events in the constructor; the toolkit keeps it until destroy() removes
    * it.
    */
   private final AWTEventListener awtListener = new SpreadOwner(this);
   /**
    * These fields hold the current selectors so listeners can still reach them after refresh()
    * replaces them.
    */
   private Component sortComponent;
   private Component displayComponent;
   

   public JButton getButton()
   {
      return this.sortButton;
   }
   
   public AbstractFilter getFilter()
   {
      return this.filter;
   }
   
   public Column getColumn()
   {
      return this.column;
   }
   
   public PainterStyle getEnabledBox()
   {
      return this.enabledBox;
   }
   
   public JLabel getTitleLabel()
   {
      return this.titleLabel;
   }
   
   public JPanel getControlPanel()
   {
      return this.controlPanel;
   }

   protected SidecarContext getSidecarScanner()
   {
      return ClientContext.getInstance().getSidecarContext();
   }

   protected boolean accepts(AbstractFilter filter)
   {
      return getSidecarScanner().getFilterRegistry().isSupported(filter);
   }

   public ColumnHeaderPanel(TemplateHolder dataSource, Column column)
   {
      this.column = column;
      this.dataSource = dataSource;
      this.filter = dataSource.getFilter(column);
      this.sortList = dataSource.getSortList(column).copy();
      this.enabledBox = createEnabledBox();
      this.titleLabel = createTitleLabel(dataSource.getTitle(column));
      // A filter panel is built only when the filter registry of the shared SidecarContext
      // supports this column's filter.
      this.filterPanel = (accepts(this.filter) ?
         new FilterPanel(dataSource, this.filter) : null);
      
      this.controlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
      this.controlPanel.setOpaque(false);
      // Mandatory columns get an empty strut as wide as the sort button, so their title lines up
      // with the other rows.
      if (!dataSource.isMandatory(column))
      {
         this.controlPanel.add(this.sortButton);
      }
      else
      {
         this.controlPanel.add(Box.createHorizontalStrut(this.sortButton.getPreferredSize().width));
      }
      this.controlPanel.add(this.titleLabel);
      this.controlPanel.add(Box.createHorizontalStrut(28));
      this.controlPanel.add(this.displayComponent = createDisplayCombo(this.dataSource, column));
      this.controlPanel.add(this.sortComponent = createSortCombo(this.dataSource, column));
      bindTemplate(this.dataSource, column);
      // Without a filter panel, a strut of the same width keeps the row's width; the box appears
      // only when there is a panel to toggle.
      this.controlPanel.add(this.filterPanel != null ? this.enabledBox :
         Box.createHorizontalStrut(this.enabledBox.getPreferredSize().width));
      // The box starts checked only if the column's filter is active in the template's current
      // scan.
      this.enabledBox.setSelected(this.filterPanel != null
         && this.filter.isActive(dataSource.getTemplate().getScan()));
      
      setLayout(new SidecarLayout());
      setForeground(ColorPalette.FOREGROUND);
      setOpaque(false);
      add(this.controlPanel);
      if (this.filterPanel != null)
      {
         add(this.extraPanel = createExtraPanel(dataSource));
      }
      
      // The listener receives the mouse events of every component in the application, not only
      // those of this panel.
      Toolkit.getDefaultToolkit().addAWTEventListener(this.awtListener, AWTEvent.MOUSE_EVENT_MASK);
   }
   
   public void refresh()
   {
      // Re-reads the filter and the sort list, then rebuilds the display selector, the sort
      // selector and the enabled box against the template's current copy of this column.
      this.filter = this.dataSource.getFilter(this.column);
      this.sortList = this.dataSource.getSortList(this.column).copy();
      
      boolean froze = false;
      if (this.filterPanel != null)
      {
         // An existing panel is dropped when the new filter is unsupported or has a different key;
         // its filter is first stripped from the scan's advanced filter so the template no longer
         // applies it.
         if ((!accepts(this.filter)) ||
             (!this.filterPanel.getFilter().getKey().equals(this.filter.getKey())))
         {
            this.dataSource.getTemplate().setAdvancedFilter(this.filterPanel.stripFrom(
               this.dataSource.getTemplate().getScan()));
            this.filterPanel.destroy();
            this.filterPanel = null;
            remove(this.extraPanel);
            this.extraPanel = null;
         }
      }
      
      // drop the display combo, the sort combo and the enabled box, they are rebuilt below
      this.controlPanel.remove(this.controlPanel.getComponentCount() - 1);
      this.controlPanel.remove(this.controlPanel.getComponentCount() - 1);
      this.controlPanel.remove(this.controlPanel.getComponentCount() - 1);
      
      // A filter panel with the same key is kept; a new one is built only when none exists, and
      // froze records that its extra panel still has to be added after the control row.
      if (accepts(this.filter))
      {
         if (this.filterPanel == null)
         {
            this.enabledBox = createEnabledBox();
            this.filterPanel = new FilterPanel(this.dataSource, this.filter);
            this.extraPanel = createExtraPanel(this.dataSource);
            froze = true;
         }
      }
      
      // The column is looked up again by id, so the selectors reflect the template's current
      // settings rather than the object held since construction.
      Column latest = this.dataSource.getTemplate().getColumns().findById(this.column.getId());
      this.controlPanel.add(this.displayComponent = createDisplayCombo(this.dataSource, latest));
      this.controlPanel.add(this.sortComponent = createSortCombo(this.dataSource, latest));
      bindTemplate(this.dataSource, latest);
      this.controlPanel.add(this.filterPanel != null ? this.enabledBox :
         Box.createHorizontalStrut(this.enabledBox.getPreferredSize().width));
      this.enabledBox.setSelected(this.filterPanel != null &&
         this.filter.isActive(this.dataSource.getTemplate().getScan()));
      // The extra panel is added last, as in the constructor, and is shown only if the new box is
      // checked.
      if (froze)
      {
         add(this.extraPanel);
         this.extraPanel.setVisible(getEnabledBox().isSelected());
         this.extraPanel.invalidate();
      }
   }
   
   private PainterStyle createEnabledBox()
   {
      PainterStyle box = new PainterStyle(ExerciseTags.FILTER_TOGGLE.text(), null);
      box.setUI(new HeaderPainterUI(this, box));
      box.setBorder(new EmptyBorder(0, 5, 3, 5));
      return box;
   }
   
   private JLabel createTitleLabel(String title)
   {
      BaseLabel titleLabel =
         new HeaderLabel(this, TITLE_WIDTH);
      titleLabel.setFont(SidecarView.LABEL_FONT);
      titleLabel.setText(title);
      titleLabel.setForeground(getForeground());
      titleLabel.setPreferredSize(new Dimension(TITLE_WIDTH, titleLabel.getPreferredSize().height));
      return titleLabel;
   }

   /**
    * Offers NO_SORT plus the sort type of each entry in the column's sort list, and BOTH when
    * there are exactly two entries; e.g. ASC and DESC give [NO_SORT, ASC, DESC, BOTH].
    */
   private Component createSortCombo(TemplateHolder dataSource, final Column column)
   {
      ScannerSortList source = dataSource.getSortList(column);
      Vector<Object> params = new Vector<Object>();
      params.add(SortType.NO_SORT);
      
      for (ScannerSort sort : source)
      {
         params.add(sort.getSortType());
      }
      
      int size = source.size();
      if (size == 2)
      {
         params.add(SortType.BOTH);
      }
      
      BaseComboBox combo = new StyledComboBox();
      combo.setModel(new DefaultComboBoxModel<Object>(params));

      // When there is a real choice, and unless the column id is 99, an editable combo is
      // returned, preselected from the template's current sort.
      if (params.size() != 1 && column.getId() != 99)
      {
         combo.setSelectedItem(currentSortType(dataSource, column));
         combo.addActionListener(
            new SortTypeActionListener(this, dataSource, combo, column));
         return combo;
      }
      else
      {
         // If NO_SORT is the only option, the column has no sorts and its sort list is cleared; in
         // either case a read-only box with the fixed-sort text, sized like the combo, is returned
         // instead.
         if (params.size() == 1)
         {
            column.setSortList(null);
         }
         
         params.add(SortType.ASC);
         return createValueBox(ExerciseTags.FIXED_SORT.text().toUpperCase(),
            combo.getPreferredSize());
      }
   }
   
   /**
    * Returns a read-only value box when only one display type applies; otherwise it returns a
    * combo COMBO_WIDTH wide that holds the types from listDisplayTypes.
    */
   private Component createDisplayCombo(TemplateHolder dataSource,
      Column column)
   {
      StyledComboBox combo = new StyledComboBox();
      List<DisplayType> displayTypes = listDisplayTypes(column, dataSource);
      // A single type comes up when display is disabled ([DISABLED]) or when a mandatory column
      // supports nothing but data ([DATA]); the box then shows that type's abbreviation.
      if (displayTypes.size() == 1)
      {
         displayTypes.add(DisplayType.INDICATOR);
         displayTypes.add(DisplayType.BAR);
         displayTypes.add(DisplayType.DATA_PLUS_INDICATOR);
         displayTypes.add(DisplayType.DATA_PLUS_BAR);
         displayTypes.add(DisplayType.DISABLED);
         combo.setModel(new DisplayTypeComboModel(new Vector<DisplayType>(displayTypes)));
         return createValueBox(displayTypes.get(0).abbr(), new Dimension(
            COMBO_WIDTH, combo.getPreferredSize().height));
      }
      
      combo.setModel(new DisplayTypeComboModel(new Vector<DisplayType>(displayTypes)));
      // A stored display type that is no longer offered is reset before selection: to DATA if it
      // supports data display, otherwise to DISABLED.
      if (!displayTypes.contains(column.getDisplayType()))
      {
         DisplayType preferredType = column.getDisplayType()
            .supportsDataDisplay() ? DisplayType.DATA : DisplayType.DISABLED;
         column.setDisplayType(preferredType);
      }
      
      combo.setSelectedItem(column.getDisplayType());
      combo.addActionListener(
         new DisplayTypeActionListener(this, combo, dataSource, column));
      combo.setPreferredSize(new Dimension(
         COMBO_WIDTH, combo.getPreferredSize().height));
      return combo;
   }
   
   /**
    * Only proxy templates get a change listener; the previous listener is removed first, so
    * repeated refresh() calls leave one listener, bound to the latest column.
    */
   private void bindTemplate(TemplateHolder dataSource, Column column)
   {
      if (dataSource.getTemplate().isProxy())
      {
         if (this.templateListener != null)
         {
            ((TemplateProxy)dataSource.getTemplate()).removeChangeListener(this.templateListener);
         }
      
         this.templateListener =
            new ColumnChangeListener(this, dataSource, column);
         ((TemplateProxy)dataSource.getTemplate()).addChangeListener(
            this.templateListener);
      }
   }
   
   /**
    * Builds the offered types in a fixed order (DATA, LABEL, INDICATOR, BAR, DATA_PLUS_INDICATOR,
    * DATA_PLUS_BAR, DISABLED), each added only when the data source allows it.
    */
   private List<DisplayType> listDisplayTypes(Column column, TemplateHolder dataSource)
   {
      List<DisplayType> result = new ArrayList<DisplayType>();

      // A column with display disabled is offered DISABLED alone.
      if (dataSource.isDisplayDisabled(column))
      {
         result.add(DisplayType.DISABLED);
         return result;
      }
      
      result.add(DisplayType.DATA);
      
      if (dataSource.supportsLabel(column))
      {
         result.add(DisplayType.LABEL);
      }
      
      if (dataSource.supportsIndicator(column))
      {
         result.add(DisplayType.INDICATOR);
      }
      
      if (dataSource.supportsBar(column))
      {
         result.add(DisplayType.BAR);
      }
      
      if (dataSource.supportsIndicator(column))
      {
         result.add(DisplayType.DATA_PLUS_INDICATOR);
      }
      
      if (dataSource.supportsBar(column))
      {
         result.add(DisplayType.DATA_PLUS_BAR);
      }
      
      // Mandatory columns cannot be switched off, so DISABLED is left out for them.
      if (!dataSource.isMandatory(column))
      {
         result.add(DisplayType.DISABLED);
      }
      
      return result;
   }

   /**
    * Builds a plain JLabel painted like a combo, used where the value cannot be changed.
    */
   private Component createValueBox(String text, Dimension dim)
   {
      JLabel box = new JLabel(text);
      box.setOpaque(true);
      box.setUI(new SidecarComboLabelUI(this));
      box.setPreferredSize(dim);
      box.setBorder(new MatteBorder(1,1,1,1,UIManager.getColor(
         "SidecarComboBox.border")));
      box.setForeground(ColorPalette.FOREGROUND);
      box.setBackground(ColorPalette.BACKGROUND);
      return box;
   }
   
   /**
    * Reads the template's current copy of the column, not the given object: no list or an empty
    * list gives NO_SORT, one entry gives that entry's type, and two or more give BOTH.
    */
   private SortType currentSortType(TemplateHolder dataSource, Column column)
   {
      Column latest = dataSource.getTemplate().getColumns().findById(column.getId());
      ScannerSortList list = latest == null ? null : latest.getSortList();
      if ((list == null) || list.isEmpty())
      {
         return SortType.NO_SORT;
      }
      else if (list.size() == 1)
      {
         return list.get(0).getSortType();
      }
      
      return SortType.BOTH;
   }
   
   private JPanel createExtraPanel(TemplateHolder dataSource)
   {
      if (this.filterPanel == null)
      {
         return null;
      }
      
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      panel.setOpaque(false);
      panel.add(this.filterPanel);
      // The toggle listener goes on whichever enabledBox is current, which is why refresh()
      // creates the new box before calling this.
      getEnabledBox().addActionListener(
         new ToggleActionListener(this));
      
      panel.setVisible(getEnabledBox().isSelected());
      panel.setBorder(new ButtonTopBorder(this.enabledBox));
      return panel;
   }
   
   /**
    * Showing the panel adds its filter to the scan's advanced filter and notifies the selector's
    * listeners, while hiding it removes the column's filter. Both paths write the changed filter
    * back to the template and then repack the SidecarView that holds this panel.
    */
   private void setExtraVisible(boolean visible)
   {
      if (this.extraPanel == null)
      {
         return;
      }
      
      this.extraPanel.setVisible(visible);
      this.extraPanel.invalidate();
      if (visible)
      {
         AdvancedFilter filter =
            this.dataSource.getTemplate().getScan().getAdvancedFilter();
         this.filterPanel.addTo(filter);
         this.dataSource.getTemplate().setAdvancedFilter(filter);
         this.filterPanel.syncEnabled(true);
         this.dataSource.getSelector().notifyListeners(this.filterPanel);
      }
      else
      {
         AdvancedFilter filter =
            this.dataSource.getTemplate().getScan().getAdvancedFilter();
         this.filter.removeFrom(filter);
         this.dataSource.getTemplate().setAdvancedFilter(filter);
      }
      
      SidecarView view = (SidecarView)SwingUtilities.getWindowAncestor(this);
      // A panel that is not yet in a window has nothing to pack.
      if (view == null)
      {
         return;
      }
      
      view.pack();
   }

   /**
    * Must run when the row is discarded; until then the toolkit keeps this panel reachable through
    * awtListener. The template listener is only ever created for proxy templates.
    */
   @Override
   public void destroy()
   {
      if (this.templateListener != null)
      {
         ((TemplateProxy)this.dataSource.getTemplate()).removeChangeListener(templateListener);
      }
      
      if (this.filterPanel != null)
      {
         this.filterPanel.destroy();
      }
      
      Toolkit.getDefaultToolkit().removeAWTEventListener(this.awtListener);
   }

   // accessors for the listeners of the row

   static SortType sortTypeOf(ColumnHeaderPanel panel, TemplateHolder dataSource, Column column)
   {
      return panel.currentSortType(dataSource, column);
   }

   static ScannerSortList sortListOf(ColumnHeaderPanel panel)
   {
      // Returns the panel's copy, not the data source's list.
      return panel.sortList;
   }

   static Component displayComponentOf(ColumnHeaderPanel panel)
   {
      return panel.displayComponent;
   }

   static Component sortComponentOf(ColumnHeaderPanel panel)
   {
      return panel.sortComponent;
   }

   static FilterPanel filterPanelOf(ColumnHeaderPanel panel)
   {
      return panel.filterPanel;
   }

   static TemplateHolder dataSourceOf(ColumnHeaderPanel panel)
   {
      return panel.dataSource;
   }

   static void setExtraVisibleOf(ColumnHeaderPanel panel, boolean visible)
   {
      panel.setExtraVisible(visible);
   }
}
