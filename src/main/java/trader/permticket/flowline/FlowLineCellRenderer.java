/*
 * Decorates the cells of a sparse order table for the flow-line view, keyed mostly on the column
 * id. For each cell it computes a size hint, rewrites the cell text and supplies insets. It also
 * wraps the table's own renderer component in one of two reusable FlowLineCellPanel instances,
 * adding a caption label and, for some columns, an arrow decoration. getCellSize and
 * getRendererComponent both use the primary panel, and getAttributeRendererComponent fills only
 * the secondary one, for on/off attribute columns. Both panels are shared across calls, so a
 * returned panel holds the last cell filled into it.
 */
package trader.permticket.flowline;

import jattrib.Attribute;
import jattrib.Attributes;
import jattrib.BooleanAttribute;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.font.FontRenderContext;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import jclient.TableRow;
import jclient.ValueHolder;
import jclient.order.OrderGroup;

import jcolumn.AttributeColumn;
import jcolumn.BooleanAttributeColumn;
import jcolumn.Column;
import jcolumn.OrderColumn;

import jibtypes.OrderKind;
import jibtypes.OrderType.OrderPriceType;

import jtable.basic.OrderTable;
import jtable.basic.TextRenderer;

import veldaren.table.sparse.CellSizeHint;
import veldaren.table.sparse.SparseCellDecorator;

import jutils.Logger;
import jutils.ColorPalette;

import trader.common.FontUtil;
import trader.common.tag.ExerciseTags;
import trader.permticket.flowline.IFlowLineOrderColumn.FlowLineDecoration;

public class FlowLineCellRenderer implements SparseCellDecorator {

	private static final int ONE_VALUE = 1;
	private static final int THREE_VALUE = 3;
	/**
	 * Four pixels left and right, none top or bottom. The cast to EmptyBorder lets getCellInsets
	 * read getBorderInsets() without a component.
	 */
	private static final EmptyBorder CELL_BORDER = (EmptyBorder) BorderFactory.createEmptyBorder(0, 4, 0, 4);
	/**
	 * The 3 left and 15 right pixels match the 3 and 15 that getCellSize adds for the same column
	 * ids that fillOrderStatusPanel serves.
	 */
	private static final Border ARROW_CELL_BORDER = BorderFactory.createEmptyBorder(1, 3, 0, 15);
	private static final Border PRICE_BORDER = BorderFactory.createEmptyBorder(1, 3, 0, 0);
	private static final Border ATTRIBUTE_BORDER = BorderFactory.createEmptyBorder(0, 4, 0, 0);
	/**
	 * Identity transform, antialiased, no fractional metrics; lets text widths be measured without
	 * a Graphics.
	 */
	private static final FontRenderContext FONT_CONTEXT = new FontRenderContext(null, true, false);

	/**
	 * Put into the value label when a market order or a triggered stop order has no price of its
	 * own to show.
	 */
	private static final String ZERO_PRICE_TEXT = "0.00";

	/**
	 * getCellSize measures with the primary panel and getRendererComponent fills it. The secondary
	 * panel is filled only by getAttributeRendererComponent, so attribute cells never overwrite
	 * the primary panel's contents.
	 */
	private final FlowLineCellPanel primaryPanel = createPanel();
	private final FlowLineCellPanel secondaryPanel = createPanel();

	private boolean displayed;

	/**
	 * The caption label sits at the bottom of a transparent BorderLayout panel. That panel, the
	 * label and a transparent 2-pixel strut are handed to the cell panel through setParts. The
	 * cell panel itself uses WintabLayout and draws with gray lines, the panel background and
	 * black text.
	 */
	private static FlowLineCellPanel createPanel() {
		final JLabel label = new JLabel();
		final JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(FlowLineCellPanel.LABEL_PANEL_BORDER);
		final JComponent hint = (JComponent) Box.createHorizontalStrut(2);
		hint.setOpaque(false);
		panel.setOpaque(false);
		panel.add(label, BorderLayout.SOUTH);
		final FlowLineCellPanel renderer = new FlowLineCellPanel();
		renderer.setLayout(new veldaren.wintab.WintabLayout());
		renderer.setLineColor(Color.GRAY);
		renderer.setFillColor(ColorPalette.PANEL_BACKGROUND);
		renderer.setTextColor(Color.BLACK);
		renderer.setParts(label, panel, hint);
		return renderer;
	}

