/*
 * Lays out an order ticket panel: a top row with the ticket header and a button strip, west and
 * east columns holding the key handler's left and right controls, and an order table beneath them.
 * Quotes, fonts, refreshes and resets passed in are forwarded to the header and the table, and
 * handled events go to the PersistentOrderTicket context. The constructor registers the listeners
 * it needs, and destroy removes them and destroys the owned parts. Most branches read the shared
 * static PersistentOrderTicket.flag, so behaviour depends on its value at call time.
 */
package trader.permticket.embed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import feature.configure.plugins.generic.ConfigKeys;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.Position2;

import jcolumn.PositionColumn;

import pelbetec.HotkeyEvent;
import pelbetec.HotkeyMouseEvent;

import veldaren.table.sparse.SparseListener;
import veldaren.table.sparse.TableContainer;
import veldaren.wintab.WintabBorderLayout;
import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabPreferences;

import trader.action.OrderAction;
import trader.common.FontUtil;
import trader.common.quote.Quote;
import trader.permticket.flowline.OrderTablePanel;
import trader.permticket.header.TicketHeader;

import obtator.jutils.DebugFlags;
import obtator.trader.common.Destroyable;
import obtator.trader.common.Spacing;

public class TicketPanel extends JPanel implements Destroyable, EventHandler, TableContainer {
	private static final int rowHeight = 16;
	public static final Color blackColor = Color.BLACK;
	public static final Color whiteColor = Color.WHITE;
	private static final int spacerWidth = 3;
	private final PersistentOrderTicket context;
	/**
	 * Owns the left, right and compact control groups that refreshPanels places in the west and
	 * east columns; destroyed together with this panel.
	 */
	private final TicketKeyHandler controls;
	private final PresetButtons presetButtons;
	/**
	 * Null unless flag was false and the application's extra-controls feature was enabled at
	 * construction.
	 */
	private final ExtraControlsPanel extraPanel;
	private final JPanel centerPanel;
	private final SpacedPanel buttonPanel;
	private OrderTablePanel flowline;
	private TicketHeader header;
	private final JPanel westPanel;
	private final JPanel eastPanel;
	private final JComponent bottomPanel;
	private SparseListener sparseModel;
	private Quote quote;
	private MouseListener mouseListener;
	private Quote secondaryQuote;
	private WintabColorSchemaStyle colorStyle;
	/**
	 * Last rowsCompact value laid out by refreshPanels; null until the first layout, so that first
	 * call always proceeds.
	 */
	private Boolean expanded;
	private final StateListener stateListener;

	public TicketKeyHandler getControls() {
		return this.controls;
	}

	public PersistentOrderTicket getContext() {
		return this.context;
	}

	private ClientContext getApplication() {
		return ClientContext.getInstance();
	}

	private boolean isAvailable() {
		return this.getApplication().getFeatures().isExtraControlsEnabled();
	}

