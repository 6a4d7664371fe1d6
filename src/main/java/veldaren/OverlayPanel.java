package veldaren;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import jclient.ClientContext;
import jtoolbar.ButtonHolder;
import veldaren.border.BorderConfigurable;
import veldaren.plaf.ThemeKeyAware;
import jutils.Logger;
import jutils.health.HealthMonitor;
import feature.selector.menu.PopupStyle;
import obtator.jutils.thread.DelayedRunner;
import obtator.trader.common.Destroyable;
import obtator.trader.common.traverse.FocusTracker;
import obtator.trader.common.traverse.FocusTrackerFactory;

/**
 * A panel displayed in the root pane's layered pane, positioned above or below an anchor component.
 */
public class OverlayPanel extends JPanel implements BorderConfigurable, Destroyable, ThemeKeyAware {

	/**
	 * Delay for the hide task's runner; it is shorter than the show delay, so a pending hide fires
	 * before a pending show would.
	 */
	private static final int HIDE_DELAY = 100;
	private static final int SHOW_DELAY = 200;
	/**
	 * Returned when no root pane is found, so callers get a zero-size rectangle instead of null.
	 */
	private static final Rectangle EMPTY_BOUNDS = new Rectangle(0, 0, 0, 0);
	public static final int DEFAULT_BORDER_WIDTH = 2;
	public static final int DEFAULT_GAP = 10;

	/**
	 * Layer of the layered pane the overlay and its connector are added to.
	 */
	private static final Integer POPUP_LAYER = new Integer(3);

	private final JComponent anchor; // Parent component providing location
	private final JPanel content; // Content component
	/**
	 * Built at field initialization, so during JPanel's own constructor this is still null; the
	 * setBorder and setBackground overrides check for that.
	 */
	private final JPanel connector = new OverlayConnector(null); // Connector component
	private final boolean displayBelow; // If true, display below anchor
	private int alignment = SwingConstants.CENTER;
	private int verticalGap = DEFAULT_GAP;
	private int horizontalMargin = 5;

	private ActionListener buttonListener; // Provides toggle support
	private PopupStyle handlerListener;
	private JLayeredPane layeredPane; // Our parent layered pane
	private AbstractButton button; // Optional button parent
	private final OverlayTransition transition = new OverlayTransition(this, this);
	private final FocusTracker traverser;

	private Color borderColor = UIManager.getColor("RootPane.unselectedBorderColor");
	private int borderWidth = DEFAULT_BORDER_WIDTH;
	private boolean borderShadow = false;

	private String themeKey = "";

	private OverlayHandler handler;

	private boolean shown;
	private final DelayedRunner showTimer = DelayedRunner.create(SHOW_DELAY, new OverlayShowTask(this));
	private final DelayedRunner hideTimer = DelayedRunner.create(HIDE_DELAY, new OverlayHideTask(this));
	private final MouseAdapter windowMouseListener = new OverlayWindowMouseHandler(this);
	/**
	 * The same instance is added to the anchor tree and the connector, so destroy can remove it by
	 * identity.
	 */
	private final MouseAdapter mouseHandler = new OverlayMouseHandler(this); // Shared by anchor and connector
	private ComponentAdapter resizeListener;
	private final FocusListener focusHandler = new OverlayFocusHandler(this);

	/**
	 * @return the displayBelow
	 */
	public boolean isDisplayBelow() {

		return displayBelow;

	}

	/**
	 * @param component Component to test against connector
	 * @return True if given component is the connector
	 */
	public boolean isConnector(Component component) {

		return connector == component;

	}

	/**
	 * The width of the connecting arrow from this panel to the anchor.
	 * 
	 * @return The width of the connecting arrow from this panel to the anchor
	 */
	public int getConnectorWidth() {

		return connector.getSize().width;

	}

	/**
	 * The x position of the connecting arrow from this panel to the anchor.
	 * 
	 * @return The x position of the connecting arrow from this panel to the anchor
	 */
	public int getConnectorX() {

		return connector.getLocation().x;

	}