	public void setDisplayed(final boolean displayed) {
		this.displayed = displayed;
	}

	@Override
	public CellSizeHint getCellSize(final TableRow row, final Column column, final Dimension defaultSize) {
		int width = 0;
		boolean fake = false;

		if (column != null) {
			if (column instanceof FlowLineArrowColumn) {
				final FlowLineArrowColumn flowLineArrowColumn = (FlowLineArrowColumn) column;
				if (flowLineArrowColumn.getFlowLineDecoration() == FlowLineDecoration.CHOICE_ARROW) {
					switch (column.getId()) {
						case 3180:
							width = 17;
							break;
						case 3912:
						case 3916:
						case 3917:
							// Example with CELL_BORDER (4 + 4) and a status caption 30 pixels
							// wide: 4 + 4 + 15 + 30 + 3 = 56. With an empty caption the width is
							// 23.
							final Insets insets = primaryPanel.getInsets();
							width = insets.left + insets.right + 15;
							final String statusText = getOrderStatusText(row.getOrder());
							if (Logger.isNotEmpty(statusText)) {
								width = width + (measureTextWidth(statusText) + 3);
							}
							break;
						default:
							width = 22;
					}
				}
				else {
					switch (column.getId()) {
						case 3130:
						case 3220:
						case 3240:
							// This sets the shared label's text only to measure it; the next
							// render overwrites it.
							primaryPanel.getLabel().setText(ExerciseTags.FIELD_CAPTION.text().toUpperCase());
							width = primaryPanel.getLabel().getPreferredSize().width + 8;
							fake = true;
							break;
						case 3230:
							primaryPanel.getLabel().setText(ExerciseTags.TRAIL_CAPTION.text().toUpperCase());
							width = primaryPanel.getLabel().getPreferredSize().width + 8;
							fake = true;
							break;
						case 3900:
							width = 8;
							break;
						case 3915:
							final Insets insets = primaryPanel.getInsets();
							// An offset amount of Double.MAX_VALUE is read as no offset, as in
							// fillPricePanel.
							final String offsetText = row.getOrder().getAttributes().getOffsetAmount() == Double.MAX_VALUE
									? ExerciseTags.NO_OFFSET_CAPTION.text() : ExerciseTags.OFFSET_CAPTION.text();
							width = insets.left + insets.right + measureTextWidth(offsetText) + 3;
							break;
						default:
							break;
					}
				}
			}
			else if (column instanceof FlowLineDecorationColumn) {
				final FlowLineDecorationColumn flowLineDecorationColumn = (FlowLineDecorationColumn) column;
				if (flowLineDecorationColumn.getFlowLineDecoration() == FlowLineDecoration.CHOICE_ARROW) {
					switch (column.getId()) {
						default:
							width = 22;
					}
				}
			}
		}
		// This runs after the class-based switch, so for id 3642 it replaces any width set above.
		if (column != null) {
			switch (column.getId()) {
				case 3642:
					// negative when the cell is wider than the column's base width
					width = defaultSize.width > column.getBaseWidth() ? column.getBaseWidth() - defaultSize.width : 0;
					break;
				default:
					break;
			}
		}

		return new CellSizeHint(new Dimension(width, 0), fake);
	}

	private int measureTextWidth(String text) {
		// Uses the label's current font, and the fractional width is truncated toward zero.
		return (int) primaryPanel.getLabel().getFont().getStringBounds(text, FONT_CONTEXT).getWidth();
	}

	@Override
	public String getCellText(final Column column, final OrderTable table,
			final String content) {
		String text = content;
		switch (column.getId()) {
			case 3190:
			case 3642:
				return column.getText(table);
		}
		final Attribute attribute = findBooleanAttribute(column);
		if (attribute != null) {
			text = column.getText(table);
		}
		return text;
	}

