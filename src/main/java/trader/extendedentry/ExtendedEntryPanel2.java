/*
 * Swing panel for extended order entry: a content panel and a vertical button bar share the
 * panel's area under an OverlayLayout. Optional margin-check and save buttons sit in an action
 * panel at the bottom of the content. Through PanelEventListener it reacts to model resize
 * requests by recomputing visibility and borders and refreshing the enclosing anchored popup. Both
 * button handlers first run confirmCanClose. When the order processor is pending or refuses the
 * order, the window stays open and the processor's active attribute is re-applied to the matching
 * order table row, possibly only after a floating window closes. destroy removes the model
 * listener.
 */
package trader.extendedentry;

import jattrib.Attribute;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import jclient.ClientContext;
import jclient.ValueHolder;

import jtable.basic.OrderTable;

import veldaren.ActionButton;
import veldaren.table.sparse.SparseRowComponent;
import veldaren.wintab.WintabLayout;
import veldaren.wintab.WintabListener;

import jutils.ColorPalette;
import jutils.FloatingWindow;

import qmor.ap.AnchoredPopup;
import qmor.ap.ItemSource;

import trader.common.Colors;
import trader.common.quote.Quote;
import trader.common.tag.Tags;
import trader.extendedentry.attached.AttachedOrdersManager;
import trader.order.proc.ProcessingContext;
import trader.order.proc.ProcessorState;
import trader.permticket.embed.PersistentOrderTicket;
import trader.permticket.embed.TicketPanelItem;

import obtator.trader.common.Destroyable;
import obtator.trader.common.Sizes;
import obtator.trader.common.traverse.ComponentTraverser;

public class ExtendedEntryPanel2 extends JPanel implements Destroyable, SparseRowComponent {

	private static final int ROW_HEIGHT = 16;
	private static final int GAP_SIZE = 8;
	private static final int PANEL_HEIGHT = 25;
	
	/**
	 * These are the bottom insets for the button bar, chosen in updateBorders: one is the gap size
	 * and the other is the full panel height.
	 */
	private static final Border SMALL_BORDER = BorderFactory.createEmptyBorder(0, 0, GAP_SIZE, 0);
	private static final Border LARGE_BORDER = BorderFactory.createEmptyBorder(0, 0, PANEL_HEIGHT, 0);
	
	public Dimension getRowSize() { return new Dimension(0, ROW_HEIGHT); }
	
	final private ExtendedEntryModel model;
	
	private Rectangle bounds;
	
	private final JPanel buttonBar;
	
	private final JPanel contentPanel;
	private AttachedOrdersManager attached;
	private JPanel actionPanel;
	private JButton marginButton;
	private Action marginAction;
	private JButton saveButton;
	private Action saveAction;
	
	public JPanel getButtonBar() { return buttonBar; }
	
	public void setTargetBounds(Rectangle bounds) { 
		this.bounds = bounds; 
	}
	
	private final WintabListener modelListener = new PanelEventListener(this);
	private final OrderTable ticket;
	
	private MouseListener mouseListener;
	Quote quote;
	
	/** The manager of the attached-orders panel; null without one. */
	public AttachedOrdersManager getAttached() {
		return attached;
	}

	public void setAttached(AttachedOrdersManager attached) {
		this.attached = attached;
	}
	
	public ExtendedEntryPanel2(OrderTable ticket, ExtendedEntryModel model) {
		this.ticket = ticket;
		this.model = model;
		setBackground(ColorPalette.PANEL_BACKGROUND);
		setOpaque(true);
		this.model.addListener(modelListener);
		setLayout(new OverlayLayout(this));
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setOpaque(false);
		add(contentPanel);
		buttonBar = new JPanel();
		buttonBar.setBackground(ColorPalette.PANEL_BACKGROUND);
		buttonBar.setLayout(new BoxLayout(buttonBar, BoxLayout.PAGE_AXIS));
		add(buttonBar);
		mouseListener = new QuoteReleaseAdapter(this);
		addMouseListener(mouseListener);
	}
	
	public void setQuote(Quote quote) { this.quote = quote; }
	
	/**
	 * Returns null unless the table is a TicketPanelItem; otherwise returns the context of its
	 * permanent ticket.
	 */
	private PersistentOrderTicket getEmbeddedTicket() {
		final OrderTable t = ticket;
		if(!(t instanceof TicketPanelItem)) { return null; }
		return ((TicketPanelItem) t).getPermTicket().getContext();
	}
	
	/**
	 * Shows the action panel only when the embedded ticket has a one-sided action or a secondary
	 * side. Without an action panel or an embedded ticket, the current visibility is left
	 * unchanged.
	 */
	void updateVisibility() {
		final PersistentOrderTicket embedded = getEmbeddedTicket(); 
		if(actionPanel != null && embedded != null) { actionPanel.setVisible(embedded.oneSidedAction() || embedded.hasSecondarySide()); }
	}
	
	public void destroy() {
		model.removeListener(modelListener);
	}
	
