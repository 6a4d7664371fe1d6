/*
 * Lets a top-level client window be embedded in the desktop pane as a DesktopInternalFrame and
 * later returned to a standalone window. While listening is on, location changes reach
 * onLocationChanged, which asks the layout helper for snap bounds. With the optional snap delay,
 * it waits through anchorPoint and boundsTimer until the window stops moving, then dockAt moves
 * the content pane into a new internal frame. While frame is non-null, pack and setVisible(true)
 * are redirected to it, and returnFromFrame and dispose undo the docking. Package-level static
 * methods at the end expose private state to other classes in this package.
 */
package feature.desktop;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.SwingUtilities;

import feature.messages.MessageManager;

import jclient.ClientContext;
import jclient.DockableContent;
import jclient.ExemptWindow;

import belvalio.UpgradeHistory;

import veldaren.plaf.BladeRootPaneUI;
import veldaren.plaf.InternalFrameSupport;
import veldaren.plaf.LayoutRegistry;

import jutils.Logger;

import obtator.desktop.DesktopFrame;
import obtator.desktop.SnapType;
import obtator.desktop.SpreadRangeException;
import obtator.jclient.ClientFrame;
import obtator.jutils.thread.DelayedRunner;

public abstract class DockableWindow extends ClientFrame implements InternalFrameSupport {

   /**
    * Shared default returned by getFrameInsets.
    */
   protected static final Insets zeroInsets = new Insets(0,0,0,0);

   /**
    * Registered by setListening both as a global AWT mouse-event listener and as a component
    * listener on this window, and removed in dispose.
    */
   private final FrameComponentListener focusListener = new FrameComponentListener(this, null);

   /**
    * Only read and written through isIgnoringEvents and setIgnoringEvents.
    */
   private boolean ignoreEvents;

   /**
    * Last bounds passed to setBounds, seeded in the constructor; treated as screen coordinates by
    * getLocalBounds.
    */
   private final Rectangle savedBounds = new Rectangle();

   /**
    * Restarted in onLocationChanged each time the window has moved away from anchorPoint while the
    * snap delay is on; cancelled there when no snap bounds are found, and in dispose.
    */
   private final DelayedRunner boundsTimer =
      DelayedRunner.create(1000, new BoundsCheckTask(this));

   /**
    * Restarted by resetSnapTimer, which also clears snapPending; cancelled in dispose.
    */
   private final DelayedRunner stateTimer =
      DelayedRunner.create(500, new StateCheckTask(this));

   /**
    * Restarted through startRestoreTimer when a snapped layout has a pending snap; cancelled in
    * dispose.
    */
   private final DelayedRunner restoreTimer =
      DelayedRunner.create(1000, new RestoreCheckTask(this));

   /**
    * Posted to the event thread by pack when the window is not docked.
    */
   private final Runnable layoutRunnable =
      new LayoutTask(this);

   /**
    * Added in the constructor and removed in dispose.
    */
   private final WindowListener windowListener =
      new WindowLifecycleAdapter(this);

   /**
    * Only accessed through the static getNormalBounds and setNormalBounds.
    */
   private Rectangle normalBounds;

   /**
    * Non-null exactly while the content is shown inside the desktop pane: createFrame sets it, and
    * resetFrame and dispose clear it.
    */
   private DesktopInternalFrame frame;
   /**
    * Snap target found by the last onLocationChanged pass; dockAt prefers it over the bounds it is
    * given and then clears it.
    */
   private Rectangle snapBounds;
   /**
    * Location recorded while a snap was possible; a later location near it is taken to mean the
    * window has stopped moving.
    */
   private Point anchorPoint;
   /**
    * Set by markDetached and cleared only by resetFrame.
    */
   private boolean detached;

   /**
    * updateLayout replaces this reference with the result of withType instead of changing it in
    * place.
    */
   private LayoutState layoutState = LayoutState.create(this);
   /**
    * False only during the setVisible(false) call in createFrame, so code reading isHideAllowed
    * can tell a hide caused by docking from other hides.
    */
   private boolean hideAllowed = true;
   /**
    * Guards setListening against registering focusListener twice.
    */
   private boolean listening = false;
   /**
    * Set through setSnapPending and cleared by resetSnapTimer; onLocationChanged takes its restore
    * path only when this is set and the helper reports a snapped layout.
    */
   private boolean snapPending;