	@Override
	public Insets getCellInsets(final TableRow row, final Column column) {
		if (column == null) {
			return null;
		}
		if (column.getId() != 3900) {
			return CELL_BORDER.getBorderInsets();
		}
		else {
			return null;
		}
	}

	@Override
	public Component getRendererComponent(final int row, final int col,
			final TableRow tableRow, final Column column,
			final Component rendererComponent) {
		// Editability is reset before each cell so that an editable earlier cell does not carry
		// over to this one.
		primaryPanel.setEditable(false);
		Component component = rendererComponent;

		// The do/while(false) lets the missing-column, missing-row and null-order checks break
		// straight to the return, leaving rendererComponent unwrapped.
		do {
			if (column == null || tableRow == null || ValueHolder.isNull(tableRow.getOrder())) {
				break;
			}

			// Border and decoration are reset for every cell, because fill methods such as
			// fillBooleanPanel and fillOrderStatusPanel change them.
			primaryPanel.setBorder(CELL_BORDER);
			primaryPanel.setDecoration(FlowLineDecoration.NONE);
			switch (column.getId()) {
				case 3130:
					component = fillSimplePanel(rendererComponent, primaryPanel, column.isLineStart());
					break;
				case 3190:
					component = fillRendererPanel(tableRow, rendererComponent, primaryPanel, column.isLineStart());
					break;
				case 3220:
					component = fillTextPanel(tableRow, rendererComponent, primaryPanel, column.isLineStart());
					break;
				case 3230:
				case 3240:
					component = fillStatusPanel(column, tableRow, rendererComponent, primaryPanel, column.isLineStart());
					break;
				case 3642:
					component = fillMarkPanel(tableRow.getOrder(), rendererComponent, primaryPanel, column.isLineStart());
					break;
				case 3900:
					break;
				case 3912:
				case 3916:
				case 3917:
					component = fillOrderStatusPanel(tableRow.getOrder(), rendererComponent, primaryPanel, column.isLineStart());
					break;
				case 3915:
					component = fillPricePanel(tableRow.getOrder(), rendererComponent, primaryPanel, column.isLineStart());
					break;
				default:
					// Ids not listed fall through here. A column with an on/off attribute gets a
					// caption, and any other column is treated as a possible arrow or decoration
					// column.
					final Attribute attribute = findBooleanAttribute(column);
					if (attribute != null) {
						component = fillBooleanPanel(attribute, column, rendererComponent, primaryPanel, column.isLineStart());
					}
					else {
						component = fillDecorationPanel(column, rendererComponent, primaryPanel);
					}
					break;
			}
			// Only OrderColumn instances carry an editable flag; id 3900 keeps the false set at
			// the top.
			if (column.getId() != 3900 && column instanceof OrderColumn) {
				primaryPanel.setEditable(((OrderColumn) column).isEditable());
			}
		} while (false);

		return component;
	}

	/**
	 * The on/off attribute of the column: the one a BooleanAttributeColumn shows, else the first
	 * BooleanAttribute of Attributes.ALL whose id equals the column id; other columns give null.
	 * (The attributes of this build's on/off columns are plain Attributes, so the column is asked
	 * first.)
	 */
	private static Attribute findBooleanAttribute(final Column column) {
		if (column instanceof BooleanAttributeColumn) {
			return ((BooleanAttributeColumn) column).getAttribute();
		}
		if (column instanceof AttributeColumn) {
			final int columnId = column.getId();
			// The first matching attribute wins, and Attributes.ALL is scanned again on every
			// call.
			for (final Attribute attribute : Attributes.ALL) {
				if (attribute.getId() == columnId && attribute instanceof BooleanAttribute) {
					return (BooleanAttribute) attribute;
				}
			}
		}
		return null;
	}

	@Override
	public Component getAttributeRendererComponent(final int row, final int col,
			final TableRow tableRow, final Column column,
			final Component rendererComponent) {
		// Returns rendererComponent unchanged unless the column has an on/off attribute and the
		// row holds an order.
		Component component = rendererComponent;
		if (column != null && tableRow != null && !ValueHolder.isNull(tableRow.getOrder())) {
			final Attribute booleanAttribute = findBooleanAttribute(column);
			if (booleanAttribute != null) {
				secondaryPanel.setBorder(CELL_BORDER);
				secondaryPanel.setDecoration(FlowLineDecoration.NONE);
				component = fillBooleanPanel(booleanAttribute, column, rendererComponent, secondaryPanel, column.isLineStart());
			}
		}
		return component;
	}

