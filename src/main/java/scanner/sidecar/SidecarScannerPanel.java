/*
 * Swing panel for one sidecar template: a header with a title and a button above a one-row grid
 * that holds one SidecarScannerPanel2 per sub-content. populate rebuilds everything. It clears the
 * old tabables, picks a stored or cached default layout, syncs the content columns to it, finds
 * the sort column, then creates the tabables and sets the title. refresh either updates existing
 * tabables in place or repopulates. The tabables list is shared by the forwarding methods, and
 * table records the last focused table for clearing selections, publishing selections and page
 * lookup.
 */
package scanner.sidecar;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import feature.group.GroupSelectionBus;

import jclient.ClientContext;
import jclient.ScaleItem;
import jclient.TableRow;

import jcolumn.Layout;

import pelbetec.ThemedPopupMenu;
import pelbetec.selection.SelectionEvent;
import pelbetec.selection.SelectionItem;
import pelbetec.selection.SelectionItems;

import belvalio.ScannerContent;

import jtable.layout.LayoutScope;

import veldaren.sidecar.GradientButtonPainter;
import veldaren.sidecar.PainterStyle;

import jutils.ColorPalette;
import jutils.Logger;

import scanner.Column;
import scanner.ScannerTable;

import trader.action.ActionMenuItem;
import trader.common.tag.ExerciseTags;
import trader.qx.QuoteMatrixColors;
import trader.qx.QuoteMatrixConfig;
import trader.tab.TradingTab;

import obtator.jutils.DebugFlags;

class SidecarScannerPanel extends JPanel {
   /**
    * Supplies the tab container for new tabables, the tab registry they are released from, and the
    * entry SidecarRefreshListener refreshes.
    */
   private final TemplateEntry context;
   /**
    * Filled by populate in the order of content.contents() and emptied by clearTabables.
    */
   private final List<SidecarScannerPanel2> tabables = new ArrayList<>();
   /**
    * The most recently focused table, set through onTableFocused; null until a table gets focus.
    */
   private SidecarScannerTable table;
   private JPanel tablesPanel = new JPanel();
   private JPanel headerPanel = new JPanel();
   private JLabel titleLabel = new JLabel();
   /**
    * Its action refreshes the context entry; populate shows it only when the content is not empty.
    */
   private PainterStyle editButton = new PainterStyle(ExerciseTags.SIDECAR_BUTTON.text(), new SidecarRefreshListener(this));
   private final FocusAdapter focusListener = new SidecarFocusListener(this);
   /**
    * Loaded from the layout store on first use by getDefaultLayout, then reused.
    */
   private transient Layout defaultLayout;
   /**
    * Passed to every tabable, the edit action and the header popup listener; its selection
    * provider gives the group and window ids of published selections.
    */
   final TemplateEntry owner;

   public List<SidecarScannerPanel2> getTabables() {
      return tabables;
   }