   private LayoutHelper getLayoutHelper() {
      return getDesktopPanel().getLayoutHelper();
   }

   private DesktopPane getDesktopPanel() {
      return getDesktop().getDesktopPanel();
   }

   /**
    * Checked before getLayoutHelper is used, since that and getDesktopPanel both go through the
    * pane.
    */
   private boolean hasDesktop() {
      return getDesktop().getDesktopPanel() != null;
   }

   /**
    * Clears the docked state without disposing the internal frame; returnFromFrame disposes it
    * separately.
    */
   public void resetFrame() {
      frame = null;
      detached = false;
   }

   public boolean isFrameShown() {
      return frame != null;
   }

   public boolean canDock() {
      return true;
   }

   public DesktopInternalFrame getFrame() {
      return frame;
   }

   protected abstract DesktopContainer getDesktop();

   public abstract void setDocked(boolean docked);

   public abstract boolean canAutoSnap();

   public abstract boolean isSnapEnabled();

   public abstract boolean isLocked();

   public boolean shouldRestoreOnHide() {
      return false;
   }

   public final void markDetached() {
      detached = true;
   }

   protected final void updateLayout(int type) {
      layoutState = layoutState.withType(type);
   }

   public final boolean isDetached() {
      return detached;
   }

   protected final LayoutState getLayoutState() {
      return layoutState;
   }

   private static ClientContext getApplication() {
      return ClientContext.getInstance();
   }

   protected boolean isHideAllowed() {
      return hideAllowed;
   }

   protected Insets getFrameInsets() {
      return zeroInsets;
   }

   /**
    * Registers two window listeners and seeds savedBounds from whatever bounds the superclass
    * constructor left.
    */
   public DockableWindow() {
      addWindowListener(windowListener);
      registerWindowListener();
      savedBounds.setBounds(getBounds());
   }

   public Rectangle getSavedBounds() {
      return new Rectangle(savedBounds);
   }

   @Override
   public void setBounds(int x, int y, int width, int height) {
      // May be called from the superclass constructor before the field is set
      if (savedBounds != null) {
         savedBounds.setBounds(x, y, width, height);
      }
      super.setBounds(x, y, width, height);
   }