	/**
	 * Listeners that take this are created first, then the key handler, the preset buttons and the
	 * optional extra panel from the context. The button strip and side columns follow, then the
	 * order table and header. Only with flag false are the bottom and top panels added to the
	 * center and the sparse, mouse and state listeners registered.
	 */
	public TicketPanel(PersistentOrderTicket context, WintabPreferences preferences, Font font, WintabColorSchemaStyle colorStyle) {
		this.buttonPanel = new SpacedPanel(this);
		this.westPanel = new JPanel(new WintabBorderLayout());
		this.eastPanel = new JPanel(new WintabBorderLayout());
		this.bottomPanel = new JPanel(new WintabBorderLayout());
		this.sparseModel = new TicketSparseListener(this);
		this.stateListener = new FlowLineEventHandler(this);
		boolean flag = PersistentOrderTicket.flag;
		this.context = context;
		this.colorStyle = colorStyle;
		this.controls = new TicketKeyHandler(context);
		this.presetButtons = new PresetButtons(context);
		if(!flag&&  isAvailable() ) {
			this.extraPanel = new ExtraControlsPanel(context);
		} else {
			this.extraPanel = null;
		}
		JPanel topPanel = new JPanel();
		Component topPanelSpacer = Box.createHorizontalStrut(Spacing.GAP.width);
		// The IBIS_BLACK style makes the containers transparent so the black background set
		// further down shows through.
		if(!flag&&  colorStyle == WintabColorSchemaStyle.IBIS_BLACK ) {
			this.westPanel.setOpaque(false);
			this.eastPanel.setOpaque(false);
			topPanel.setOpaque(false);
			this.buttonPanel.setOpaque(false);
			((JComponent) topPanelSpacer).setOpaque(false);
		} else if(flag) {
			((JComponent) topPanelSpacer).setOpaque(false);
		}
		JComponent leftButton = this.presetButtons.getLeftButton();
		leftButton.setAlignmentX(0.0F);
		leftButton.setBorder(new EmptyBorder(1, 0, 2, 2));
		// The strip order is extra panel, left preset button, spacer, then the right button;
		// ExtraPanelListener is given this panel together with the left button.
		if(!flag) {
			if(this.extraPanel != null ) {
				this.buttonPanel.add(this.extraPanel);
				this.extraPanel.addComponentListener( new ExtraPanelListener(this, leftButton));
			}
			this.buttonPanel.add(leftButton);
			this.buttonPanel.add(topPanelSpacer);
		}
		// With flag true, the extra panel takes the right preset button's slot in the strip.
		JComponent rightButton = flag ? this.extraPanel : this.presetButtons.getRightButton();
		rightButton.setAlignmentX(0.0F);
		rightButton.setBorder(new EmptyBorder(1, 0, 2, 2));
		this.buttonPanel.add(rightButton);
		this.buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
		// This runs before centerPanel is assigned; refreshPanels touches only westPanel,
		// eastPanel and the controls, which are already set.
		this.refreshPanels(this.context.isCompact(), font);
		this.getApplication().getConfigurator().createAction(ConfigKeys.TICKET_SECTION, ConfigKeys.TICKET_ITEM, null, ApplicationMode.TRADING);
		OrderAction   disPrefsAction = this.getApplication().getConfigurator().createAction(ConfigKeys.TICKET_SECTION, "Settings", null, ApplicationMode.TRADING);
		// Both the table and the header get a row height of 16, and the table is told whether rows
		// are compact.
		this.flowline = new OrderTablePanel(context.getOrderModel(), font, colorStyle, 16, this.context.isCompact(), new TicketPanelItem(this), null);
		this.header = new TicketHeader(context, preferences, this.getApplication().getPreferences(), font, colorStyle, disPrefsAction, 16);
		this.header.addHotkeyListener(new HotkeyListener(this));
		WintabBorderLayout borderLayout = new WintabBorderLayout();
		borderLayout.setStretch(true);
		topPanel.setLayout(borderLayout);
		topPanel.add(this.header, "West");
		topPanel.add(Box.createHorizontalStrut(3), "Center");
		topPanel.add(this.buttonPanel, "East");
		this.setLayout(new BorderLayout());
		this.centerPanel = new JPanel(new WintabBorderLayout());
		this.westPanel.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
		this.eastPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
		this.centerPanel.add(this.westPanel, "West");
		this.centerPanel.add(this.eastPanel, "East");
		this.bottomPanel.add(this.flowline, "South");
		this.bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
		if(!flag) {
			if(colorStyle == WintabColorSchemaStyle.IBIS_BLACK ) {
				this.bottomPanel.setOpaque(false);
				this.centerPanel.setOpaque(false);
				this.setBackground(blackColor);
			}
			this.centerPanel.add(this.bottomPanel, "Center");
			this.centerPanel.add(topPanel, "North");
			this.add(this.centerPanel, "Center");
			this.header.addSparseListener(this.sparseModel);
			topPanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
			this.centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));
			this.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
			this.mouseListener = new TicketMouseListener(this);
			this.addMouseListener(this.mouseListener);
			context.addListener(this.stateListener);
		}
		// When DebugFlags.active is set, the shared static flag is inverted after construction,
		// which changes the branches taken by all later code reading it, in this and in other
		// instances.
		if(DebugFlags.active) {
			flag = !flag;
			PersistentOrderTicket.flag = flag;
		}
	}

	/**
	 * Returns the width left for the table between the side columns, plus a fixed correction, and
	 * the bottom panel's height. Example, flag false and compact: center 300, west 80, east 90
	 * gives 300 - 80 - 90 + 5 = 135; not compact gives 300 - 80 - 90 - 6 = 124. With flag true,
	 * the correction is 1 when compact, else 0.
	 */
	public Dimension getAvailableSize() {
		boolean flag = PersistentOrderTicket.flag;
		int shift = this.context.isCompact() ? 1 : 0;
		int addedWidth = flag ? shift : ((shift != 0) ? 5 : -6);
		return new Dimension(this.centerPanel.getWidth() - this.westPanel.getWidth() - this.eastPanel.getWidth() + addedWidth, this.bottomPanel.getHeight());
	}

	/**
	 * Rebuilds the west and east columns from the controls for compact or full rows and reapplies
	 * the font. With flag false, it returns early when rowsCompact equals the last value and
	 * builds a new left flow panel; with flag true, the left controls go into this panel itself.
	 */
	private void refreshPanels(boolean rowsCompact, Font font) {
		boolean flag = PersistentOrderTicket.flag;
		JPanel leftFlowPanel = this;
		JPanel rightFlowPanel;
		if(!flag) {
			// nothing to do if the layout mode did not change
			if(this.expanded != null&&  this.expanded == rowsCompact ) {
				return;
			}
			this.expanded = rowsCompact;
			leftFlowPanel = FontUtil.createPanel(2);
		}
		rightFlowPanel = FontUtil.createPanel(2);
		if(!flag&&  this.colorStyle == WintabColorSchemaStyle.IBIS_BLACK ) {
			leftFlowPanel.setOpaque(false);
			rightFlowPanel.setOpaque(false);
		} else if(flag) {
			this.setOpaque(false);
		}
		// Compact rows use the compact left, extra and right groups and refresh them through
		// updateCompactControls; with flag true, the full groups are added as well.
		if(rowsCompact ) {
			leftFlowPanel.add(this.controls.getCompactLeftControls());
			leftFlowPanel.add(this.controls.getCompactExtraControls());
			this.controls.updateCompactControls();
			rightFlowPanel.add(this.controls.getCompactRightControls());
			if(flag) {
				leftFlowPanel.add(this.controls.getLeftControls());
				rightFlowPanel.add(this.controls.getRightControls());
			}
		} else {
			leftFlowPanel.add(this.controls.getLeftControls());
			rightFlowPanel.add(this.controls.getRightControls());
		}

		// Old content is cleared first so repeated calls don't stack flow panels in the columns.
		this.westPanel.removeAll();
		this.eastPanel.removeAll();
		this.westPanel.add(leftFlowPanel, "South");
		this.eastPanel.add(rightFlowPanel, "South");
		FontUtil.applyFont(font, this.westPanel);
		FontUtil.applyFont(font, this.eastPanel);
	}

	/**
	 * The same quote reaches both header and table; setSecondaryQuote does the same for the second
	 * quote.
	 */
	public void setQuote(Quote quote) {
		this.quote = quote;
		this.header.setQuote(quote);
		this.flowline.setQuote(this.quote);
	}

	public void setSecondaryQuote(Quote quote) {
		this.secondaryQuote = quote;
		this.header.setSecondaryQuote(quote);
		this.flowline.setSecondaryQuote(quote);
	}


	/**
	 * Removes the registered listeners, clears the quote and destroys owned parts; the extra panel
	 * and header are destroyed only with flag false.
	 */
	public void destroy() {
		this.context.removeListener(this.stateListener);
		this.removeMouseListener(this.mouseListener);
		this.quote = null;
		this.header.removeSparseListener(this.sparseModel);
		this.controls.destroy();
		this.presetButtons.destroy();
		boolean flag = PersistentOrderTicket.flag;
		if(!flag) {
			if(this.extraPanel != null ) {
				this.extraPanel.destroy();
			}
			this.header.destroy();
		}

		this.flowline.destroy();
	}

	/**
	 * With flag false, acts only on a HotkeyMouseEvent while the context is active. Action 4
	 * applies the bid price and action 5 the ask price when present. Action 14 applies the
	 * absolute position of the header's contract as size, so a position of -200 sets size 200.
	 * With flag true, action 4 applies that size.
	 */
	private void handleHotkey(HotkeyEvent bhe) {
		boolean flag = PersistentOrderTicket.flag;
		if(!flag&& !(bhe instanceof HotkeyMouseEvent) ) {
			return;
		}
		HotkeyMouseEvent hme = (HotkeyMouseEvent)bhe;
		if(!flag&& !this.context.isActive() ) {
			return;
		}
		Position2 sseData = this.context.getModel().getMarketData();
		if(!flag&&  hme.getAction() == 4&& sseData.hasBid() ) {
			this.flowline.applyPrice(sseData.getBid());
			return;
		}
		if(!flag&&  hme.getAction() == 5&& sseData.hasAsk() ) {
			this.flowline.applyPrice(sseData.getAsk());
			return;
		}
		if(hme.getAction() == (flag ? 4 : 14)) {
			double quantity = PositionColumn.positionOf(this.header.getContract());
			this.flowline.applySize(Math.abs(quantity));
		}
	}

	public void refreshFlowline() {
		this.flowline.refreshTable();
	}

	public void applyFont(Font font) {
		this.header.applyFont(font);
		this.flowline.setTableFont(font);
		FontUtil.applyFont(font, this.westPanel);
		FontUtil.applyFont(font, this.eastPanel);
		FontUtil.applyFont(font, this.buttonPanel);
	}

	public void refreshData() {
		this.header.refreshData();
		this.flowline.refreshTable();
	}

	public void reset() {
		this.header.reset();
		this.buttonPanel.revalidateParent();
		this.flowline.resetScrollSize();
	}

	public void setActive(boolean active) {
	}

	/**
	 * Events are not handled here but forwarded unchanged to the context.
	 */
	public void handleEvent(ValueHandle vh) {
		this.context.handleEvent(vh);
	}

	/**
	 * These static bridges expose private state and steps to other classes of this package.
	 */
	static void dispatchHotkey(TicketPanel panel, HotkeyEvent event) {
		panel.handleHotkey(event);
	}

	static SpacedPanel buttonPanelOf(TicketPanel panel) {
		return panel.buttonPanel;
	}

	static PersistentOrderTicket contextOf(TicketPanel panel) {
		return panel.context;
	}

	static JPanel westPanelOf(TicketPanel panel) {
		return panel.westPanel;
	}

	static void applyPanels(TicketPanel panel, boolean rowsCompact, Font font) {
		panel.refreshPanels(rowsCompact, font);
	}

	static OrderTablePanel flowlineOf(TicketPanel panel) {
		return panel.flowline;
	}

	static Quote quoteOf(TicketPanel panel) {
		return panel.quote;
	}

	static Quote secondaryQuoteOf(TicketPanel panel) {
		return panel.secondaryQuote;
	}

	static TicketHeader headerOf(TicketPanel panel) {
		return panel.header;
	}

	static ExtraControlsPanel extraPanelOf(TicketPanel panel) {
		return panel.extraPanel;
	}
}