	public int getPanelX() {

		return getLocation().x;

	}

	public void setVerticalGap(int verticalGap) {

		this.verticalGap = verticalGap;

	}

	public void setHorizontalMargin(int horizontalMargin) {

		this.horizontalMargin = horizontalMargin;

	}

	public void setAlignment(int alignment) {

		this.alignment = alignment;

	}

	/**
	 * Construct us based on given content panel and anchor.
	 * 
	 * @param content Panel holding contents of this overlay
	 * @param anchor Component the overlay is positioned against
	 * @param displayBelow TRUE to display below anchor, FALSE to display above
	 */
	public OverlayPanel(JPanel content, JComponent anchor, boolean displayBelow) {

		this(content, anchor, displayBelow, null);

	}

	/**
	 * Construct us based on given content panel and anchor.
	 * 
	 * @param content Panel holding contents of this overlay
	 * @param anchor Component the overlay is positioned against
	 * @param displayBelow TRUE to display below anchor, FALSE to display above
	 * @param handler Handler for this overlay; if NULL, use the content panel if it supports the handler interface
	 */
	public OverlayPanel(JPanel content, JComponent anchor, boolean displayBelow, OverlayHandler handler) {

		this.anchor = anchor;
		this.content = content;
		this.displayBelow = displayBelow;
		setName("OverlayPanel");
		connector.setName("OverlayPanel.connector");

		setLayout(new BorderLayout());
		add(this.content, BorderLayout.CENTER);

		// The key is prefixed by the theme key, the same way setThemeKey does it. The color may be
		// null if the key is not defined.
		setBackground(UIManager.getColor(getThemeKey() + "MenuItem" + ".background"));
		updateBorder();
		// Must start hidden: showOverlay returns early when visible, and toggleOverlay decides by
		// visibility.
		setVisible(false); // Start off hidden; caller's responsibility to 'show' us
		setSize(0, 0); // Give ourselves basic size, relying on caller to set actual size

		/*
		 * Track focus for this component and its descendants.
		 */
		traverser = FocusTrackerFactory.create(new OverlayFocusChangeHandler(this), this);
		// Tracking runs from construction until destroy stops it.
		traverser.start();

		/*
		 * A shared mouse listener on the anchor (and its descendants) and the connector.
		 */
		addMouseListenerRecursive(this.anchor, mouseHandler);
		connector.addMouseListener(mouseHandler);

		/*
		 * Provide click-to-toggle when the anchor is a button.
		 */
		initButtonListener();

		/*
		 * Register with the handler so it can show/hide us.
		 */
		setHandler(handler);

	}

	/**
	 * Detaches what the constructor and showing registered and stops focus tracking. It does not
	 * remove the panel or connector from the layered pane.
	 */
	public void destroy() {

		connector.removeMouseListener(mouseHandler);
		removeMouseListenerRecursive(anchor, mouseHandler);
		traverser.stop();
		if (buttonListener != null) {
			if (button != null) button.removeActionListener(buttonListener);
			buttonListener = null;
		}
		if (handler != null && handlerListener != null) {
			handler.removeHandlerListener(handlerListener);
			handler = null;
			handlerListener = null;
		}
		removeResizeListener();
		removeFocusListeners();
		removeWindowMouseListener();
		removeButtonListener();
		if (handler == null || handlerListener == null) return;
		handler.removeHandlerListener(handlerListener);

	}

	/**
	 * Set the border for this component as well as our connector component.
	 * 
	 * @param border The border
	 */
	@Override
	public void setBorder(Border border) {

		super.setBorder(border);
		// Null during the superclass constructor; see the connector field.
		if (connector != null) connector.setBorder(border);

	}

	private void updateBorder() {

		// A new border is built on every change, so color, width and shadow always render together
		// on both the panel and the connector.
		setBorder(new OverlayBorder(this, borderWidth, borderColor, borderShadow));

	}

	public void setBorderColor(Color borderColor) {

		this.borderColor = borderColor;
		updateBorder();

	}

