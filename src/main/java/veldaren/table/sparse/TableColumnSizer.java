/*
 * Sizes the columns of a SparseTable and sets its preferred scrollable viewport size.
 * resizeColumns measures each visible column into a CellSize list. It then lays the columns out
 * against the viewport, aligns them per grid slot, or shrinks and spreads them to fit a
 * container's width. refreshLayout instead remeasures the columns and sets the row height and
 * group heights directly. Both paths write widths, column groups, group heights, gaps and paddings
 * back into the table and its SparseTableModel. The CellSize list is matched to columns by
 * position, so getVisibleColumns must return the same columns in the same order on every call.
 */
package veldaren.table.sparse;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.Columns;

import jutils.Logger;

public class TableColumnSizer {
	/**
	 * A viewport or table narrower than this makes resizeColumns return without changing anything.
	 */
	final private static int MIN_WIDTH = 50;
	/**
	 * A computed row height below this is replaced by the table's fixed row height, or else by its
	 * row height minus its row margin.
	 */
	final private static int MIN_ROW_HEIGHT = 10;
	/**
	 * Number of grid slots that maxColumnWidths tracks for each group.
	 */
	final private static int MAX_GRID_COLUMNS = 50;

	final private SparseTable table;	

	private SparseTableModel getTableModel() {
		return table.getSparseModel();
	}

	private ClientContext getSession() {
		return ClientContext.getInstance();
	}

	public TableColumnSizer(SparseTable table) {
		this.table = table;
	}

	public void resizeColumns() {
		try {
			int parentWidth = 0; 
			int parentHeight = 0;			
			// When the table sits in a scroll pane, the viewport gives the space to fill.
			// Otherwise the table's own size is used and the vertical scroll bar counts as hidden.
			JScrollPane scrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass( JScrollPane.class, table ); 
			final boolean vsble;
			if (scrollPane == null) {
				parentWidth = table.getWidth();
				parentHeight = table.getHeight();
				vsble = false; 
			} else {			
				parentWidth = scrollPane.getViewport().getWidth();
				parentHeight = scrollPane.getViewport().getHeight();
				vsble = scrollPane.getVerticalScrollBar().isVisible();
			}

			if (parentWidth<MIN_WIDTH) {
				return;
			}

			// Holds one CellSize per visible column, in the same order, and packColumns,
			// wrapColumns and computePreferredSize read it by column index.
			List 								cellSizes = new ArrayList(); 
			Columns 							columns = getVisibleColumns();
			// Measure each visible column and clear its reduced state.
			for (int i=0; i < columns.size(); i++) {
				Column column = columns.get(i);
				cellSizes.add(measureColumn(column));
				column.setReduced(false);
			}

			// Only a compact, non-wrapping table sizes its columns to the container's width.
			int availableWidth = 0;
			if (!table.isAutoWrap() && table.isCompact()) {
				final TableContainer 	container;
				container = (TableContainer)SwingUtilities.getAncestorOfClass( TableContainer.class, table ); 
				if (container != null) {					
					final Dimension d = container.getAvailableSize();
					if (d.width>0) {
						availableWidth = d.width; 
					}
				}
			}

			// Without a usable container width, the columns are laid out against the viewport.
			// With one, grid tables align per slot and other tables shrink and spread to that
			// width.
			if (availableWidth<=0) {
				updateViewportSize(parentWidth, parentHeight, vsble, cellSizes);
			} else if (table.getGridColumns()>0) {
				wrapColumns(availableWidth, parentHeight, cellSizes);
			} else {
				packColumns(availableWidth, parentHeight, cellSizes);
			}

			// Notify listeners of updated changes.
			getTableModel().fireTableStructureChanged();
			// Only a JFrame ancestor gets a FrameRepacker, and invokeLater queues it to run after
			// the current event.
			final Window f = SwingUtilities.getWindowAncestor(table);
			if (f!=null)
				if (f instanceof JFrame) 
					SwingUtilities.invokeLater(new FrameRepacker(this, (JFrame)f));				
		} catch (Exception e) {
			Logger.exception(e);
		}
	}