	/**
	 * Only a JLabel whose text Logger.isEmpty reports as empty counts. Any other component counts
	 * as having text.
	 */
	private static boolean hasEmptyText(final Component panel){
		if (panel instanceof JLabel){
			final String text = ((JLabel) panel).getText();
			if (Logger.isEmpty(text)){
				return true;
			}
		} 
		return false;
	}
	
	private Component fillTextPanel(final TableRow row, final Component component,
			final FlowLineCellPanel panel, final boolean lineStart) {
		Component cellRenderer = component;
		clearRendererOpaque(cellRenderer);

		final ValueHolder holder = row.getOrder();
		if (!holder.getOrderKind().appliesTo(holder)) {
			panel.getLabel().setText(null);
		}
		else {
			panel.getLabel().setText(ExerciseTags.ORDER_KIND_CAPTION.text());
		}
		if (!Logger.isEmpty(panel.getLabel().getText())) {
			panel.removeAll();
			panel.setRenderer(component);
			// At the start of a line, a visible value stands alone without the caption. Elsewhere,
			// or when the value is empty, the caption panel goes on the left.
			if (lineStart && !hasEmptyText(component)) {
				panel.add(component, BorderLayout.EAST);
			}
			else {
				panel.add(panel.getLabelPanel(), BorderLayout.WEST);
				// The value counts as present if the aux price is valid or a limit price string is
				// non-empty.
				boolean haveText = Logger.isValid(holder.getAuxPrice());
				if (!haveText) {
					haveText = Logger.isNotEmpty(holder.getPrice(OrderPriceType.LIMIT_PRICE));
				}
				if (!haveText) {
					final OrderKind jcod = holder.getOrderKind();
					if (jcod == OrderKind.MARKET || jcod == OrderKind.MARKET_ON_CLOSE) {
						panel.getLabel().setText(ExerciseTags.MARKET_CAPTION.text());
						setLabelText(component, ZERO_PRICE_TEXT);
					}
					// Without a price the value is grayed. Market and market-on-close orders also
					// get the market caption with 0.00.
					component.setForeground(Color.gray);
 
					Insets insets = panel.getInsets();
					if (insets != null) {
						// Keeps the current top and bottom insets but narrows the sides to 3
						// pixels.
						panel.setBorder(new javax.swing.border.EmptyBorder(insets.top, 3, insets.bottom, 3));
					}
					panel.add(component, BorderLayout.EAST);
				}
				else {
					panel.add(component, BorderLayout.EAST);
				}
			}
			cellRenderer = panel;
		}
		return cellRenderer;
	}

	private void setLabelText(final Component component, final String text) {
			// Components other than a JLabel are left untouched.
			Component cellRenderer = component;
			if (cellRenderer instanceof JLabel) {
				((JLabel) cellRenderer).setText(text);
			}
	}
	