	public void setBorderWidth(int borderWidth) {

		this.borderWidth = borderWidth;
		updateBorder();

	}

	public void setBorderShadow(boolean borderShadow) {

		this.borderShadow = borderShadow;
		updateBorder();

	}

	/**
	 * Add the given mouse adapter to the component and all its sub-components.
	 * 
	 * @param container The parent component
	 * @param listener MouseAdapter to associate with the component and all sub-components
	 */
	private static void addMouseListenerRecursive(Container container, MouseListener listener) {

		// Every Swing component is a Container, so the else branch only reaches plain AWT leaves.
		container.addMouseListener(listener);
		for (Component component : container.getComponents()) {
			if (component instanceof Container) {
				addMouseListenerRecursive((Container) component, listener);
			} else component.addMouseListener(listener);
		}

	}

	/**
	 * Remove the given mouse adapter from the component and all its sub-components.
	 * 
	 * @param container The parent component
	 * @param listener MouseAdapter to remove from the component and all sub-components
	 */
	private static void removeMouseListenerRecursive(Container container, MouseListener listener) {

		container.removeMouseListener(listener);
		for (Component component : container.getComponents()) {
			if (component instanceof Container) {
				removeMouseListenerRecursive((Container) component, listener);
			} else component.removeMouseListener(listener);
		}

	}

	/**
	 * Add the given focus listener to the component and all its focusable sub-components.
	 * 
	 * @param container The parent component
	 * @param listener FocusListener to associate with the component and all sub-components
	 */
	private static void addFocusListenerRecursive(Container container, FocusListener listener) {

		// Containers always get the listener; only non-container leaves are filtered by
		// focusability.
		container.addFocusListener(listener);
		for (Component component : container.getComponents()) {
			if (component instanceof Container) {
				addFocusListenerRecursive((Container) component, listener);
			} else if (component.isFocusable()) component.addFocusListener(listener);
		}

	}

	/**
	 * Remove the given focus listener from the component and all its focusable sub-components.
	 * 
	 * @param container The parent component
	 * @param listener FocusListener to remove from the component and all sub-components
	 */
	private static void removeFocusListenerRecursive(Container container, FocusListener listener) {

		container.removeFocusListener(listener);
		for (Component component : container.getComponents()) {
			if (component instanceof Container) {
				removeFocusListenerRecursive((Container) component, listener);
			} else if (component.isFocusable()) component.removeFocusListener(listener);
		}

	}

	/**
	 * Toggle the overlay when the anchor's button is pressed.
	 */
	private void initButtonListener() {

		if (anchor instanceof AbstractButton) {
			button = (AbstractButton) anchor;
		} else if (anchor instanceof ButtonHolder) {
			// getButton may return null, in which case no toggle listener is installed.
			button = ((ButtonHolder) anchor).getButton();
		}
		if (button == null) return;
		buttonListener = new OverlayButtonListener(this);
		button.addActionListener(buttonListener);

	}

	/**
	 * Toggles the overlay unless a transition is running.
	 */
	protected void toggleUnlessTransitioning() {

		// Clicks that arrive while a transition runs are ignored, so a press mid-animation does
		// not start the reverse direction.
		if (transition.isRunning()) return;
		toggleOverlay();

	}

	/**
	 * Completes a running transition.
	 * 
	 * @return True if a transition was running, false otherwise.
	 */
	protected boolean completeTransition() {

		if (transition.isRunning()) {
			transition.stop();
			// Ends in the direction the transition was heading.
			if (transition.isHiding()) finishHide(); else completeShow();
			return true;
		}

		return false;

	}

	private void removeButtonListener() {

		if (buttonListener == null) return;
		if (button == null) return;
		button.removeActionListener(buttonListener);
		buttonListener = null;

	}

	private void setHandler(OverlayHandler handler) {

		// An explicit handler wins; the content panel serves as the handler only when none is
		// given.
		if (handler == null) if (content instanceof OverlayHandler) handler = (OverlayHandler) content;
		this.handler = handler;
		if (this.handler == null) return;
		handlerListener = new OverlayHandlerListener(this);
		this.handler.addHandlerListener(handlerListener);

	}