	/**
	 * Fits a single row of columns into parentWidth. Each column first grows, never shrinks, to
	 * the largest of its preferred, minimum and configured widths. If the widths plus margins fit,
	 * the viewport path takes over. Otherwise columns with a shrink amount are reduced, one per
	 * pass, and distributeWidths applies the result.
	 */
	private void packColumns(int parentWidth, int parentHeight, List cellSizes) {
		Columns 					columns = getVisibleColumns();
		List 						columnGroups = new ArrayList();
		List 						groupHeights = new ArrayList();
		int							columnMargin = getTableModel().getColumnMargin();

		// groupIndex never advances here, so every column lands in group 0.
		int		groupIndex = 0;
		int 	totalColumns = 0;
		for (int i=0; i < columns.size(); i++) {
			Column 		column = columns.get(i);
			CellSize 	cellSize = (CellSize)cellSizes.get(i);
			// For example, preferred 70, minimum 60 and configured 90 give 90, while a column
			// already 100 wide stays 100.
			int 		d = Math.max(cellSize.getPreferredSize().width, cellSize.getMinWidth());
			if (column.getConfiguredWidth()>0)
				d = Math.max(column.getConfiguredWidth(), d);
			if (d>column.getWidth())
				column.setWidth(d);
			totalColumns += column.getWidth() + columnMargin;

			while (groupIndex >= columnGroups.size()) 
				columnGroups.add(groupIndex, new ArrayList());

			((List)columnGroups.get(groupIndex)).add(column);

			while (groupIndex >= groupHeights.size()) 
				groupHeights.add(groupIndex, new Integer(0));

			final CellSize z = (CellSize)cellSizes.get(i);
			final int rh = computeRowHeight(z.getPreferredSize());
			groupHeights.set(groupIndex, Math.max(((Integer)groupHeights.get(groupIndex)).intValue(), rh));
		}

		if (totalColumns <= parentWidth) {
			updateViewportSize(parentWidth, parentHeight, false, cellSizes);
			return;
		}

		// Holds the indexes of columns already reduced. Later passes neither reset these to their
		// natural width nor reduce them again.
		final Set updatedIndexes = new HashSet();

		// While the total is too wide, each pass reduces at most one column at or after index loc.
		int totalWidth = totalColumns;
		for (int loc = 0; loc < columns.size(); loc++) {

			// Once a pass brings the total within parentWidth, the remaining passes do nothing.
			if (totalWidth <= parentWidth)
				continue;

			boolean recalculate = false;
			totalWidth = 0;

			for (int i=0; i < columns.size(); i++) {

				final CellSize d = (CellSize)cellSizes.get(i);
				final Column column = columns.get(i);
				// A non-fixed column that is not yet reduced is reset to its natural width, which
				// can shrink a column that was grown earlier.
				int ol = Math.max(d.getPreferredSize().width, d.getMinWidth());
				if (column.getConfiguredWidth()>0)
					ol = Math.max(column.getConfiguredWidth(), ol);
				if (ol>0)
					if ((column instanceof jtable.basic.FixedWidthColumn)||(updatedIndexes.contains(i)))
						ol = ol;
					else
						column.setWidth(ol);
				totalWidth += column.getWidth() + columnMargin; 

				if (d.getShrinkAmount()>0) {
					// Each pass reduces only the first eligible column at or after loc. With
					// shrinkable columns A, B and C, pass 0 reduces A and pass 1 reduces B.
					if ((i<loc)||(recalculate)||(updatedIndexes.contains(i)))
						continue;

					recalculate = true;
					updatedIndexes.add(i);
					// The total already holds the column's old width, so the shrink amount is
					// taken off here to match its new width.
					totalWidth -= d.getShrinkAmount();

					column.setWidth(column.getWidth()-d.getShrinkAmount());
					column.setReduced(true);
				}
			}
		}

		if (totalWidth>parentWidth) {
			for (int i=0; i < columns.size(); i++) {
				final CellSize d = (CellSize)cellSizes.get(i);
				if (d.getMinWidth()>0)
					totalWidth += Math.min(d.getMinWidth(), d.getPreferredSize().width);
				else 
					totalWidth += d.getPreferredSize().width;
				totalWidth += columnMargin;
			}
		}

		final List columnWidths = new ArrayList(columns.size());
		for (int i=0; i < columns.size(); i++)
			columnWidths.add(columns.get(i).getWidth());

		if (totalWidth > 40)
			distributeWidths(totalWidth, parentWidth, columns, columnWidths);
	}