   /**
    * Both bits of MAXIMIZED_BOTH must be set: a state of only MAXIMIZED_HORIZ gives (2 & 6) == 6,
    * which is false.
    */
   public final boolean isMaximized() {
      return (getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
   }

   public boolean isMaximizedView() {
      return isMaximized();
   }

   /**
    * Disabling always removes both listeners, even if they were never added; enabling is ignored
    * when already listening, and otherwise registers for mouse events only and resets the snap
    * timer.
    */
   private void setListening(boolean listening) {
      if (!listening) {
         this.listening = false;
         Toolkit.getDefaultToolkit().removeAWTEventListener(focusListener);
         removeComponentListener(focusListener);
         return;
      }

      if (this.listening) {
         return;
      }
      this.listening = true;
      Toolkit.getDefaultToolkit().addAWTEventListener(focusListener, AWTEvent.MOUSE_EVENT_MASK);
      addComponentListener(focusListener);
      resetSnapTimer();
   }

   private void registerWindowListener() {
      addWindowListener(new WindowStateAdapter(this));
   }

   protected void onDockChanged(boolean docked, int mode) {
   }

   protected void onClosed() {
   }

   protected void onActivated() {
   }

   protected void onOpened() {
   }

   protected void onMinimized() {
   }

   protected void onRestored() {
   }

   protected boolean canMinimize() {
      return true;
   }

   protected boolean isDockedOnTop() {
      return false;
   }

   /**
    * While docked, the internal frame is packed instead and no layout task is posted; otherwise
    * the layout task runs after the current event finishes.
    */
   @Override
   public void pack() {
      if (isFrameShown()) {
         getFrame().pack();
         return;
      }
      super.pack();
      SwingUtilities.invokeLater(layoutRunnable);
   }

   /**
    * Answers true unless the message manager is active and refuses this window. Each earlier check
    * short-circuits to true, so, for example, an ExemptWindow, or a window neither docked nor in
    * the LayoutRegistry, is never put to the message manager.
    */
   protected boolean canShowFrame() {
      if (this instanceof ExemptWindow) {
         return true;
      }
      if (!getDesktop().isDesktopEnabled()) {
         return true;
      }
      if (getDesktop().isDesktopBypassed()) {
         return true;
      }
      if (!isFrameShown() && !LayoutRegistry.getInstance().contains(this)) {
         return true;
      }
      if (MessageManager.instance.isActive()) {
         return MessageManager.instance.canShow(this);
      }
      return true;
   }

   /**
    * Acts only when neither flag is set and the window is docked: the frame first releases the
    * desktop, then the content goes back to this window.
    */
   protected void restoreFrame(boolean forManual, boolean forAutoHide) {
      if (forManual) {
         return;
      }
      if (forAutoHide) {
         return;
      }
      if (!isFrameShown()) {
         return;
      }
      getFrame().releaseDesktop();
      returnFromFrame();
   }

   private void resetSnapTimer() {
      snapPending = false;
      stateTimer.restart();
   }

   /**
    * Runs on each move. It proceeds only when listening, when the window is neither
    * DockableContent nor SpreadRangeException, when a desktop pane exists, when the window is
    * showing and visible, when the helper is idle and when isLocked is true. Calls with
    * restoreFlag only record state: they never dock, snap or reach restoreFrameBounds.
    */
   private void onLocationChanged(boolean restoreFlag) {
      if (!listening) {
         return;
      }
      if (this instanceof DockableContent) {
         return;
      }
      if (!hasDesktop()) {
         return;
      }
      if (!isShowing()) {
         return;
      }
      if (!isVisible()) {
         return;
      }
      if (getLayoutHelper().isBusy()) {
         return;
      }
      if (!isLocked()) {
         return;
      }
      if (this instanceof SpreadRangeException) {
         return;
      }
      Point location = getLocation();
      // Snapped layout with a pending snap: once the window rests, the restore timer starts and,
      // for plain calls, restoreFrameBounds is tried.
      if (getLayoutHelper().isSnapped() && snapPending) {
         // Wait until the window stays at the same place before acting
         if (getApplication().getSettings().getSystemSettings().isSnapDelayEnabled()
               && !Logger.isNear(anchorPoint, location)) {
            anchorPoint = location;
            boundsTimer.restart();
            return;
         }
         startRestoreTimer();
         if (restoreFlag) {
            return;
         }
         restoreFrameBounds();
         return;
      }
      // Taken before findSnapBounds, so docking without a snap target uses the saved bounds
      // converted to desktop coordinates.
      Rectangle localBounds = getLocalBounds();
      snapBounds = getLayoutHelper()
         .findSnapBounds(getBounds());
      // Example with the delay off: a restoreFlag call that finds snap bounds stores anchorPoint
      // below; the next plain call that finds snap bounds sees the anchor, clears it and docks.
      // Without a stored anchor, the call only clears the highlight.
      if (snapBounds != null && !restoreFlag) {
         if (getApplication().getSettings().getSystemSettings().isSnapDelayEnabled()
               && !Logger.isNear(anchorPoint, location)) {
            anchorPoint = location;
            boundsTimer.restart();
            return;
         }
         if (anchorPoint != null) {
            anchorPoint = null;
            if (getLayoutHelper().isSnapped()) {
               return;
            }
            dockAt(localBounds);
            return;
         }
         getLayoutHelper().clearHighlight();
         return;
      }
      // A restoreFlag call with a snap target only records where the window is, so that a later
      // plain call can dock there.
      if (restoreFlag) {
         if (snapBounds != null) {
            anchorPoint = location;
            return;
         }
      }
      // No snap bounds, no anchor
      boundsTimer.cancel();
      anchorPoint = null;
      // Without a snap target, the container is asked to snap the window, but only for plain calls
      // and only when snapping is enabled.
      if (isSnapEnabled() && !restoreFlag) {
         getDesktop().snap(this, SnapType.SNAP);
      }
      snapBounds = null;
   }

   /**
    * Animated docking. snapBounds wins over the passed bounds and is cleared afterwards, so a
    * stale target is not reused; if a frame already exists, createFrame returns without docking
    * again.
    */
   private void dockAt(Rectangle bounds) {
      getLayoutHelper().clearHighlight();
      createFrame(snapBounds != null ? snapBounds : bounds, true, false);
      snapBounds = null;
   }

   private void startRestoreTimer() {
      restoreTimer.restart();
   }

   /**
    * Closes the desktop frame at most once. The window must lie fully inside a showing main window
    * whose state has no ICONIFIED bit, and the hint flag must still be unset; the flag is then
    * set.
    */
   private void restoreFrameBounds() {
      if (!isShowing()) {
         return;
      }
      MainWindow mainWindow = getDesktop().getWindow();
      Rectangle mainBounds = mainWindow.getBounds();
      Rectangle bounds = getBounds();
      if (!mainWindow.isShowing()) {
         return;
      }
      if ((mainWindow.getExtendedState() & Frame.ICONIFIED) != 0) {
         return;
      }
      if (!mainBounds.contains(bounds)) {
         return;
      }
      UpgradeHistory history = getApplication().getSettings().getUpgradeHistory();
      if (history.isDesktopHintShown()) {
         return;
      }
      getDesktop().closeFrame();
      history = getApplication().getSettings().getUpgradeHistory();
      history.setDesktopHintShown(true);
   }

   /**
    * Compares only the top-left corners, with a tolerance of 6 passed to Logger.isWithin; a null
    * rectangle on either side gives false.
    */
   private boolean isNearLocation(Rectangle bounds, Rectangle other) {
      if (bounds == null) {
         return false;
      }
      if (other == null) {
         return false;
      }
      return Logger.isWithin(bounds.getLocation(), other.getLocation(), 6);
   }

   /**
    * Copy of savedBounds moved into desktop pane coordinates: saved bounds at screen (300, 200),
    * with the pane's origin on screen at (100, 50), give (200, 150) with the same size.
    */
   public Rectangle getLocalBounds() {
      Rectangle localBounds = getSavedBounds();
      Point location = localBounds.getLocation();
      SwingUtilities.convertPointFromScreen(location, getDesktopPanel());
      localBounds.setLocation(location);
      return localBounds;
   }

   /**
    * No-op while already docked. Strips the root pane's title-pane listeners and decorations,
    * moves the content pane into a new DesktopInternalFrame, adds and places that frame in the
    * desktop pane, then hides this window. The cast requires the root pane UI to be a
    * BladeRootPaneUI.
    */
   private void createFrame(Rectangle bounds,
                            boolean animate, boolean maximized) {
      if (frame != null) {
         return;
      }
      BladeRootPaneUI rootPaneUI = (BladeRootPaneUI)getRootPane().getUI();
      rootPaneUI.getTitlePane().uninstallListeners();
      frame = new DesktopInternalFrame(getTitle(), this);
      rootPaneUI.uninstallDecorations();
      // The same content container is handed over by reference, so its components keep their state
      // inside the frame.
      Container content = getContentPane();
      frame.setContentPane(content);
      frame.setVisible(true);
      content.setVisible(true);
      getDesktopPanel().add(frame);
      frame.toFront();
      getDesktopPanel().invalidate();
      getDesktopPanel().revalidate();
      getDesktopPanel().repaint();
      getLayoutHelper()
         .place(frame, bounds, animate, false, true);
      setDocked(true);
      hideAllowed = false;
      // The finally block restores hideAllowed even if hiding throws.
      try {
         setVisible(false);
      } finally {
         hideAllowed = true;
      }
      // A subclass returning true here makes docking also refresh the desktop controller's layout.
      if (shouldRestoreOnHide()) {
         getApplication().getDesktopController().refreshLayout();
      }
      if (maximized) {
         frame.animateMaximize(maximized, false);
      }
   }

   @Override
   public void setVisible(boolean visible) {
      // Showing while docked shows the internal frame instead of this window; hiding always goes
      // to the window itself.
      if (visible && frame != null) {
         frame.setVisible(visible);
         return;
      }
      super.setVisible(visible);
   }

   /**
    * Docks at once at the saved bounds translated to desktop coordinates, without animation and
    * without any snap checks.
    */
   public void showAsFrame(boolean maximized) {
      createFrame(getLocalBounds(), false, maximized);
   }

   @Override
   public void dispose() {
      // Becomes true only when a docked window that is not DockableContent is disposed; only that
      // case dispatches WINDOW_CLOSING, which happens before super.dispose.
      boolean disposed = false;
      if (frame != null) {
         frame.dispose();
         frame = null;
         if (!(this instanceof DockableContent)) {
            disposed = true;
         }
      }
      // Stops listening and all three timers; focusListener is removed unconditionally, which does
      // nothing if it was never added.
      listening = false;
      restoreTimer.cancel();
      boundsTimer.cancel();
      stateTimer.cancel();
      removeWindowListener(windowListener);
      Toolkit.getDefaultToolkit().removeAWTEventListener(focusListener);
      removeComponentListener(focusListener);
      if (disposed) {
         // Notify window listeners as if the window were being closed
         dispatchWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
      }
      super.dispose();
   }

   /**
    * Feeds the event straight to the superclass processWindowEvent, so listeners run synchronously
    * rather than through the event queue.
    */
   public void dispatchWindowEvent(WindowEvent event) {
      super.processWindowEvent(event);
   }

   /**
    * The frame reference is cleared before the internal frame is disposed, so from then on
    * isFrameShown is false and pack and setVisible act on this window, which is then shown again.
    * Any exception is logged with the title and not rethrown.
    */
   private void returnFromFrame() {
      try {
         if (!isFrameShown()) {
            return;
         }
         DesktopInternalFrame docked = getFrame();
         docked.resetBounds();
         resetFrame();
         docked.dispose();
         showWindow(true);
      } catch (Exception e) {
         Logger.logException("Could not return internal frame " + getTitle(), e);
      }
   }

   public DesktopFrame getFrameHost() {
      return getFrame();
   }

   /**
    * Package-level static hooks that give other classes in this package access to private state;
    * each setter returns the value it stored.
    */
   static void locationChanged(DockableWindow window, boolean restoreFlag) {
      window.onLocationChanged(restoreFlag);
   }

   static boolean setSnapPending(DockableWindow window, boolean snapPending) {
      window.snapPending = snapPending;
      return snapPending;
   }

   static Rectangle getNormalBounds(DockableWindow window) {
      return window.normalBounds;
   }

   static boolean nearLocation(DockableWindow window, Rectangle bounds, Rectangle other) {
      return window.isNearLocation(bounds, other);
   }

   static ClientContext application() {
      return getApplication();
   }

   static Rectangle setNormalBounds(DockableWindow window, Rectangle normalBounds) {
      window.normalBounds = normalBounds;
      return normalBounds;
   }

   static void updateListening(DockableWindow window, boolean listening) {
      window.setListening(listening);
   }

   static void returnToWindow(DockableWindow window) {
      window.returnFromFrame();
   }

   static boolean isIgnoringEvents(DockableWindow window) {
      return window.ignoreEvents;
   }

   static boolean setIgnoringEvents(DockableWindow window, boolean ignoreEvents) {
      window.ignoreEvents = ignoreEvents;
      return ignoreEvents;
   }

   static void clearSnapPending(DockableWindow window) {
      window.resetSnapTimer();
   }

   static Point setAnchorPoint(DockableWindow window, Point anchorPoint) {
      window.anchorPoint = anchorPoint;
      return anchorPoint;
   }

}