	/**
	 * Returns bounds in layered-pane coordinates, or EMPTY_BOUNDS when this panel has no root
	 * pane.
	 */
	private Rectangle computePopupBounds() {
		/*
		 * Get the bounds of the anchor in the root pane's layered pane.
		 */
		JRootPane rootPane = SwingUtilities.getRootPane(this);
		if (rootPane == null) return EMPTY_BOUNDS;
		JLayeredPane layeredPane = rootPane.getLayeredPane();
		Rectangle bounds = anchor.getBounds();
		Rectangle layeredBounds = SwingUtilities.convertRectangle(anchor.getParent(), bounds, layeredPane);
		Dimension prefSize = getPreferredSize();
		Dimension layerSize = layeredPane.getSize();

		/*
		 * Align horizontally, keep within the margins, then place above or below the anchor.
		 */
		int x = layeredBounds.x + (layeredBounds.width - prefSize.width) / 2;
		if (alignment == SwingConstants.RIGHT) x = layeredBounds.x;
		else if (alignment == SwingConstants.LEFT) x = layeredBounds.x + layeredBounds.width - prefSize.width;
		// The left margin is checked first. With margin 5 and layer width 300, an x of 250 for
		// width 80 becomes 300 - 5 - 80 = 215. A panel wider than the layer minus both margins
		// overflows one edge.
		if (x < horizontalMargin) x = horizontalMargin;
		else if (x + prefSize.width > layerSize.width - horizontalMargin) x = layerSize.width - horizontalMargin - prefSize.width;
		// Not clamped vertically. Example: anchor y=40, height 20, gap 10 gives 70 below; with
		// height 100 it gives 40 - 10 - 100 = -70 above.
		int y = displayBelow ? layeredBounds.y + layeredBounds.height + verticalGap : layeredBounds.y - verticalGap - prefSize.height;

		return new Rectangle(x, y, prefSize.width, prefSize.height);

	}

	/**
	 * Spans the anchor's width and exactly the vertical gap, filling the space between the anchor
	 * and the panel.
	 */
	private Rectangle computeConnectorBounds() {

		JRootPane rootPane = SwingUtilities.getRootPane(anchor);
		if (rootPane == null) return EMPTY_BOUNDS;
		JLayeredPane layeredPane = rootPane.getLayeredPane();
		Rectangle bounds = anchor.getBounds();
		Rectangle layeredBounds = SwingUtilities.convertRectangle(anchor.getParent(), bounds, layeredPane);

		int y = displayBelow ? layeredBounds.y + layeredBounds.height : layeredBounds.y - verticalGap;

		return new Rectangle(layeredBounds.x, y, layeredBounds.width, verticalGap);

	}

	private void attachToLayeredPane() {

		/*
		 * If the layered pane has changed for this component, remove it from the old layer and attach to the new layer.
		 */
		JRootPane rootPane = SwingUtilities.getRootPane(anchor);
		if (rootPane == null) return;
		JLayeredPane layeredPane = rootPane.getLayeredPane();
		// Nothing to do if already attached to the anchor's current layered pane. Otherwise both
		// components move together so they always share a parent and layer.
		if (layeredPane == this.layeredPane) return;
		if (this.layeredPane != null) {
			this.layeredPane.remove(this);
			this.layeredPane.remove(connector);
		}
		layeredPane.add(this, POPUP_LAYER);
		layeredPane.add(connector, POPUP_LAYER);
		this.layeredPane = layeredPane;

	}

	public void showOverlay() {

		// No-op when already visible.
		if (isVisible()) return;

		// Attach first so the panel has a parent before the transition or finishShow acts on it.
		attachToLayeredPane();
		addWindowMouseListener();

		if (canShowOverlay()) {
			/*
			 * Notify the handler, then run the show transition.
			 */
			fireShowHandler();

			transition.startShow();
		} else finishShow();

	}