	private Component fillStatusPanel(final Column column, final TableRow tableRow,
			final Component component, final FlowLineCellPanel panel,
			final boolean lineStart) {
		Component cellRenderer = component;

		clearRendererOpaque(cellRenderer);

		ValueHolder holder = tableRow.getOrder();
		OrderKind jcod = holder.getOrderKind();
		// Orders that are not price-based are returned without a caption panel.
		if (!jcod.isPriceBased()) {
			return cellRenderer;
		}
		panel.removeAll();
		boolean grayed = false;
		panel.getLabel().setText(null);
		// Column 3240 forces the stop caption for any price-based kind. Kinds not named in this
		// chain leave the label null, so the renderer is returned alone.
		if (jcod == OrderKind.STOP || jcod == OrderKind.STOP_LIMIT || column.getId() == 3240) {
			// A stop order with a valid trigger value and a stop price is shown as triggered:
			// trigger caption, 0.00 and gray text.
			if (jcod == OrderKind.STOP && Logger.isValid(holder.getTriggerValue())
					&& Logger.isNotEmpty(holder.getPrice(OrderPriceType.STOP_PRICE))) {
				panel.getLabel().setText(ExerciseTags.STOP_TRIGGER_CAPTION.text());
				setLabelText(component, ZERO_PRICE_TEXT);
				grayed = true;
			}
			else {
				panel.getLabel().setText(ExerciseTags.STOP_CAPTION.text());
			}
		}
		else if (jcod == OrderKind.TRAIL) {
			panel.getLabel().setText(ExerciseTags.TRAIL_CAPTION.text());
		}
		else if (jcod == OrderKind.PEG_MID) {
			panel.getLabel().setText(ExerciseTags.PEG_CAPTION.text().toUpperCase());
		}
		else if (jcod == OrderKind.PEG_PRIMARY) {
			panel.getLabel().setText(ExerciseTags.PEG_CAPTION.text().toUpperCase());
		}
		if (Logger.isNotEmpty(panel.getLabel().getText())) {
			panel.removeAll();
			panel.setRenderer(component);
			if (grayed) {
				component.setForeground(Color.GRAY);
			}
			Insets panelBorderInsets = panel.getInsets();
			if (panelBorderInsets == null) {
				panelBorderInsets = new Insets(0, 0, 0, 0);
			}
			else {
				panelBorderInsets = panel.getInsets();
			}
			Insets componentBorderInsets;

			if (!(component instanceof JComponent)) {
				componentBorderInsets = new Insets(0, 0, 0, 0);
			}
			else {
				componentBorderInsets = ((JComponent) component).getInsets();
			}
			if (!lineStart) {
				panel.add(panel.getLabelPanel(), BorderLayout.WEST);
			}
			else if (hasEmptyText(component)) {
				panel.add(panel.getLabelPanel(), BorderLayout.WEST);
			}
			else if (column.getWidth() > panel.getPreferredSize().width
							+ panelBorderInsets.left + panelBorderInsets.right
							+ component.getPreferredSize().width
							+ componentBorderInsets.left
							+ componentBorderInsets.right + 8) {
				panel.add(panel.getLabelPanel(), BorderLayout.WEST);
			}
			panel.add(component, BorderLayout.EAST);
			cellRenderer = panel;
		}
		return cellRenderer;
	}

	private Component fillSimplePanel(final Component component, final FlowLineCellPanel flowLineRenderer, final boolean lineStart) {
		clearRendererOpaque(component);
		flowLineRenderer.getLabel().setText(ExerciseTags.FIELD_CAPTION.text().toUpperCase());
		flowLineRenderer.removeAll();
		flowLineRenderer.setRenderer(component);
		// Same placement rule as the other fill methods: no caption at line start unless the value
		// is empty.
		if (!lineStart || hasEmptyText(component)) {
			flowLineRenderer.add(flowLineRenderer.getLabelPanel(), BorderLayout.WEST);
		}
		flowLineRenderer.add(component, BorderLayout.EAST);
		return flowLineRenderer;
	}

	/**
	 * The component is cast to TextRenderer below, so this column's renderer must be one. The
	 * layout is built before the text changes, so hasEmptyText sees the original text.
	 */
	private Component fillRendererPanel(final TableRow tableRow, final Component component, final FlowLineCellPanel panel, final boolean lineStart) {
		Component cellRenderer = component;

		TextRenderer textRenderer = null;

		clearRendererOpaque(cellRenderer);
		panel.removeAll();
		panel.setRenderer(cellRenderer);

		if (lineStart) {
			if (hasEmptyText(component)) {
				panel.add(panel.getLabelPanel(), BorderLayout.WEST);
			}
			panel.add(cellRenderer, BorderLayout.EAST);
		}
		else {
			panel.add(panel.getLabelPanel(), BorderLayout.WEST);
			panel.add(cellRenderer, BorderLayout.EAST);
		}
		textRenderer = (TextRenderer) cellRenderer;
		// Sweep orders show the sweep caption with an empty value.
		if (tableRow.getOrder().getAttributes().isSweep()) {
			panel.getLabel().setText(ExerciseTags.SWEEP_CAPTION.text());
			textRenderer.setText("");
		}
		else {
			// A cross level of Integer.MAX_VALUE means no cross, shown as a gray "--".
			boolean sweepCross = tableRow.getOrder().getAttributes().getCrossLevel() != Integer.MAX_VALUE;
			panel.getLabel().setText(sweepCross ? ExerciseTags.CROSS_CAPTION.text() :
					ExerciseTags.NO_CROSS_CAPTION.text());
			if (!sweepCross) {
				textRenderer.setText("--");
				textRenderer.setForeground(Color.GRAY);
			}
		}
		cellRenderer = panel;
		return cellRenderer;
	}