	/**
	 * Creates a button only for each action found in the map; a null or empty map does nothing.
	 * The save button reads SAVE when the order is null or active, and SAVE_ORDER otherwise. When
	 * neither action exists, no action panel is made, and updateVisibility and updateBorders then
	 * leave everything unchanged.
	 */
	public void initButtons(ActionMap actionMap) {
		if(actionMap == null
		|| actionMap.size() <= 0) { return; }
		marginAction = actionMap.get(Tags.CHECK_MARGIN);
		if(marginAction != null) {
			ActionButton marginButton = new ActionButton(new OrderActionHandler(this));
			marginButton.setIcon(Colors.MARGIN.getIcon());
			marginButton.setText(Tags.CHECK_MARGIN_TEXT.text());
			styleButton(marginButton);
			this.marginButton = marginButton;
		}
		saveAction = actionMap.get(Tags.SAVE);
		if(saveAction != null) {
			ActionButton saveButton = new ActionButton(new AttachedActionHandler(this));
			saveButton.setIcon(Colors.SAVE.getIcon());
			if(ValueHolder.isNull(model.getOrder()) || model.getOrder().isActive()) {
				saveButton.setText(Tags.SAVE.text());
			} else {
				saveButton.setText(Tags.SAVE_ORDER.text());
			}
			styleButton(saveButton);
			this.saveButton = saveButton;
		}
		JPanel buttonPanel = null;
		if(marginButton != null || saveButton != null) { 
			// The grid has one row and two columns, with a horizontal gap equal to the standard
			// button width.
			buttonPanel = new JPanel(new GridLayout(1, 2, Sizes.BUTTON_SIZE.width, 0)); 
		}
		if(buttonPanel == null) { return; }
		buttonPanel.setOpaque(false);
		actionPanel = new JPanel(new WintabLayout());
		actionPanel.add(buttonPanel, BorderLayout.EAST);
		actionPanel.setOpaque(false);
		
		actionPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 1));
		if(marginButton != null) { buttonPanel.add(marginButton); }
		if(saveButton != null) { buttonPanel.add(saveButton); }
		updateVisibility();
		updateBorders();
	}
	
	/**
	 * The font is bold and one point smaller than the panel's own font.
	 */
	private void styleButton(ActionButton muteButton) {
		muteButton.setBackground(ColorPalette.BUTTON_BACKGROUND);
		muteButton.setBorder(new RoundedBorder(ColorPalette.BUTTON_BORDER));
		muteButton.setForeground(ColorPalette.BUTTON_FOREGROUND);
		muteButton.setFont(getFont().deriveFont(Font.BOLD, getFont().getSize() - 1f));
	}
	
	/**
	 * Does nothing until initButtons has created the action panel. With attached orders present,
	 * the content gets a left inset. The button bar's bottom border is none when the action panel
	 * is hidden and LARGE without attached orders. With attached orders, it is SMALL unless the
	 * attached manager's active type is stop loss, in which case it is LARGE.
	 */
	void updateBorders() {
		if(actionPanel == null) { return; }
		if(attached != null) {
			contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 4 + 50 + Sizes.LABEL_SIZE.width, 0, 0));
		}
		contentPanel.add(actionPanel, BorderLayout.SOUTH);
		buttonBar.setBorder(!actionPanel.isVisible() ? null 
				                                     : attached == null ? LARGE_BORDER
				                                    		            : (attached.getActiveType() != AttachedOrdersManager.stopLossType ? SMALL_BORDER 
            				                                                                                                                  : LARGE_BORDER));
	}
	
	/**
	 * Like onSave, this hides the whole ancestor window before forwarding the event to the mapped
	 * action, and does nothing if confirmCanClose refuses.
	 */
	void onCheckMarging(ActionEvent ev) {
		if(!confirmCanClose()) { return; }
		SwingUtilities.getWindowAncestor(this).setVisible(false);
		marginAction.actionPerformed(ev);
	}
	
	void onSave(ActionEvent ev) {
		if(!confirmCanClose()) { return; }
		SwingUtilities.getWindowAncestor(this).setVisible(false);
		saveAction.actionPerformed(ev);
	}
	
	
	
	// Returns true only when the processor accepts this order; otherwise the pending attribute
	// is re-applied to the order row, deferred until a floating window owned by the ticket closes.
	private boolean confirmCanClose() {
		final ProcessorState orderState = ClientContext.getInstance().getOrderManager().getProcessorState();
		// A pending state or a refused order falls through, and the processor's active order is
		// then taken and cleared even when nothing ends up re-applied.
		if(!orderState.isPending() && ClientContext.getInstance().getOrderManager().getProcessorState().accepts(model.getOrder())) { return true; }
		final ProcessingContext activeOrder = orderState.getActiveOrder();
		orderState.clearActiveOrder();
		if(activeOrder == null) { return false; }
		if(!ValueHolder.isNull(activeOrder.getOrder())) {
			if(activeOrder.getAttribute() != null) {
				final Window ancestorW = SwingUtilities.getWindowAncestor(this);
				if(ancestorW != null) {
					// Only the first owned FloatingWindow is watched; when there is none, the
					// attribute is applied at once.
					Window flo = null;
					final Window[] ws = ancestorW.getOwnedWindows();
					if(ws != null && ws.length > 0) {
						for(Window w : ws) {
							if(w instanceof FloatingWindow) {
								flo = w;
								break;
							}
						}
					}
					if(flo != null) {
						// The handler carries this panel, the ancestor window and the active order
						// for the later re-application.
						flo.addWindowListener(new WindowCloseHandler(this, ancestorW, activeOrder));
					} else {
						this.applyAttribute(activeOrder);
					}
				} 
			}
		}
		return false;
	}
	
	/**
	 * Walks this panel's component tree with an AttributeApplier, whose flag limits the result to
	 * at most one clicked order table cell.
	 */
	void applyAttribute(ProcessingContext activeOrder) {
		final Attribute attribute = activeOrder.getAttribute();
		ComponentTraverser.traverse(new AttributeApplier(this, attribute, activeOrder), this).run();
	}
	
	/**
	 * Does nothing outside a showing AnchoredPopup. Otherwise the layout is invalidated and the
	 * popup gets an empty item array; PanelEventListener calls this after each resize request.
	 */
	void onResizeRequest() {
		final AnchoredPopup p = AnchoredPopup.findPopupAncestor(this);
		if(p == null) { return; }
		if(!p.isShowing()) { return; }
		invalidate();
		p.setItems(new ItemSource[0]);
	}
}