   /**
    * The header is built before populate, because populate sets the title text and the button's
    * visibility.
    */
   SidecarScannerPanel(TemplateEntry owner, TemplateEntry context, SidecarScannerContent content, boolean initial) {
      super();
      boolean guard = SidecarContext.guard;
      this.owner = owner;
      this.context = context;
      setBackground(QuoteMatrixColors.PANEL_BACKGROUND);
      titleLabel.setFont(QuoteMatrixConfig.scaleFont(titleLabel.getFont()));
      titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
      titleLabel.setForeground(ColorPalette.LABEL_TEXT);
      setLayout(new BorderLayout());
      tablesPanel.setOpaque(false);
      headerPanel.setOpaque(false);
      headerPanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 1));
      headerPanel.setLayout(new BorderLayout(0, 0));
      // "Before" and "After" are BorderLayout's line-start and line-end constraints, so the title
      // sits at the leading edge and the button at the trailing edge.
      headerPanel.add(titleLabel, "Before");
      editButton.setUI(new GradientButtonPainter(editButton));
      headerPanel.add(editButton, "After");
      ThemedPopupMenu menu = new ThemedPopupMenu();
      menu.setThemeKey("Classic");
      // A one-item menu holding the edit action, handed to the header's mouse listener.
      menu.add(new ActionMenuItem(null, new SidecarEditAction(owner)));
      headerPanel.addMouseListener(new HeaderPopupListener(this, owner, menu));
      editButton.setFont(QuoteMatrixConfig.scaleFont(editButton.getFont()));
      add(headerPanel, "North");
      add(tablesPanel, "Center");
      populate(content, initial);
      if (guard) {
         DebugFlags.enabled = !DebugFlags.enabled;
      }
   }

   /**
    * Joins each sub-content's definition text with " / ", e.g. contents A and B give "A / B";
    * empty content gives an empty string.
    */
   private String buildTitle(SidecarScannerContent content) {
      boolean guard = SidecarContext.guard;
      StringBuilder builder = new StringBuilder();
      int first = 1;
      for (ScannerContent subContent : (Iterable<ScannerContent>) content.contents()) {
         int isFirst = first;
         if (!guard) {
            if (isFirst == 0) {
               builder.append(" / ");
            }
            builder.append(subContent.definition().toString());
            isFirst = 0;
         }
         first = isFirst;
         if (guard) {
            break;
         }
      }
      return builder.toString();
   }

   /**
    * Rebuilds the tables for the given content; initial is passed through to each new tabable.
    */
   private void populate(SidecarScannerContent content, boolean initial) {
      boolean guard = SidecarContext.guard;
      SidecarScannerPanel panel = this;
      if (!guard) {
         // Old tabables are released and detached before new ones are added to the same grid.
         panel.clearTabables();
         if (!content.isEmpty()) {
            SidecarScannerPanel layoutPanel = this;
            Layout layout;
            if (!guard) {
               // One row with one cell per sub-content, so the tables sit side by side.
               layoutPanel.tablesPanel.setLayout(new GridLayout(1, content.contents().size()));
               // A layout id of -1 uses the cached default layout; any other id is looked up by id
               // and name.
               if (content.layoutId() != -1) {
                  layout = ClientContext.getInstance().getSettings().scannerSettings().layoutStore().getLayout(content.layoutId(), content.layoutName());
               } else {
                  layoutPanel = this;
                  layout = layoutPanel.getDefaultLayout();
               }
            } else {
               layout = layoutPanel.getDefaultLayout();
            }
            Layout selectedLayout = layout;
            // Columns are synced before the tabables are created, so every tabable starts from the
            // same selectedLayout.
            ColumnSync.syncLayoutColumns(content, selectedLayout);
            Column sortColumn = null;
            Iterator iterator = content.columns().iterator();
            // The while body handles one column per pass: a column that does not match continues
            // to the next. The first match, or running out of columns, falls through to build the
            // tables and break. sortColumn stays null when nothing matches or the content has no
            // sort column.
            outer:
            while (true) {
               // the sort column is the content column whose id matches the content's sort column
               if (iterator.hasNext()) {
                  Column candidate = (Column) iterator.next();
                  if (guard) {
                     break;
                  }
                  Column match = content.sortColumn();
                  if (!guard) {
                     if (match == null) {
                        continue;
                     }
                     match = candidate;
                  }
                  if (!guard) {
                     if (match.getId() != content.sortColumn().getId()) {
                        continue;
                     }
                     match = candidate;
                  }
                  sortColumn = match;
               }
               for (ScannerContent subContent : (Iterable<ScannerContent>) content.contents()) {
                  SidecarScannerPanel2 tabable = new SidecarScannerPanel2(owner, context.tabContainer(), subContent, initial, selectedLayout);
                  tabables.add(tabable);
                  tablesPanel.add(tabable.getContentComponent());
                  // Lets focus changes reach this panel; the listener is removed again in
                  // clearTabables.
                  tabable.getTable().addFocusListener(focusListener);
                  SidecarScannerPanel2 current = tabable;
                  if (!guard) {
                     // May receive null when no sort column was found.
                     current.applyColumn(sortColumn);
                     if (guard) {
                        break outer;
                     }
                     // The split divider is hidden only when more than one sub-content is shown.
                     if (content.contents().size() > 1) {
                        current = tabable;
                        current.getSplitter().getSplitPane().setDividerSize(0);
                     }
                  } else {
                     current.getSplitter().getSplitPane().setDividerSize(0);
                  }
                  if (guard) {
                     break;
                  }
               }
               titleLabel.setText(buildTitle(content));
               break;
            }
         }
         panel = this;
      }
      PainterStyle button = panel.editButton;
      // The button is visible only when there is content; empty content also leaves an empty grid
      // and the empty title set by clearTabables.
      boolean visible = content.isEmpty();
      if (!guard) {
         visible = !visible;
      }
      button.setVisible(visible);
      // Children were removed and added, so the layout is recomputed and the panel redrawn.
      revalidate();
      repaint();
   }

   private Layout getDefaultLayout() {
      Layout layout = this.defaultLayout;
      if (!SidecarContext.guard) {
         if (layout == null) {
            this.defaultLayout = ClientContext.getInstance().getSettings().scannerSettings().layoutStore().getDefaultLayout();
         }
         layout = this.defaultLayout;
      }
      return layout;
   }

   /**
    * Being off the event thread is logged as an exception but does not stop the clearing.
    */
   private void clearTabables() {
      boolean guard = SidecarContext.guard;
      if (!SwingUtilities.isEventDispatchThread()) {
         Logger.exception(new Exception("applying tabables not in awt thread"));
      }
      tablesPanel.removeAll();
      SidecarScannerPanel panel = this;
      if (!guard) {
         if (panel.tabables != null) {
            for (SidecarScannerPanel2 tabable : tabables) {
               tabable.getTable().removeFocusListener(focusListener);
               // Each tabable is released from the context's tab registry before the list is
               // cleared, so none stays registered.
               tabable.release(context.tabRegistry());
               if (guard) {
                  return;
               }
               if (guard) {
                  break;
               }
            }
            tabables.clear();
         }
         panel = this;
      }
      panel.titleLabel.setText("");
   }

   public void setTabablesActive(boolean active) {
      boolean guard = SidecarContext.guard;
      List<SidecarScannerPanel2> list = this.tabables;
      if (!guard) {
         if (list == null) {
            return;
         }
         list = this.tabables;
      }
      for (SidecarScannerPanel2 tabable : list) {
         tabable.setActive(active);
         if (guard) {
            break;
         }
      }
   }

   public void reset() {
      clearTabables();
   }

   /**
    * With an update-only state, the existing tabables are updated in place and the method returns.
    * Otherwise the whole panel is repopulated with initial set to false.
    */
   public void refresh(SidecarScannerContent content, RefreshState state) {
      boolean guard = SidecarContext.guard;
      if (state.isUpdateOnly()) {
         for (SidecarScannerPanel2 tabable : tabables) {
            SidecarColumnScanner scanner = (SidecarColumnScanner) tabable.getScannerModel();
            if (guard) {
               return;
            }
            int status = content.layoutId();
            if (!guard) {
               // For a stored layout, the table's layout is replaced only when it is not the same
               // instance.
               if (status != -1) {
                  Layout layout = ClientContext.getInstance().getSettings().scannerSettings().layoutStore().getLayout(content.layoutId(), content.layoutName());
                  ScannerTable scannerTable = tabable.getTable();
                  if (!guard) {
                     if (scannerTable.columnLayout() != layout) {
                        scannerTable = tabable.getTable();
                        scannerTable.columnLayout(layout);
                     }
                  } else {
                     scannerTable.columnLayout(layout);
                  }
               }
               // status is reused: 1 when the content columns match the scanner's layout, 0 when
               // the layout must be applied again.
               status = ColumnSync.isLayoutInSync(content.columns(), scanner.getLayout()) ? 1 : 0;
            }
            if (status == 0) {
               // Applies the global column layout to the scanner; the listener syncs the content
               // columns once it is applied, and the scanner's columns are then invalidated.
               ClientContext.getMainFrame().getLayoutMgr().columnLayouts().apply(LayoutScope.GLOBAL, scanner, new SidecarLayoutListener(this, content, scanner));
               scanner.invalidateColumns();
            }
            scanner.refreshModel();
            scanner.getView().repaint();
            if (guard) {
               break;
            }
         }
         if (!guard) {
            return;
         }
      }
      populate(content, false);
   }

   /**
    * Stores the manager's resolved sort column on each tabable's model, where getColumns pins it.
    */
   void applyLayoutSettings() {
      for (SidecarScannerPanel2 tabable : tabables) {
         ((SidecarColumnScanner) tabable.getScannerModel()).setSortColumn(ClientContext.getInstance().getSidecarManager().sortColumnResolver().resolve(tabable));
         if (SidecarContext.guard) {
            break;
         }
      }
   }

   public void forwardWindowEvent(WindowEvent event) {
      boolean guard = SidecarContext.guard;
      List<SidecarScannerPanel2> list = this.tabables;
      if (!guard) {
         if (list == null) {
            return;
         }
         list = this.tabables;
      }
      for (SidecarScannerPanel2 tabable : list) {
         tabable.handleWindowEvent(event);
         if (guard) {
            break;
         }
      }
   }

   /**
    * Records the newly focused table and clears the selection of every other table, compared by
    * identity, so one table at most keeps a selection.
    */
   private void selectTable(SidecarScannerTable selected) {
      boolean guard = SidecarContext.guard;
      table = selected;
      List<SidecarScannerPanel2> list = this.tabables;
      if (!guard) {
         if (list == null) {
            return;
         }
         list = this.tabables;
      }
      for (SidecarScannerPanel2 tabable : list) {
         ScannerTable scannerTable = tabable.getTable();
         if (!guard) {
            if (scannerTable != table) {
               scannerTable = tabable.getTable();
               scannerTable.clearSelection();
            }
         } else {
            scannerTable.clearSelection();
         }
         if (guard) {
            break;
         }
      }
   }

   // the first tabable's text, or null as soon as one tabable has no text
   String getFirstNonEmptyText() {
      boolean guard = SidecarContext.guard;
      String text = null;
      List<SidecarScannerPanel2> list = this.tabables;
      if (!guard) {
         if (list == null) {
            text = ExerciseTags.SIDECAR_DEFAULT_TEXT.text();
            String result = text;
            return result;
         }
         list = this.tabables;
      }
      String result;
      for (SidecarScannerPanel2 tabable : list) {
         result = tabable.getStatusText();
         if (guard) {
            return result;
         }
         boolean check = Logger.isNotEmpty(result);
         checked: {
            String candidate;
            assigned: {
               if (!guard) {
                  if (!check) {
                     // An empty text ends the loop with null, even after an earlier tabable set
                     // text, e.g. texts "A" then "" give null, while "A" then "B" give "A".
                     text = null;
                     break;
                  }
                  candidate = text;
                  if (guard) {
                     break assigned;
                  }
                  check = Logger.isEmpty(candidate);
               }
               if (!check) {
                  break checked;
               }
               candidate = tabable.getStatusText();
            }
            text = candidate;
            if (guard) {
               text = null;
               break;
            }
         }
         if (guard) {
            break;
         }
      }
      // An empty list leaves text null.
      result = text;
      return result;
   }

   /**
    * Publishes the focused table's selected rows to the group selection bus, then refreshes every
    * tabable's divider for the given tab.
    */
   void applySelection(TradingTab tab) {
      boolean guard = SidecarContext.guard;
      SidecarScannerPanel panel = this;
      Iterator iterator;
      SidecarScannerPanel2 tabable = null;
      int pending;
      found: {
         scan: {
            if (!guard) {
               if (panel.table != null) {
                  iterator = tabables.iterator();
                  // Non-matching tabables are skipped until the one owning the focused table is
                  // found; the loop ends after that one.
                  do {
                     if (!iterator.hasNext()) {
                        break;
                     }
                     SidecarScannerPanel2 candidate = (SidecarScannerPanel2) iterator.next();
                     SidecarScannerTable selected = table;
                     if (!guard) {
                        tabable = selected.sidecarTabable();
                        if (guard) {
                           pending = 1;
                           break found;
                        }
                        if (tabable != candidate) {
                           continue;
                        }
                        panel = this;
                        if (guard) {
                           break scan;
                        }
                        selected = panel.table;
                     }
                     // Nothing is published when the focused table has no selected rows, whether
                     // null or an empty array.
                     TableRow[] selectedRowObjects = selected.getSelectedRowObjects();
                     if (selectedRowObjects == null) {
                        break;
                     }
                     TableRow[] rows = selectedRowObjects;
                     if (!guard) {
                        if (rows.length <= 0) {
                           break;
                        }
                        rows = selectedRowObjects;
                     }
                     // Items come from the focused tabable's selection provider and carry the
                     // owner's group and window ids.
                     SelectionItem[] items = SelectionItems.fromRows(rows, candidate.getSelectionProvider(), table);
                     SelectionEvent event = new SelectionEvent(items, owner.getSelectionProvider().groupId(), owner.getSelectionProvider().windowId());
                     GroupSelectionBus.getInstance().publish(event);
                     if (!guard) {
                        break;
                     }
                  } while (!guard);
               }
               panel = this;
            }
         }
         // pending alternates: fetching a tabable sets it to 1, refreshing that tabable's divider
         // sets it back to 0, so each tabable is refreshed once.
         iterator = panel.tabables.iterator();
         pending = 0;
      }
      while (true) {
         if (pending != 0) {
            tabable.refreshDivider(tab, false);
            if (!guard) {
               pending = 0;
               continue;
            }
         } else if (iterator.hasNext()) {
            tabable = (SidecarScannerPanel2) iterator.next();
            pending = 1;
            continue;
         }
         return;
      }
   }

   /**
    * The page of the last focused table, or null when no table has had focus.
    */
   ScaleItem getPage() {
      SidecarScannerTable current = table;
      if (!SidecarContext.guard) {
         if (current == null) {
            return null;
         }
         current = table;
      }
      return current.page();
   }

   void setTabablesEnabled(boolean enabled) {
      boolean guard = SidecarContext.guard;
      List<SidecarScannerPanel2> list = this.tabables;
      if (!guard) {
         if (list == null) {
            return;
         }
         list = this.tabables;
      }
      for (SidecarScannerPanel2 tabable : list) {
         tabable.setEnabledState(enabled);
         if (guard) {
            break;
         }
      }
   }

   /**
    * Accessor for the context entry, used by SidecarRefreshListener.
    */
   static TemplateEntry getContext(SidecarScannerPanel panel) {
      return panel.context;
   }

   /**
    * Focus entry point that records the table and clears the selection of the other tables.
    */
   static void onTableFocused(SidecarScannerPanel panel, SidecarScannerTable table) {
      panel.selectTable(table);
   }
}