	/**
	 * Groups the columns into rows of getGridColumns() each and grows every column to its natural
	 * width. If the result is wider than parentWidth, widths are aligned per grid slot; otherwise
	 * the viewport path sizes the table.
	 */
	private void wrapColumns(int parentWidth, int parentHeight, List cellSizes) {
		Columns 					columns = getVisibleColumns();
		List 						columnGroups = new ArrayList();
		List 						groupHeights = new ArrayList();
		int 						totalWidth = 0;
		int 						maxWidth = 0;
		int 						groupIndex = 0;
		int							columnMargin = getTableModel().getColumnMargin();

		for (int i=0; i < columns.size(); i++) {
			// A new group starts at each multiple of the grid count. With 3 grid columns, indexes
			// 0 to 2 form group 0 and indexes 3 to 5 form group 1.
			if (i>0) 
				if ((i % table.getGridColumns()) == 0) {
					groupIndex++;
					maxWidth = Math.max(maxWidth, totalWidth);
				}
			Column 		column = columns.get(i);
			CellSize 	cellSize = (CellSize)cellSizes.get(i);
			int 		d = Math.max(cellSize.getPreferredSize().width, cellSize.getMinWidth());
			if (column.getConfiguredWidth()>0)
				d = Math.max(column.getConfiguredWidth(), d);
			if (d>column.getWidth())
				column.setWidth(d);
			totalWidth += column.getWidth() + columnMargin;

			while (groupIndex >= columnGroups.size()) 
				columnGroups.add(groupIndex, new ArrayList());

			((List)columnGroups.get(groupIndex)).add(column);

			while (groupIndex >= groupHeights.size()) 
				groupHeights.add(groupIndex, new Integer(0));
			final CellSize z = (CellSize)cellSizes.get(i);
			final int rh = computeRowHeight(z.getPreferredSize());
			groupHeights.set(groupIndex, Math.max(((Integer)groupHeights.get(groupIndex)).intValue(), rh));
		}
		totalWidth = Math.max(maxWidth, totalWidth);

		if (totalWidth > parentWidth)
			alignColumnWidths(columnGroups);
		else
			updateViewportSize(parentWidth, parentHeight, false, cellSizes);
	}

	/**
	 * Makes each grid slot as wide as its widest column across all groups. With groups [A 60, B
	 * 80] and [C 90, D 40], A and C become 90 while B and D become 80. A group shorter than the
	 * grid count has no column in the later slots.
	 */
	private void alignColumnWidths(List columnGroups) {

		for (int j = 0; j < table.getGridColumns(); j++) {
			int nominalWidth = 0;
			Iterator iterator = columnGroups.iterator();
			while (iterator.hasNext()) {
				List group = (List)iterator.next();
				if (group == null)
					continue;
				if (group.size()>j) {
					Column column = (Column)group.get(j);			
					nominalWidth = Math.max(nominalWidth, column.getWidth());
				}
			}

			iterator = columnGroups.iterator();
			while (iterator.hasNext()) {
				List group = (List)iterator.next();
				if (group == null)
					continue;
				if (group.size()>j) {
					Column column = (Column)group.get(j);
					column.setWidth(nominalWidth);
				}
			}
		}

	}