	private Component fillBooleanPanel(final Attribute attribute, final Column column, final Component component, final FlowLineCellPanel panel, final boolean lineStart) {
		clearRendererOpaque(component);
		// The caption comes from the column when it is a BooleanAttributeColumn, else from a
		// BooleanAttribute's caption tag, else from the attribute's plain label.
		String label = (column instanceof BooleanAttributeColumn) ? ((BooleanAttributeColumn) column).getCaptionTag().text()
				: (attribute instanceof BooleanAttribute ? ((BooleanAttribute) attribute).getCaptionTag() : attribute.getLabel()).text();
		// A warning is logged whenever the attribute was found through the Attributes.ALL scan
		// rather than from the column.
		if (!(column instanceof BooleanAttributeColumn)) {
			Logger.warning("Boolean attribute is not covered by BooleanAttributeColumn:" + attribute + " column:" + column);
		}

		panel.getLabel().setText(label);
		panel.removeAll();
		panel.setRenderer(component);
		if (lineStart) {
			if (hasEmptyText(component)) {
				panel.add(panel.getLabelPanel(), BorderLayout.WEST);
			}
			panel.add(component, BorderLayout.EAST);
		}
		else {
			panel.add(panel.getLabelPanel(), BorderLayout.WEST);
			panel.add(component, BorderLayout.EAST);
		}
		// Replaces the CELL_BORDER set by the caller: 4 pixels on the left only. The component
		// must be a JComponent for the casts below.
		panel.setBorder(ATTRIBUTE_BORDER);
		((JComponent) component).setOpaque(false);
		((JComponent) component).setBorder(null);
		return panel;
	}

	private void clearRendererOpaque(final Component component) {
		// Only TextRenderer components are made transparent; other components keep their opacity.
		if (component instanceof TextRenderer) {
			((TextRenderer) component).setOpaque(false);
		}
	}

	private String getOrderStatusText(ValueHolder order){
		// Returns an empty string unless childFilter matches. A child matching
		// hedgeTypeThreeFilter gets the hedge caption. One not matching hedgeTypeOneFilter gets
		// the child caption. One matching hedgeTypeOneFilter gets the child caption only if its
		// handle is a combo.
		String label = "";
		if (OrderGroup.childFilter.matches(order)){
			if (OrderGroup.hedgeTypeThreeFilter.matches(order)) {
				label = ExerciseTags.HEDGE_CAPTION.text();
			}
			else if (!OrderGroup.hedgeTypeOneFilter.matches(order)) {
				label = ExerciseTags.CHILD_CAPTION.text();
			} 
			else if (order.getHandle().isCombo()) {
				label = ExerciseTags.CHILD_CAPTION.text();
			}
		}
		
		return label;
	}

	private Component fillOrderStatusPanel(final ValueHolder order, final Component component, FlowLineCellPanel panel, final boolean lineStart) {
		String label = null;
		Component cellRenderer = null;

		clearRendererOpaque(component);

		label = getOrderStatusText(order);
		panel.getLabel().setText(label);

		panel.removeAll();
		final JPanel decorationPanel = FontUtil.wrapInPanel(component);

		// With a caption, the wrapped value goes on the right with ARROW_CELL_BORDER. Without one,
		// it goes on the left with no border set here. In both cases the cell gets the
		// choice-arrow decoration.
		if (Logger.isNotEmpty(label)) {
			panel.setRenderer(component);
			if (!lineStart || hasEmptyText(component)) {
				panel.add(panel.getLabelPanel(), BorderLayout.WEST);
			}
			panel.add(decorationPanel, BorderLayout.EAST);
			decorationPanel.setBorder(ARROW_CELL_BORDER);
		}
		else {
			panel.add(decorationPanel, BorderLayout.WEST);
		}
		((JComponent) component).setOpaque(false);
		panel.setDecoration(FlowLineDecoration.CHOICE_ARROW);
		cellRenderer = panel;
		return cellRenderer;
	}