	/*
	 * Notifies the handler that the overlay is being shown.
	 */
	protected void fireShowHandler() {

		if (handler == null) return;
		// Handler failures are logged and swallowed so showing continues.
		try {
			handler.onShow();
		} catch (Exception e) {
			Logger.exception(e);
		}

	}

	protected void onOverlayDisplayed() {

		connector.setVisible(true);

		/*
		 * Focus our content if its window is focused, then validate before adding the resize listener.
		 */
		Window window = SwingUtilities.getWindowAncestor(content);
		if (window != null) {
			// Focus is only requested when the window already has focus, so showing does not pull
			// focus from another window.
			if (window.isFocused()) content.requestFocus();
			// validateTree must be called while holding the tree lock.
			synchronized (getTreeLock()) {
				validateTree();
			}
			// The resize listener is only added when the content is in a window; addResizeListener
			// ignores repeated calls.
			addResizeListener();
		}
		addFocusListeners();

	}

	public void hideOverlay() {

		if (!isVisible()) return;
		// The window listener is removed before the handler runs, even if the handler throws.
		removeWindowMouseListener();
		removeFocusListeners();
		try {
			if (handler != null) handler.onHide();
		} catch (Exception e) {
			Logger.exception(e);
		}
		if (canShowOverlay()) {
			transition.startHide();
		} else finishHide();

	}

	/**
	 * Runs the whole show transition in one go, from start to release, so the final state applies
	 * without animation.
	 */
	protected void finishShow() {

		fireShowHandler();

		completeShow();

	}

	private void completeShow() {

		transition.startShow();
		transition.finish();
		transition.reset();
		transition.release();
		OverlayTransition.afterShow(transition);

	}

	/**
	 * Hide counterpart of finishShow; unlike it, this does not notify the handler.
	 */
	protected void finishHide() {

		transition.startHide();

		transition.finish();
		transition.reset();
		transition.release();

	}

	protected void onOverlayHidden() {

		connector.setVisible(false);

	}

	public void toggleOverlay() {

		if (isVisible()) hideOverlay();
		else showOverlay();

	}

	/**
	 * Return TRUE if showing and hiding should run through the transition.
	 * 
	 * @return Return TRUE if showing and hiding should run through the transition
	 */
	private static boolean canShowOverlay() {

		// Both conditions must hold; otherwise show and hide skip the transition.
		return ClientContext.isInitialized() && HealthMonitor.isHealthy();

	}

	private void addFocusListeners() {

		addFocusListenerRecursive(this, focusHandler);

	}

	private void removeFocusListeners() {

		removeFocusListenerRecursive(this, focusHandler);

	}

	private void addWindowMouseListener() {

		Window window = SwingUtilities.getWindowAncestor(anchor);
		if (window == null) return;
		window.addMouseListener(windowMouseListener);

	}

	private void removeWindowMouseListener() {

		Window window = SwingUtilities.getWindowAncestor(anchor);
		// The window is looked up again from the anchor rather than stored.
		if (window == null) return;
		window.removeMouseListener(windowMouseListener);

	}

	@Override
	public void setBackground(Color background) {

		super.setBackground(background);
		// Null during the superclass constructor; see the connector field.
		if (connector != null) connector.setBackground(background);

	}

	private void addResizeListener() {

		if (resizeListener != null) return;
		resizeListener = new OverlayResizeHandler(this);
		content.addComponentListener(resizeListener);

	}

	private void removeResizeListener() {

		if (resizeListener == null) return;
		content.removeComponentListener(resizeListener);
		resizeListener = null;

	}

	public String getThemeKey() {

		return themeKey;

	}

	public void setThemeKey(String themeKey) {

		this.themeKey = themeKey;
		// Both colors may be null if the prefixed keys are not defined.
		setBackground(UIManager.getColor(getThemeKey() + "MenuItem" + ".background"));
		setBorderColor(UIManager.getColor(getThemeKey() + "PopupMenu" + ".borderColor"));

	}

}
