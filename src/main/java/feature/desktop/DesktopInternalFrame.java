/*
 * Wraps a DockableWindow owner as an internal frame on its desktop pane and manages its whole life
 * there. The constructor derives a registry key from the owner's type and id, then either
 * registers DockableContent owners with the desktop host or attaches other owners through the
 * frame UI. Bounds flow through the setBounds override, which records restoreBounds while not
 * maximized and drops storedBounds unless applyBounds set the adjusting flag. Maximize requests
 * pass from setMaximum to animateMaximize to applyMaximize, with the glass pane carrying the
 * animation. detachTo hands the root UI and content pane back to the owner window before dispose.
 * Resize helpers turn the root UI's preferred size into allowed directions and clamped rectangles.
 */
package feature.desktop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyVetoException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.InternalFrameUI;

import jclient.ClientWindow;
import jclient.DockableContent;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyTarget;

import belvalio.InternalFrameConfiguration;
import belvalio.WindowConfiguration;
import belvalio.WindowConfigurationMap;

import veldaren.plaf.BladeRootPaneUI;
import veldaren.plaf.LayoutRegistry;
import veldaren.plaf.ToolWindow;
import veldaren.plaf.FrameRootUI;
import veldaren.attention.AttentionAnimator;
import veldaren.plaf.blade.BladeDisposable;
import obtator.veldaren.LockedFrame;

import jutils.Logger;

import trader.tab.TradingTab;
import trader.action.ActionHandler;
import trader.action.ActionSource;
import trader.common.factory.FactoryItem;
import trader.common.hotkey.HotkeyBinding;
import pelbetec.selection.SelectionProvider;
import pelbetec.selection.SelectionSource;
import obtator.desktop.DesktopAware;

/**
 * Hotkey, selection and action lookups are answered by delegating to the wrapped owner window.
 */