	/**
	 * When the total tw is below collw, widths are scaled by collw/tw. For example, tw 400 and
	 * collw 500 give a factor of 1.25, so an 80 wide column becomes 100, with the int cast
	 * truncating. When tw is at least collw, and for fixed-width columns in every case, each
	 * column gets its base width back.
	 */
	private void distributeWidths(int tw, int collw, Columns columns, List sizes) {
		float m = (collw * 1f) / tw;		
		for (int i=0; i < columns.size(); i++) {
			Column column = columns.get(i);
			int s = (Integer)sizes.get(i);
			if ((tw>=collw)||(column instanceof jtable.basic.FixedWidthColumn)) {
				column.setWidth(s);
				continue;
			}
			int w = (int)(s * m); 
			column.setWidth(w);
		}
	}
	
	/**
	 * With the vertical scroll bar visible, the first layout adds the bar's width to the wrap
	 * limit. If the resulting height differs from the viewport height, the size is recomputed
	 * without it.
	 */
	private void updateViewportSize(int parentWidth, int parentHeight, boolean vsble, List cellSizes) {
		JScrollPane scrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass( JScrollPane.class, table );
		int sbWidth = (vsble && scrollPane != null) ? scrollPane.getVerticalScrollBar().getWidth() : 0;		
		Dimension p = computePreferredSize(parentWidth, cellSizes, sbWidth);
		if (vsble)
			if (p.height != parentHeight)
				p = computePreferredSize(parentWidth, cellSizes, 0);
		table.setPreferredScrollableViewportSize(p);
	}
	
	/**
	 * Builds the column groups, stores them in the model through computeLayout, and returns the
	 * table's resulting width and height. Grid tables group by a fixed count and align per slot.
	 * Other tables stay in one group unless auto wrap opens a new group when a column would reach
	 * the width limit.
	 */
	private Dimension computePreferredSize(int parentWidth, List cellSizes, int sbWidth)  {
		Columns 					columns = getVisibleColumns();
		List 						columnGroups = new ArrayList();
		List 						groupHeights = new ArrayList();
		int							currentWidth = 0;
		int 						groupCount = 0;
		int							columnMargin = getTableModel().getColumnMargin();

		if (table.getGridColumns() > 0) {
			for (int i=0; i < columns.size(); i++) {
				if (i>0) 
					if ((i % table.getGridColumns()) == 0) 
						groupCount++;
				Column 		column = columns.get(i);
				CellSize 	cellSize = (CellSize)cellSizes.get(i);
				// Unlike packColumns, this path ignores the configured width.
				int 		d = Math.max(cellSize.getPreferredSize().width, cellSize.getMinWidth());
				if (d>column.getWidth())
					column.setWidth(d);
				
				while (groupCount >= columnGroups.size()) 
					columnGroups.add(groupCount, new ArrayList());
				((List)columnGroups.get(groupCount)).add(column);
				while (groupCount >= groupHeights.size()) 
					groupHeights.add(groupCount, new Integer(0));
				
				final CellSize z = (CellSize)cellSizes.get(i);
				final int rh = computeRowHeight(z.getPreferredSize());
				groupHeights.set(groupCount, Math.max(((Integer)groupHeights.get(groupCount)).intValue(), rh));
			}
			alignColumnWidths(columnGroups);
		} else 
			for (int i=0; i < columns.size(); i++) {
				boolean autoWrap = false;
				Column 		column = columns.get(i);
				CellSize 	cellSize = (CellSize)cellSizes.get(i);
				int 		d = Math.max(cellSize.getPreferredSize().width, cellSize.getMinWidth());
				if (d>column.getWidth())
					column.setWidth(d);
				d = column.getWidth();
				d += columnMargin;
				// The first column of a line never wraps. With parentWidth 500, sbWidth 15 and 420
				// already used, a column of 100 including margin gives 520, which is at least 515,
				// so it opens a new group.
				if (currentWidth!=0)
					if (currentWidth + d >= parentWidth + sbWidth)
						if (table.isAutoWrap()) {
							currentWidth = 0;
							groupCount++;		
							autoWrap = true;
						}
				currentWidth += d;
				while (groupCount >= columnGroups.size()) 
					columnGroups.add(groupCount, new ArrayList());
				((List)columnGroups.get(groupCount)).add(column);
				while (groupCount >= groupHeights.size()) 
					groupHeights.add(groupCount, new Integer(0));
				final CellSize z = (CellSize)cellSizes.get(i);
				final int rh = computeRowHeight(z.getPreferredSize());
				groupHeights.set(groupCount, Math.max(((Integer)groupHeights.get(groupCount)).intValue(), rh));
				// The groups so far are pushed into the model before the wrap indent is read. The
				// new line's running width then starts as the column, plus the indent for this
				// group, plus two.
				if (autoWrap) {
					computeLayout(parentWidth, columnGroups, groupHeights);
					currentWidth = d + table.getWrapIndent(groupCount, 0) + 2;
				}
		} 

		LayoutResult layoutResult = computeLayout(parentWidth, columnGroups, groupHeights);
		Dimension p = new Dimension(layoutResult.getWidth(), layoutResult.getSize().height);
		return p;
	}