	private Component fillPricePanel(final ValueHolder order, final Component component,
			final FlowLineCellPanel panel, final boolean lineStart) {
		Component cellRenderer = component;
		clearRendererOpaque(cellRenderer);

		panel.getLabel().setText(order.getAttributes().getOffsetAmount() == Double.MAX_VALUE ?
				ExerciseTags.NO_OFFSET_CAPTION.text() : ExerciseTags.OFFSET_CAPTION.text());
		panel.removeAll();

		final JPanel decorationPanel = FontUtil.wrapInPanel(component);
		panel.setRenderer(cellRenderer);
		// An order with no offset (Double.MAX_VALUE) has its value drawn light gray.
		if (order.getAttributes().getOffsetAmount() == Double.MAX_VALUE) {
			cellRenderer.setForeground(Color.LIGHT_GRAY);
		}
		if (!lineStart) {
			panel.add(panel.getLabelPanel(), BorderLayout.WEST);
		}
		else if (hasEmptyText(component)) {
			panel.add(panel.getLabelPanel(), BorderLayout.WEST);
		}
		panel.add(decorationPanel, BorderLayout.EAST);
		decorationPanel.setBorder(PRICE_BORDER);
		cellRenderer = component;
		((JComponent) cellRenderer).setOpaque(false);
		return panel;
	}

	private Component fillMarkPanel(final ValueHolder order, final Component component, final FlowLineCellPanel panel, final boolean lineStart) {
		clearRendererOpaque(component);

		// The caption is set only when the value is empty. Leftover caption text from an earlier
		// cell is never shown, because the caption panel is added only in that case and only away
		// from line start.
		boolean line = hasEmptyText(component);
	 
		if (line){
			panel.getLabel().setText(ExerciseTags.EMPTY_VALUE_CAPTION.text().toUpperCase());
		}
		
		panel.removeAll();
		final JPanel decorationPanel = FontUtil.wrapInPanel(component);

		panel.setRenderer(component);
		// Unlike the other fill methods, an empty value at line start gets no caption.
		if (!lineStart){
			if (line){
				panel.add(panel.getLabelPanel(), BorderLayout.WEST);
			} 
		} 
		
		panel.add(decorationPanel, BorderLayout.EAST);
		decorationPanel.setBorder(PRICE_BORDER);
		((JComponent) component).setOpaque(false);
		return panel;
	}

	private Component fillDecorationPanel(final Column column, final Component component, final FlowLineCellPanel panel) {
		// The value is placed on the left. Columns that are neither arrow nor decoration columns
		// keep the NONE decoration set by the caller.
		Component cellRenderer;
		FlowLineDecoration decoration = null;
		clearRendererOpaque(component);
		panel.removeAll();
		panel.add(component, BorderLayout.WEST);
		if (column instanceof FlowLineArrowColumn) {
			final FlowLineArrowColumn arrowColumn = (FlowLineArrowColumn) column;
			decoration = arrowColumn.getFlowLineDecoration();
		}
		else if (column instanceof FlowLineDecorationColumn) {
			final FlowLineDecorationColumn decorationColumn = (FlowLineDecorationColumn) column;
			decoration = decorationColumn.getFlowLineDecoration();
		}
		if (decoration == null) {
			cellRenderer = panel;
		}
		else {
			panel.setDecoration(decoration);
			// Only the choice arrow adds the arrow component on the right; other decorations are
			// only recorded on the panel.
			if (decoration == FlowLineDecoration.CHOICE_ARROW) {
				panel.add(panel.getArrowComponent(), BorderLayout.EAST);
			}
			cellRenderer = panel;
		}
		return cellRenderer;
	}
}