public final class DesktopInternalFrame extends JInternalFrame implements HotkeyTarget,
                                                                                        SelectionSource,
                                                                                        ActionSource,
                                                                                        DesktopAware {
    private static final int UNIT_STEP = 1;
    private static final int RESIZE_MARGIN = 6;
    /**
     * Gap kept on every side of a maximized frame inside its parent; a 1000x700 parent gives
     * maximized bounds (20,20,960,660).
     */
    private static final int EDGE_MARGIN = 20;
    /**
     * Caps both the minimum height limit and the minimum width limit for detached owners at 50
     * pixels.
     */
    private static final int MIN_CONTENT_HEIGHT = 50;
    private static final int TITLE_GAP = 5;
    /**
     * Widens the resize insets and shrinks the header hit area so a thin outer strip stays a
     * resize edge.
     */
    private static final int BORDER_INSET = 2;
    /**
     * Padding added to the frame insets to widen the band that isOnResizeEdge treats as the
     * border.
     */
    private static final Insets extraInsets = new Insets(2, 10, 10, 10);
    private static final Point originPoint = new Point(0, 0);

    /**
     * The wrapped window; whether it is a DockableContent decides registration, hit testing and
     * minimum height.
     */
    private final DockableWindow owner;
    /**
     * Fixed at construction; releaseDesktop later unregisters the frame from the window registry
     * under this key.
     */
    private final String configKey;
    /**
     * Overlay added to the main window's layered pane only while a maximize or restore animation
     * runs.
     */
    private final JComponent glassPane = new GlassPane(this);
    /**
     * Insertion ordered and guarded by synchronizing on the set itself; firing iterates a copy, so
     * listeners can register or unregister during a callback.
     */
    private final Set focusListeners = new LinkedHashSet();
    /**
     * Set by the first dispose call so later calls return at once.
     */
    private boolean disposed;
    /**
     * Last bounds set while not maximized; it restores a maximized frame and is what
     * saveConfiguration stores.
     */
    private Rectangle restoreBounds;
    /**
     * True only while applyBounds runs, which tells setBounds to keep storedBounds.
     */
    private boolean adjusting;
    /**
     * Bounds passed in through applyBounds; any other setBounds call clears it back to null.
     */
    private FrameBounds storedBounds;
    /**
     * Last state passed to repaintBorder, kept apart from isMaximum so the border repaints only on
     * a change.
     */
    private boolean maximized;

    /**
     * Reached through the owner's desktop; it can be null, which dispose and releaseDesktop check
     * for.
     */
    protected MainWindow getWorkspace() {
        return owner.getDesktop().getWindow();
    }

    protected DesktopPane getDesktopHost() {
        return owner.getDesktop().getDesktopPanel();
    }

    /**
     * The cast holds because setUI below installs a JtsDragFriendlyFrameUI whatever UI it is
     * given.
     */
    private JtsDragFriendlyFrameUI getFrameUI() {
        return (JtsDragFriendlyFrameUI) getUI();
    }

    public MouseInputListener getMouseHandler() {
        return getFrameUI().getMouseHandler();
    }

    protected boolean isClientOwned() {
        return owner instanceof DockableContent;
    }

    /**
     * Returns the stored object itself, which moveBy mutates and reapplies, or a fresh copy of the
     * current bounds when none is stored.
     */
    protected FrameBounds getRestoreBounds() {
        if (storedBounds == null) {
            return new FrameBounds(getBounds());
        }
        return storedBounds;
    }

    public String getConfigKey() {
        return configKey;
    }

    /**
     * The frame can be resized only while maximizing is disabled on the desktop.
     */
    @Override
    public boolean isResizable() {
        return !owner.getDesktop().isMaximizeEnabled();
    }

    public boolean isDetached() {
        return !isClientOwned();
    }

    public void focusFrame() {
        super.requestFocus();
    }

    protected void setAdjusting(boolean val) {
        adjusting = val;
    }

    public DesktopInternalFrame(String title, DockableWindow owner) {
        // Makes the frame resizable, closable, maximizable and iconifiable; the JInternalFrame
        // constructor also installs the UI through setUI, so getFrameUI works below.
        super(title, true, true, true, true);

        this.owner = owner;

        // The key is built before registration so it exists once the frame is on the desktop.
        this.configKey = WindowConfigurationMap.buildKey(this.owner.getWindowType(),
                this.owner.getWindowId());
        if (isClientOwned()) {
            getDesktopHost().addDockable((DockableContent) owner);
        } else {
            getFrameUI().attachOwner(this.owner);
        }

        setBorder(new FrameBorder(this));
    }

    /**
     * Returns early when the state has not changed; otherwise repaints only the four border strips
     * instead of the whole frame.
     */
    public void repaintBorder(boolean maximized) {
        if (this.maximized == maximized) {
            return;
        }
        this.maximized = maximized;
        Insets insets = getInsets();
        repaint(0, 0, getWidth(), insets.top);
        repaint(0, 0, insets.left, getHeight());
        repaint(getWidth() - insets.right, 0, insets.right, getHeight());
        repaint(0, getHeight() - insets.bottom, getWidth(), insets.bottom);
    }

    /**
     * Top, left and right grow by BORDER_INSET while bottom stays; insets (5,5,5,5) become
     * (7,7,5,7).
     */
    public Insets getResizeInsets() {
        Insets insets = getInsets();
        return new Insets(insets.top +
                BORDER_INSET,
                insets.left +
                        BORDER_INSET,
                insets.bottom,
                insets.right +
                        BORDER_INSET);
    }

    /**
     * Insets (5,5,5,5) become (7,15,15,15) with the extra padding.
     */
    public Insets getPaddedInsets() {
        Insets insets = getInsets();
        return new Insets(insets.top + extraInsets.top,
                insets.left + extraInsets.left, insets.bottom +
                extraInsets.bottom, insets.right + extraInsets.right);
    }

    /**
     * A point counts as an edge when it is inside the frame, not over content, and outside the
     * inner rectangle left after removing the padded insets plus one pixel.
     */
    public boolean isOnResizeEdge(MouseEvent e) {
        Point pt = e.getPoint();
        if (isOverContent(pt)) {
            return false;
        }
        Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
        if (!r.contains(pt)) {
            return false;
        }
        Insets insets = getPaddedInsets();
        // For a 200x100 frame with padded insets (7,15,15,15) the inner rectangle becomes x 16,
        // width 169, y 8, height 77, so (5,50) is an edge.
        r.x += insets.left +
                1;
        r.width -= insets.right +
                insets.left +
                1;
        r.y += insets.top +
                1;
        r.height -= insets.bottom +
                insets.top +
                1;
        // When the frame is smaller than its padded insets the inner rectangle is negative and any
        // point in the frame is an edge.
        if (r.width < 0) {
            return true;
        }
        if (r.height < 0) {
            return true;
        }
        return r.contains(pt) == false;
    }

    /**
     * Points on the header panel of a detached owner, or on a selectable control or label, count
     * as content so clicks there are not taken as resizing.
     */
    public boolean isOverContent(Point pt) {
        Component comp = this;

        if (!isClientOwned()) {
            JPanel headerPanel = getFrameUI().getHeaderPanel();
            Point pt2 = SwingUtilities.convertPoint(
                    this, pt, headerPanel);
            // The hit area starts BORDER_INSET in from the left and top and is 2*BORDER_INSET
            // narrower, leaving the outer strips to resizing.
            Rectangle r = new Rectangle(BORDER_INSET, BORDER_INSET,
                    headerPanel.getWidth() - 2 * BORDER_INSET, headerPanel.getHeight());
            if (r.contains(pt2) == true) {
                return true;
            }
        }

        // Outside any child this returns null, which fails both instanceof checks below and yields
        // false.
        comp = SwingUtilities.getDeepestComponentAt(comp, pt.x, pt.y);

        boolean isItemSel = comp instanceof ItemSelectable;

        if (isItemSel == true) {
            return true;
        }

        boolean isLabel = comp instanceof JLabel;

        if (isLabel == true) {
            return true;
        }

        return false;
    }

    public void bringToFront() {
        super.toFront();
    }

    public Component getFocusedComponent() {
        return super.getFocusOwner();
    }

    /**
     * JComponent content gets a black matte border sized by the owner's frame insets; any existing
     * border becomes the outer part of a compound, which reattach later strips back off.
     */
    @Override
    public void setContentPane(Container c) {
        if (!(c instanceof JComponent)) {
            super.setContentPane(c);
            return;
        }
        JComponent jc = (JComponent) c;

        Border border = jc.getBorder();
        Insets insets = this.owner.getFrameInsets();
        // Without owner insets the zero insets give a matte border of no width.
        if (insets == null) {
            insets = DockableWindow.zeroInsets;
        }
        Border border2 =
                BorderFactory.createMatteBorder(insets.top,
                        insets.left,
                        insets.bottom,
                        insets.right,
                        Color.black);

        if (border == null) {
            border = border2;
        } else {
            border = BorderFactory.createCompoundBorder(border, border2);
        }

        jc.setBorder(border);
        super.setContentPane(c);
    }

    /**
     * Without animation, or when maximizing is not permitted, the state is applied directly;
     * otherwise the glass pane animates between the restore bounds and the maximized area.
     */
    public void animateMaximize(boolean maximize, boolean animate) {
        if (!animate) {
            applyMaximize(maximize);
            return;
        }

        if (!canMaximize()) {
            // enableMaximize ở desktop hoặc maximize ở title bar bị disabled
            applyMaximize(maximize);
            return;
        }

        Rectangle oldBounds = getBounds();

        // Starts the animation from the last normal bounds even when the frame is currently
        // maximized.
        oldBounds.setBounds(restoreBounds);

        Point oldPosition = oldBounds.getLocation();
        // The start rectangle is expressed in screen coordinates.
        SwingUtilities.convertPointToScreen(oldPosition, getParent());
        oldBounds.setLocation(oldPosition);

        Rectangle maxBounds = new Rectangle();
        Rectangle bounds = getParent().getBounds();

        // The same area setBounds uses for a maximized frame: the parent's size less EDGE_MARGIN
        // on each side.
        maxBounds.setBounds(EDGE_MARGIN, EDGE_MARGIN,
                bounds.width - EDGE_MARGIN * 2,
                bounds.height - EDGE_MARGIN * 2);

        // Converted from parent coordinates to layered pane coordinates so the glass pane covers
        // the same area on screen.
        maxBounds.setLocation(SwingUtilities.convertPoint(getParent(),
                maxBounds.getLocation(),
                getWorkspace().getLayeredPane()));

        glassPane.setBounds(maxBounds);
        getWorkspace().getLayeredPane().add(glassPane);

        // A restore is applied here before the animation starts; a maximize is not applied by this
        // method.
        if (!maximize) {
            applyMaximize(maximize);
        }
        AnimationCallback cb = new AnimationCallback(this, maximize);
        AttentionAnimator.animate(glassPane, oldBounds, cb, true, maximize);
    }

    private void applyMaximize(boolean maximize) {
        try {
            // only one frame on the desktop may be maximized at a time
            final DesktopInternalFrame maxFrame = getDesktopHost().getMaximizedFrame();
            if (maximize && maxFrame != null && maxFrame != this) {
                maxFrame.applyMaximize(false);
            }
            BladeRootPaneUI rootUi =
                (BladeRootPaneUI) owner.getRootPane().getUI();
            FrameRootUI ui = rootUi.getFrameRootUI();
            // The same three conditions canMaximize checks: not a LockedFrame, title bar allows it
            // and the desktop allows it.
            boolean b = !(owner instanceof LockedFrame) &&
                    ui.getTitleBar().isMaximizeEnabled() &&
                    owner.getDesktop().isMaximizeEnabled();
            // Restoring is never blocked; only maximizing is refused.
            if (maximize && !b) {
                // maximizing is not allowed for this frame
                return;
            }

            super.setMaximum(maximize);
            if (maximize) {
                // The zeros are ignored because isMaximum is now true, so the setBounds override
                // fills the parent less its margins.
                setBounds(0, 0, 0, 0);
                getDesktopHost().setMaximizedFrame(this);
            } else {
                // restoreBounds was not updated while maximized, so it still holds the bounds from
                // before maximizing.
                setBounds(restoreBounds);
                getDesktopHost().setMaximizedFrame(null);
            }
            ui.updateMaximizedState(isMaximum());
        } catch (PropertyVetoException pve) {
            Logger.warning("Error setting maximize on " +
                    getTitle());
        }
    }

    public boolean canMaximize() {
        BladeRootPaneUI ui = (BladeRootPaneUI) owner.getRootPane().getUI();
        FrameRootUI rootUi = ui.getFrameRootUI();
        return !(owner instanceof LockedFrame) &&
                rootUi.getTitleBar().isMaximizeEnabled() &&
                owner.getDesktop().isMaximizeEnabled();
    }

    /**
     * Calls to setMaximum take the animated path; applyMaximize avoids recursion by calling
     * super.setMaximum directly.
     */
    @Override
    public void setMaximum(boolean maximize) {
        animateMaximize(maximize, true);
    }

    /**
     * The adjusting flag makes the setBounds override keep fb as storedBounds.
     */
    protected void applyBounds(FrameBounds fb) {
        adjusting = true;
        setStoredBounds(fb);
        adjusting = false;
    }

    private void setStoredBounds(FrameBounds fb) {
        // Assigned before setBounds runs so the stored value is in place when the override checks
        // it.
        this.storedBounds = fb;
        setBounds(fb.getBounds());
    }

    /**
     * While maximized the arguments are ignored and restoreBounds is left alone; otherwise the new
     * bounds become restoreBounds.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        // stored bounds survive only moves made through applyBounds
        if (!adjusting) {
            storedBounds = null;
        }

        // A maximized frame needs a parent, whose size sets the bounds.
        if (isMaximum()) {
            Rectangle containerBounds = getParent().getBounds();
            super.setBounds(EDGE_MARGIN, EDGE_MARGIN,
                    containerBounds.width - EDGE_MARGIN * 2,
                    containerBounds.height - EDGE_MARGIN * 2);
            return;
        }

        super.setBounds(x, y, width, height);
        restoreBounds = getBounds();
    }

    public void unregisterFocusListener(WindowFocusListener l) {
        synchronized (focusListeners) {
            focusListeners.remove(l);
        }
    }

    public void registerFocusListener(WindowFocusListener l) {
        synchronized (focusListeners) {
            focusListeners.add(l);
        }
    }

    /**
     * Registered listeners are called from a snapshot first, then only those owner window
     * listeners that are FocusRelay instances.
     */
    public void fireFocusLost(WindowEvent e) {
        for (final Iterator iter = copyFocusListeners().iterator();
             iter.hasNext(); ) {
            WindowFocusListener l = (WindowFocusListener) iter.next();
            l.windowLostFocus(e);
        }
        for (final WindowFocusListener l : owner.getWindowFocusListeners()) {
            if (l instanceof FocusRelay) {
                l.windowLostFocus(e);
            }
        }
    }

    /**
     * Same order as fireFocusLost: snapshot listeners first, then the owner's FocusRelay
     * listeners.
     */
    public void fireFocusGained(WindowEvent e) {
        for (final Iterator iter = copyFocusListeners().iterator();
             iter.hasNext(); ) {
            WindowFocusListener l = (WindowFocusListener) iter.next();
            l.windowGainedFocus(e);
        }
        for (final WindowFocusListener l : owner.getWindowFocusListeners()) {
            if (l instanceof FocusRelay) {
                l.windowGainedFocus(e);
            }
        }
    }

    /**
     * The copy is taken under the lock and iterated outside it, so callbacks never run while
     * holding the lock.
     */
    private Set copyFocusListeners() {
        Set result = new LinkedHashSet();
        synchronized (focusListeners) {
            result.addAll(focusListeners);
        }
        return result;
    }

    /**
     * Client owned frames use 5; others the smaller of 50 and the content's minimum height, so 30
     * gives 30 and 120 gives 50.
     */
    private int getMinFrameHeight() {
        if (isClientOwned()) {
            return 5;
        } else {
            return Math.min(MIN_CONTENT_HEIGHT,
                    getContentPane().getMinimumSize().height);
        }
    }

    private int getMaxFrameHeight() {
        return Integer.MAX_VALUE;
    }

    /**
     * The argument is ignored; a new JtsDragFriendlyFrameUI bound to this frame is always
     * installed.
     */
    @Override
    public void setUI(InternalFrameUI ui) {
        super.setUI(new JtsDragFriendlyFrameUI(this));
    }

    /**
     * With client true only the frame is disposed; otherwise the content goes back to the owner at
     * the origin, the owner becomes standalone and is released by factory id or disposed.
     * Exceptions are logged and not rethrown.
     */
    public void destroy(boolean client) {
        try {
            if (client == true) {
                dispose();
            } else {
                resetBounds();
                owner.setStandalone(true);

                if (owner instanceof FactoryItem) {
                    ((FactoryItem) owner).release(
                            owner.getFactoryId());
                } else {
                    owner.dispose();
                }
            }
        } catch (Exception e) {
            Logger.logException("Could not destroy: " +
                    getTitle() +
                    " internal frame", e);
        }
    }

    /**
     * Without a desktop host the configuration is left untouched.
     */
    public void saveConfiguration(WindowConfiguration wc) {
        if (getDesktopHost() != null) {
            Rectangle r = getScreenBounds();
            wc.setX(r.x);
            wc.setY(r.y);
            wc.setWidth(r.width);
            wc.setHeight(r.height);
        }
    }

    private Rectangle getScreenBounds() {
        return toScreenBounds(restoreBounds);
    }

    /**
     * Converts a location relative to the desktop host to the screen and extends the rectangle up
     * by the owner's title height; bounds (10,40,300,200) on a host at screen (100,100) with title
     * 24 give (110,116,300,224).
     */
    private Rectangle toScreenBounds(Rectangle bounds) {
        Point pt = new Point(bounds.getLocation());
        SwingUtilities.convertPointToScreen(pt, getDesktopHost());
        int bh = owner.getLayoutState().getTitleHeight();

        return new Rectangle(pt.x, pt.y - bh,
                bounds.width, bounds.height +
                bh);
    }

    public boolean isSelectedFrame() {
        return getDesktopHost().getSelectedFrame() == this;
    }

    /**
     * Normal bounds are always stored; maximized bounds only while maximized, by growing the
     * current bounds back by EDGE_MARGIN on each side to the parent's full area.
     */
    public InternalFrameConfiguration createConfiguration() {
        InternalFrameConfiguration config =
                new InternalFrameConfiguration();

        config.setNormalBounds(getScreenBounds());

        if (isMaximum()) {
            Rectangle bounds = getBounds();
            bounds.x -= EDGE_MARGIN;
            bounds.y -= EDGE_MARGIN;
            bounds.width += EDGE_MARGIN * 2;
            bounds.height += EDGE_MARGIN * 2;
            config.setMaximizedBounds(toScreenBounds(bounds));
        }

        return config;
    }

    /**
     * Runs once; the listeners are cleared and the desktop released first. The removal, desktop
     * deactivation and layout refresh happen only on the event dispatch thread.
     */
    @Override
    public void dispose() {
        if (disposed) {
            return;
        }

        synchronized (focusListeners) {
            focusListeners.clear();
        }

        disposed = true;

        releaseDesktop();

        if (SwingUtilities.isEventDispatchThread()) {
            final DesktopPane desktop = getDesktopHost();
            if (desktop != null) {
                desktop.remove(this);
            }

            // Bounds are read after removal and passed to the host so it can react to the freed
            // area.
            Rectangle r = getBounds();

            final MainWindow mainWindow = getWorkspace();
            // The desktop is not deactivated while the main window itself is closing.
            if (mainWindow != null && mainWindow.isClosing() == false) {
                mainWindow.setDesktopActive(false);
            }

            if (desktop != null) {
                desktop.frameRemoved(r);
            }

            LayoutRegistry.getInstance().refresh();
        }

        super.dispose();

        if (getDesktopHost() != null) {
            // The host's selection is cleared only when it still points at this frame.
            if (getDesktopHost().getSelectedFrame() == this) {
                getDesktopHost().setSelectedFrame(null);
            }
            ((BladeRootPaneUI) getRootPane().getUI()).uninstallUI(getRootPane());
        } else {
            ((BladeRootPaneUI) getRootPane().getUI()).uninstallUI(getRootPane());
        }

        try {
            finalize();
        } catch (Throwable t) {
            Logger.exception(t);
        }
    }

    /**
     * The owner is marked detached even when there is no main window to unregister from.
     */
    protected void releaseDesktop() {
        owner.setAttachedToDesktop(false);

        if (getWorkspace() == null) {
            return;
        }
        getWorkspace().getWindowRegistry().unregister(configKey);
    }

    public HotkeyBinding getHotkeyBinding() {
        return HotkeyAction.bindingFor(owner);
    }

    public SelectionProvider getSelectionProvider() {
        return HotkeyAction.selectionProviderFor(owner);
    }

    public DockableWindow getContent() {
        return owner;
    }

    /**
     * Returns null when the owner does not provide actions.
     */
    public ActionHandler getActionHandler() {
        if (owner instanceof ActionSource == false) {
            return null;
        }

        return ((ActionSource) owner).getActionHandler();
    }

    public TradingTab getTradingTab() {
        return owner instanceof TradingTab ? (TradingTab) owner : null;
    }

    /**
     * Space left for content is the rectangle less the root UI's preferred size, two borders and
     * TITLE_GAP; height 300, preferred 100 and margin 4 give 300-(100+10+5)=185, which allows
     * vertical resizing.
     */
    public ResizeEnum getResizeMode(Rectangle r) {
        ResizeEnum retVal = ResizeEnum.NONE;

        boolean allowResizeBottom = false;
        boolean allowResizeRight = false;
        BladeRootPaneUI rootUi =
            (BladeRootPaneUI) getRootPane().getUI();
        Dimension dim = rootUi.getFrameRootUI().getPreferredSize();
        int parentMargin = rootUi.getBorderSize();
        int spaceAvailableHeight =
                (r.height -
                        (dim.height +
                                2 *
                                        (parentMargin +
                                                1) + TITLE_GAP));
        int spaceAvailableWidth =
                (r.width -
                        (dim.width +
                                2 *
                                        (parentMargin +
                                                1) + TITLE_GAP));

        allowResizeBottom = spaceAvailableHeight >=
                getMinFrameHeight() &&
                spaceAvailableHeight <=
                        getMaxFrameHeight();
        allowResizeRight = spaceAvailableWidth >=
                getMinWidthLimit() &&
                spaceAvailableWidth <=
                        getMaxWidthLimit();

        if (allowResizeBottom && allowResizeRight) {
            retVal = ResizeEnum.ALLOW_BOTH;
        } else if (allowResizeBottom) {
            retVal = ResizeEnum.ALLOW_Y;
        } else if (allowResizeRight) {
            retVal = ResizeEnum.ALLOW_X;
        }

        return retVal;
    }

    /**
     * Preferred root UI size plus two borders plus the minimum limit; preferred height 30, border
     * 4 and a client owned frame give 30+10+5=45.
     */
    protected Dimension computeMinimumSize() {
        BladeRootPaneUI ui = (BladeRootPaneUI) getRootPane().getUI();
        Dimension contentSize = ui.getFrameRootUI().getPreferredSize();
        int borderSize = (ui.getBorderSize() + 1) * 2;

        int minHeight = contentSize.height + borderSize +
                getMinFrameHeight();
        int minWidth = contentSize.width + borderSize + getMinWidthLimit();

        return new Dimension(minWidth, minHeight);
    }

    /**
     * Uses the main window's root UI for border and title bar; preferred 300x200, border 4 and
     * title 24 give 309x233.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension result = super.getPreferredSize();
        BladeRootPaneUI ui =
            (BladeRootPaneUI) getWorkspace().getRootPane().getUI();

        int borderWidth = (ui.getBorderSize() + 1) * 2;

        return new Dimension(result.width + borderWidth -
                1, result.height + ui.getTitleBarHeight() +
                borderWidth - 1);
    }

    @Override
    public Dimension getMinimumSize() {
        return computeMinimumSize();
    }

    /**
     * maxH is the height left for content; if it falls outside the limits the height is reset from
     * the limit and the start height, otherwise the rectangle is returned unchanged.
     */
    public Rectangle clampHeight(Rectangle startBounds, Rectangle currentBounds) {
        BladeRootPaneUI ui = (BladeRootPaneUI) getRootPane().getUI();
        Dimension contentSize = ui.getFrameRootUI().getPreferredSize();
        int borderSize = (ui.getBorderSize() + 1) * 2;
        int minH =
                contentSize.height + borderSize;
        int maxH = currentBounds.height - minH;
        Rectangle copy = new Rectangle(currentBounds);

        VALID:
        {
            if (maxH < getMinFrameHeight()) {
                copy.height =
                        Math.max(contentSize.height +
                                getMinFrameHeight() + borderSize, startBounds.height);
                break VALID;
            }

            if (maxH > getMaxFrameHeight()) {
                copy.height =
                        Math.min(contentSize.height +
                                getMaxFrameHeight() + borderSize, startBounds.height);
                break VALID;
            }

            return copy;
        }

        // When the top edge moved, the bottom stays pinned: content 40, border 10, limit 5, start
        // (y 50, h 100), current (y 98, h 52) give height 100 and y 98+52-100=50.
        if (startBounds.y !=
                currentBounds.y && startBounds.height != 0) {
            copy.y =
                    currentBounds.y +
                            currentBounds.height -
                            copy.height;
        } else {
            copy.y = startBounds.y;
        }

        return copy;
    }

    /**
     * Mirrors clampHeight for widths, with the left edge standing in for the top.
     */
    public Rectangle clampWidth(Rectangle startBounds, Rectangle currentBounds) {
        BladeRootPaneUI ui = (BladeRootPaneUI) getRootPane().getUI();
        Dimension contentSize = ui.getFrameRootUI().getPreferredSize();
        int borderSize = (ui.getBorderSize() + 1) * 2;
        int minW =
                contentSize.width + borderSize;
        int maxW = currentBounds.width - minW;
        Rectangle copy = new Rectangle(currentBounds);

        VALID:
        {
            if (maxW < getMinWidthLimit()) {
                copy.width =
                        Math.max(contentSize.width + getMinWidthLimit() + borderSize,
                                startBounds.width);
                break VALID;
            }

            if (maxW > getMaxWidthLimit()) {
                copy.width =
                        Math.min(contentSize.width + getMaxWidthLimit() + borderSize,
                                startBounds.width);
                break VALID;
            }

            return copy;
        }

        // When the left edge moved, the right edge stays pinned by deriving x from the current
        // right side and the clamped width.
        if (startBounds.x !=
                currentBounds.x && startBounds.width != 0) {
            copy.x =
                    currentBounds.x +
                            currentBounds.width -
                            copy.width;
        } else {
            copy.x = startBounds.x;
        }

        return copy;
    }

    /**
     * The width limit uses the same 50 pixel cap as the height limit.
     */
    private int getMinWidthLimit() {
        return Math.min(MIN_CONTENT_HEIGHT,
                getContentPane().getMinimumSize().width);
    }

    private int getMaxWidthLimit() {
        return Integer.MAX_VALUE;
    }

    /**
     * Hands the content back to the owner at loc, takes the frame off the host, restores docking,
     * layout and blade state, shows the owner and finally disposes the frame.
     */
    public void detachTo(Point loc) {
        reattach(loc, false);

        getDesktopHost().remove(this);
        getDesktopHost().invalidate();
        getDesktopHost().revalidate();
        getDesktopHost().repaint();
        owner.setStandalone(true);

        // Only a ToolWindow that still has a dock target gets its docking restored.
        boolean isToolWindow = owner instanceof ToolWindow ?
                ((ToolWindow) owner).getDockTarget() != null :
                false;
        if (isToolWindow) {
            ((ToolWindow) owner).restoreDocking();
        }

        boolean isClientWindow = owner instanceof ClientWindow;
        if (isClientWindow) {
            LayoutRegistry.getInstance().addClientWindow((ClientWindow) owner);
        }

        boolean isBladeDisposable = owner instanceof BladeDisposable;
        if (isBladeDisposable) {
            ((BladeDisposable) owner).releaseBlade();
        }
        LayoutRegistry.getInstance().refresh();

        owner.resetFrame();
        owner.showWindow(true);

        dispose();
    }

    /**
     * With reset false this is a real detach that releases the desktop and calls onDetached;
     * resetBounds passes true to hand the content back only.
     */
    private void reattach(final Point loc, final boolean reset) {
        if (reset == false) {
            releaseDesktop();
        }

        // hand the root UI and content pane back to the owner window
        BladeRootPaneUI rootUI = (BladeRootPaneUI) owner.getRootPane().getUI();
        FrameRootUI ui = rootUI.getFrameRootUI();
        ui.attachTo(owner.getRootPane());

        ui.relayout();

        rootUI.installControls();
        rootUI.updateLayout();

        owner.setTitle(getTitle());
        // The owner window takes the given location and the frame's current size.
        owner.setBounds(new Rectangle(loc, getSize()));
        if (owner.getContentPane() instanceof JComponent) {
            JComponent jc = (JComponent) owner.getContentPane();
            // Undoes setContentPane: a compound keeps its outer, original border, and a plain
            // matte border is removed.
            if (jc.getBorder() instanceof CompoundBorder) {
                jc.setBorder(((CompoundBorder) jc.getBorder()).getOutsideBorder());
            } else {
                jc.setBorder(null);
            }
        }

        owner.setContentPane(getContentPane());

        if (reset == false) {
            owner.onDetached();
        }

        // Signals listeners on the root UI that the owner left the desktop.
        ui.firePropertyChange("attached_to_desktop",
                true, false);
    }

    /**
     * Mutates the restore bounds and reapplies them through applyBounds so storedBounds survives;
     * (10,10) moved by (5,-3) becomes (15,7).
     */
    protected void moveBy(final int deltaX, final int deltaY) {
        FrameBounds fb = getRestoreBounds();
        fb.x +=
                deltaX;
        fb.y +=
                deltaY;

        applyBounds(fb);
    }

    /**
     * Moves the owner window opposite to pt; an owner at (100,100) with pt (10,20) ends at
     * (90,80).
     */
    protected void shiftContent(Point pt) {
        Rectangle bounds = owner.getBounds();
        bounds.x -= pt.x;
        bounds.y -= pt.y;
        owner.setBounds(bounds);
    }

    protected void resetBounds() {
        reattach(originPoint, true);
    }

    /**
     * After packing, the desktop host gets the packed bounds to place the frame; this needs a
     * non-null host.
     */
    @Override
    public void pack() {
        super.pack();
        getDesktopHost().placeFrame(getBounds());
    }

    public Window getOwnerWindow() {
        return getContent();
    }

}