	/**
	 * Clears the table's preferred size so it is recomputed from the stored groups. With stretch
	 * to fit, the layout width is at least width; without auto wrap, both it and the preferred
	 * width are capped at width.
	 */
	private LayoutResult computeLayout(int width, List columnGroups, List groupHeights) {
		getTableModel().setColumnGroups(columnGroups, groupHeights);
		table.setPreferredSize(null);
		Dimension p = table.getPreferredSize();
		int t = table.isStretchToFit() ? Math.max(width, p.width) : p.width;
		if (!table.isAutoWrap() && (p.width > width)) {
			t = width;
			p.width = width;
		}
		if (table.isStretchToFit()) {
			expandColumns(columnGroups, t, p);
		}
		return new LayoutResult(t, p);
	}

	/**
	 * For each slot index, records the widest column at that index in any group. Slots that no
	 * group reaches stay at Integer.MIN_VALUE.
	 */
	private List maxColumnWidths(List columnGroups) {
		final List sizes = new ArrayList(MAX_GRID_COLUMNS);
		for (int i=0; i < MAX_GRID_COLUMNS; i++)
			sizes.add(Integer.MIN_VALUE);
		Iterator iterator = columnGroups.iterator();
		while (iterator.hasNext()) {
			final List group = (List)iterator.next();
			for (int j = 0; j < group.size(); j++) {
				final Column d = (Column) group.get(j);
				sizes.set(j, Math.max(d.getWidth(), ((Integer)sizes.get(j))));
			}
		}
		return sizes;
	}

	/**
	 * Turns spare width into a gap list and a padding list per group, added to the table in group
	 * order. A column's padding is how much narrower it is than its slot's widest column. Gaps
	 * split the spare width evenly, and the last gap takes what remains.
	 */
	private void expandColumns(List columnGroups, int lw, Dimension p) {
		if (!table.isStretchToFit()) 
			return;
		if (lw > p.width) {
			// Both lists are rebuilt from scratch, so no entries from an earlier layout remain.
			table.getColumnGaps().clear();
			table.getColumnPaddings().clear();
			final List sizes = maxColumnWidths(columnGroups);
			int location = 0;
			while (location < columnGroups.size()) {
				List group = (List)columnGroups.get(location);
				List sl = new ArrayList(group.size());
				List sm = new ArrayList(group.size());
				table.getColumnGaps().add(sl);
				table.getColumnPaddings().add(sm);
				if (group.size() > 1) {
					int tw = 0;
					int twm = 0;
					for (int i = 0; i < group.size(); i++) {
						final Column d = (Column)group.get(i);
						// tw is the plain sum of widths. twm also subtracts each non-first
						// column's left inset and each non-last column's right inset, since those
						// already count as gap.
						tw += d.getWidth();
						twm += d.getWidth();
						if (d instanceof jcolumn.model.InsetColumn) {
							final Insets z = ((jcolumn.model.InsetColumn) d).getInsets();
							if (i>0)
								twm -= z.left;
							if (i<group.size()-1)
								twm -= z.right;
						}
					}
					int gapToFill = Math.max(lw-twm, 0);
					final int avgGap = (lw-tw)/(group.size()-1);
					if (avgGap<0) {
						Logger.debug("Negative avg gap");
						// Returning here leaves this group with empty lists and later groups with
						// none.
						return;
					}
					// Spread the spare width as gaps between neighbouring columns.
					if (gapToFill>0) {
						int refMod = 0;
						int totalGaps = gapToFill;
						for (int i = 0; i < group.size()-1; i++) {
							int usedGaps = 0;
							Column leftColumn = (Column)group.get(i);
							Column rightColumn = (Column)group.get(i+1);
							if (leftColumn instanceof jcolumn.model.InsetColumn) {
								final jcolumn.model.InsetColumn ml = (jcolumn.model.InsetColumn)leftColumn;
								usedGaps += ml.getInsets().right; 
							}
							if (rightColumn instanceof jcolumn.model.InsetColumn) {
								final jcolumn.model.InsetColumn ml = (jcolumn.model.InsetColumn)rightColumn;
								usedGaps += ml.getInsets().left; 
							}
							final int msl = (Integer)sizes.get(i);
							final int msg = Math.max(msl-leftColumn.getWidth(), 0);
							if (i == 0)
								refMod = msg;
							sm.add(msg);
							final int ng;
							// Example: lw 600 and three 100 wide columns, with no insets, padding
							// or max gap, give avgGap 150. The first gap takes 150 and leaves 150,
							// which the last gap then takes.
							if (i != group.size()-2) 
								ng = avgGap;
							else 
								ng = Math.max(totalGaps - usedGaps - refMod, 0);
							int sg = Math.max(ng,0);
							// A max gap of -1 or below means no cap.
							if (table.getMaxGap() > -1)
								sg = Math.min(sg, table.getMaxGap());
							sl.add(sg);
							totalGaps -= sg + usedGaps; 
							totalGaps = Math.max(totalGaps, 0);
						} 
					}
				} else {					
					// A lone column gets no gaps, only padding up to its slot's widest width.
					final int width = (Integer)sizes.get(0)-((Column)group.get(0)).getWidth(); 
					sm.add(Math.max(width, 0));
				}
				location++;
			}
		}
	}
	
	/**
	 * Compact tables are measured with a minimum margin of 25 and others with 40; the model does
	 * the measuring.
	 */
	private CellSize measureColumn(Column column) {
		final boolean large = table.isCompact();
		final int minMargin = large ? 25 : 40;
		final CellSize size = getTableModel().measureColumn(table, column, minMargin);
		return size;
	}

	/**
	 * With the display setting for fixed heights, the table's fixed height is used as it is.
	 * Otherwise a fixed height is scaled by the base font size over 13. Without a fixed height,
	 * the measured cell height is used.
	 */
	private int computeRowHeight(Dimension d) {
		int h;
		final ClientContext cm = getSession();

		if ((cm.getSettings().getDisplay().isFixedRowHeight()) && (table.getFixedRowHeight() > 0)) 		
				h = table.getFixedRowHeight();					
		else if (table.getFixedRowHeight() > 0) {			
			// Scale the configured row height by the font size relative to 13.
			double sizeFactor = cm.getBaseFont().getSize() * 1.0 / 13;			
			// For example, a fixed height of 20 with a 16 point font gives 20 * 16 / 13 = 24.6,
			// truncated to 24.
			h = (int)(table.getFixedRowHeight() * sizeFactor);
		} else h = d.height;
		
		if (h < MIN_ROW_HEIGHT) 
			h = table.getFixedRowHeight() > 0 ? 
					table.getFixedRowHeight() : table.getRowHeight() - table.getRowMargin();
		
		return h;
	}

	/**
	 * Remeasures every visible column and sets the row height, the model's group heights and the
	 * preferred viewport size, without the fitting that resizeColumns does. Unlike the grow-only
	 * paths, a configured width is applied even when it is narrower than the current width.
	 */
	public void refreshLayout() {
		try {
			table.getColumnGaps().clear();
			table.getColumnPaddings().clear();
			if (table.getRowCount() > 1)
				getTableModel().resetLayout();
			Columns columns = getVisibleColumns();
			// With no visible columns, gaps and paddings stay cleared and nothing else changes.
			if (columns.isEmpty())
				return;
			int columnHeights = 0;
			List heightGroup;

			if (table.getGridColumns() > 0) {
				int location = 0;
				heightGroup = new ArrayList();
				for (int i=0; i < columns.size(); i++) {
					if (i>0) 
						if ((i % table.getGridColumns()) == 0) {
							final List nh = heightGroup;
							nh.add(columnHeights);
							columnHeights = 0;
							location++;
						}
					Column column = columns.get(i);
					if (column.getConfiguredWidth()>0) 
						column.setWidth(column.getConfiguredWidth());
					final CellSize cs = measureColumn(column);
					int d = Math.max(cs.getPreferredSize().width, cs.getMinWidth());
					if (d>column.getWidth())
						column.setWidth(d);
					final int ch = computeRowHeight(cs.getPreferredSize());
					columnHeights = Math.max(ch, columnHeights);
				}
				final List h = heightGroup;
				h.add(columnHeights);
				getTableModel().setGridColumns(table.getGridColumns());
			} else {
				for (int i=0; i < columns.size(); i++) {
					Column column = columns.get(i);
					if (column.getConfiguredWidth()>0) 
						column.setWidth(column.getConfiguredWidth());
					final CellSize cs = measureColumn(column);
					int d = Math.max(cs.getPreferredSize().width, cs.getMinWidth());
					if (d>column.getWidth())
						column.setWidth(d);
					final int ch = computeRowHeight(cs.getPreferredSize());
					columnHeights = Math.max(ch, columnHeights);
				}
				heightGroup = new ArrayList(1);
				heightGroup.add(columnHeights);
			}

			// A fixed row height of 20 or more takes 10 off the measured height, but never goes
			// below 10. A fixed height of 24 with a measured 30 gives 20, while a fixed height of
			// 12 keeps 30.
			int rh = table.getFixedRowHeight() < 20 ? columnHeights : Math.max(columnHeights-10,10);
			table.setRowHeight(rh);
			getTableModel().setGroupHeights(heightGroup);
			table.setPreferredSize(null);
			Dimension p = table.getPreferredSize();
			int rgv = 0;
			int dy = 0;
			final Insets sz = table.getViewportInsets();
			if (sz != null) {
				// A mirrored display adds the right and bottom insets to the preferred size;
				// otherwise the left and top insets are added.
				if (getSession().getSettings().getDisplay().isMirrored()) {
					rgv = sz.right;
					dy = sz.bottom; 
				} else {
					rgv = sz.left;
					dy = sz.top;
				}
			}
			p = new Dimension(p.width + rgv, p.height + dy);
			table.setPreferredScrollableViewportSize(p);
		} catch (Exception e) {
			Logger.exception(e);
		}
	}
	
	/**
	 * Builds a new list on each call from the model's column layout for its layout key. Quote
	 * details columns are kept only when visible in the model's view mode, and other columns are
	 * dropped unless the model is an order table model.
	 */
	private Columns getVisibleColumns() {		
		Columns columns = getTableModel().getColumnLayout().columns(getTableModel().getLayoutKey());
		final Columns visibleColumns = new Columns();
		for (Column column : (Iterable<Column>) columns) {
			if (column instanceof jcolumn.quotedetails.QuoteDetailsColumn) {
				if (((jcolumn.quotedetails.QuoteDetailsColumn)column).isVisibleIn(getTableModel().getViewMode()))
					visibleColumns.add(column);
			}
			// An order's flow line holds order columns, which have no view mode: all are kept.
			else if (getTableModel() instanceof SparseOrderTableModel)
				visibleColumns.add(column);
		}
		return visibleColumns;
	}
}
