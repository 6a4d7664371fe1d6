/*
 * Shows an undecorated, non-modal dialog beside an anchor component, below it or flipped above it
 * when the screen bottom would cut it off, with a ConnectorComponent in the anchor's layered pane
 * joining the two. setVisible(true) runs showPopup, which positions the popup, hooks listeners on
 * the owner window, the host table and the focus manager, and then attaches the connector; dispose
 * removes the focus listener and the table registration. setContentPane always routes content
 * through the bordered contentPanel. setItems feeds item sources to a progress task and a delayed
 * refresh. A single sidecar window sits beside the popup and is swapped between a settings view
 * and an OCA view.
 */
package qmor.ap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import feature.desktop.MainWindow;

import jcolumn.ColumnLabelStyle;

import jtable.basic.BasicTable;

import veldaren.JtsDialog;
import veldaren.sidecar.SidecarView;

import jutils.Logger;

import qmor.ComponentUtils;
import qmor.ap.AdditionalParametersDialog.ConnectorDirection;

import trader.common.Colors;
import trader.extendedentry.attached.AnimatedPanelWrapper;
import trader.extendedentry.attached.AttachedOrdersController;
import trader.extendedentry.attached.AttachedOrdersManager;
import trader.extendedentry.attached.AttachedSettingsPanel;
import trader.extendedentry.attached.CompositeProgressTask;
import trader.extendedentry.attached.OcaSidecar;
import trader.extendedentry.attached.SizedPanel;
import trader.workspace.predefined.PredefinedScreens;

import obtator.ji18n.I18n;
import obtator.jutils.DebugFlags;
import obtator.jutils.thread.DelayedRunner;

/** A popup window anchored to a component, displayed either below or above it,
 *  depending on the space available, with a connector drawn between the two. */
public class AnchoredPopup extends JtsDialog
{
  private final static int GAP_LARGE = 8;
  private final static int ALIGN_RIGHT = 4;
  /**
   * Row height handed to the CompositeProgressTask together with the count 4.
   */
  private final static int ITEM_HEIGHT = 35;
  /**
   * Width in pixels of the handle area inside the anchor; the connector takes the same width.
   */
  private static final int HANDLE_WIDTH = 16;
  private final static int BORDER_WIDTH = 2;
  /**
   * The focus listener is registered under this property, so only permanent focus changes reach it
   * and temporary ones do not.
   */
  private final static String FOCUS_OWNER_PROPERTY = "permanentFocusOwner";
  private static final String OPACITY_PROPERTY = "opacity";

  /**
   * Shared by the content border and the connector so that the two paint in one colour.
   */
  private final Color borderColor = UIManager.getColor("RootPane.unselectedBorderColor");
  private final int borderThickness = BORDER_WIDTH;

  private final Component anchor;
  /**
   * Handle placement in getHandleBounds: 0 centres it, ALIGN_RIGHT pins it to the anchor's right
   * edge, and any other value places it after the column label.
   */
  private int alignment = 2;
  private ConnectorDirection connectorDirection = ConnectorDirection.DOWN;
  /**
   * 2 right-aligns the popup to the handle; computePopupBounds switches this to 4 when the left
   * edge would fall inside minInset, and nothing here sets it back.
   */
  private int alignmentMode = 2;
  /**
   * Screen x of the handle's right edge, recorded by computePopupBounds; while it is 0, setBounds
   * does no widening.
   */
  private int screenRight;
  private final boolean showLabel;
  private final ConnectorComponent connector = new ConnectorComponent(borderColor);
  /**
   * Smallest left offset, in layered-pane coordinates, allowed for a right-aligned popup before it
   * falls back to left alignment.
   */
  private int minInset = 5;
  /**
   * Vertical space between anchor and popup; the connector height includes it.
   */
  private int gap = 0;

  private FocusChangeListener focusListener;
  private final HostEventHandler hostListener = new HostEventHandler(this, this);
  private final SizedPanel contentPanel = new SizedPanel();

  private SidecarView sidecar;
  private ItemSource itemSource = new DefaultItemSource(this);
  private final AnimatedPanelWrapper attachment = new AnimatedPanelWrapper(contentPanel, ItemSource.EMPTY);
  private final CompositeProgressTask attachedMonitor = new CompositeProgressTask(this, itemSource, 4, ITEM_HEIGHT);
  /**
   * Restarted by setItems whenever it registers sources, so RefreshTask runs after a delay of 100
   * rather than once per call.
   */
  private final DelayedRunner refreshTimer = DelayedRunner.create(100, new RefreshTask(this));
  private boolean updating;
  /**
   * Set once by requestClose or hideSidecar and never cleared here; it makes later close requests
   * no-ops and makes setItems refresh in place.
   */
  private boolean closing;

  public void setGap(int gap)
  {
    this.gap = gap;
  }

  public void setMinInset(int minInset)
  {
    this.minInset = minInset;
  }

  public Component getConnector()
  {
    return connector;
  }

  public int getAlignmentMode()
  {
    return alignmentMode;
  }

  public ConnectorDirection getConnectorDirection()
  {
    return connectorDirection;
  }

  /** The popup's items are being animated in or out. */
  public boolean isInFlight()
  {
    return attachedMonitor.isRunning();
  }

  /** Animates in the items that setItems added. */
  static void animateItems(AnchoredPopup popup)
  {
    popup.attachedMonitor.start();
  }

  public boolean isOpen()
  {
    // With PopupOwner.toggle false this returns !closing, so the popup counts as open until a
    // close is requested.
    boolean result = closing;
    if(!PopupOwner.toggle)
      result = !result;
    return result;
  }

  private BasicTable findTableAncestor()
  {
    return (BasicTable)SwingUtilities.getAncestorOfClass(BasicTable.class, anchor);
  }

  public AnchoredPopup(Component anchor, int alignment, boolean showLabel)
  {
    this((Frame)ComponentUtils.findAncestor(Frame.class, anchor), anchor, alignment, showLabel);
  }

  public AnchoredPopup(Dialog anchorComponent, Component anchorView, int alignment, boolean showLabel)
  {
    super(anchorComponent);
    boolean flag = PopupOwner.toggle;
    anchor = anchorView;
    this.alignment = alignment;
    this.showLabel = showLabel;
    configureWindow();
    if(DebugFlags.enabled)
    {
      flag = !flag;
      PopupOwner.toggle = flag;
    }
  }

  public AnchoredPopup(Frame anchorComponent, Component anchorView, int alignment, boolean showLabel)
  {
    super(anchorComponent);
    boolean flag = PopupOwner.toggle;
    anchor = anchorView;
    this.alignment = alignment;
    this.showLabel = showLabel;
    configureWindow();
    if(flag)
    {
      DebugFlags.enabled = !DebugFlags.enabled;
    }
  }

  // Wraps the provided content in the popup's internal panel.
  @Override
  public void setContentPane(Container content)
  {
    super.setContentPane(wrapContent(content));
  }

  // Shows the popup, or hides and disposes it if it is showing.
  @Override
  public void setVisible(boolean visible)
  {
    // With PopupOwner.toggle false, a show request returns at once if the dialog is already
    // visible, and otherwise runs showPopup and returns; a hide request hides and then disposes,
    // so hiding always releases the listeners as well.
    boolean flag = PopupOwner.toggle;
    boolean newVisibility = visible;
    if(!flag)
    {
      if(newVisibility)
      {
        if(!flag)
        {
          if(super.isVisible())
            return;
        }
        showPopup();
        if(!flag)
            return;
      }
      newVisibility = super.isVisible();
    }
    if(newVisibility)
    {
      super.setVisible(false);
      dispose();
    }
  }

  // Performs a layout update: validates the content or resizes the popup.
  private void relayout()
  {
    // With PopupOwner.toggle false and debug logging on, only validate runs and the size is kept;
    // otherwise pack resizes the dialog to the new content.
    boolean flag = PopupOwner.toggle;
    if(!flag)
    {
      getContentPane().invalidate();
      if(Logger.isDebugEnabled())
      {
        validate();
        if(flag)
        {
            pack();
        }
      }
      else
        pack();
    }
    else
        pack();
    contentPanel.repaint();
  }

  // Widens the popup so that its right edge reaches the anchor's right edge,
  // unless the popup had to be shifted.
  @Override
  public void setBounds(int x, int y, int width, int height)
  {
    // Only in alignment mode 2 with a recorded screenRight, the width grows until the right edge
    // reaches screenRight: for x=100, width=200 and screenRight=350, the width becomes 250; a
    // popup that already reaches it is left alone.
    boolean flag = PopupOwner.toggle;
    if(!flag)
    {
      if(alignmentMode == 2)
      {
        if(!flag)
        {
          if(screenRight != 0)
          {
            int expandedWidth = x + width;
            int bounds = screenRight;
            if(!flag)
            {
              if(expandedWidth < bounds)
              {
                bounds = screenRight;
                width = bounds - x;
              }
            }
            else
                width = expandedWidth - bounds;
          }
        }
      }
    }
    super.setBounds(x, y, width, height);
  }

  private void showPopup()
  {
    // Order matters: positionPopup sets connectorDirection and screenRight, which both the aligner
    // and attachConnector rely on, and the connector is attached only after the dialog is visible.
    boolean flag = PopupOwner.toggle;
    Window ownerWindow = SwingUtilities.getWindowAncestor(anchor);

    positionPopup();
    PopupAligner aligner = new PopupAligner(this, anchor);
    aligner.align();

    WindowMoveListener moveListener = new WindowMoveListener(this);
    // A window-state listener is created only for a MainWindow owner; both listeners go to the
    // close listener along with the owner window.
    WindowStateListener2 stateListener = ownerWindow instanceof MainWindow ? new WindowStateListener2(this) : null;
    Object obj = ownerWindow;
    if(!flag)
    {
      if(obj != null)
      {
          ownerWindow.addComponentListener(moveListener);
      }
      obj = ownerWindow;
    }
    if(!flag)
    {
      if(obj instanceof MainWindow)
      {
        obj = ownerWindow;
        ((MainWindow) obj).addWindowStateListener(stateListener);
      }
    }
    else
        ((MainWindow) obj).addWindowStateListener(stateListener);
    addWindowListener(new WindowCloseListener(this, ownerWindow, moveListener, stateListener));

    BasicTable table = findTableAncestor();
    if(!flag)
    {
      if(table != null)
      {
        table.addPopup(this);
      }
      super.setVisible(true);
      attachConnector();
    }

    // The focus listener is added only once per display; dispose nulls it, so a later show
    // registers it again.
    if(focusListener != null)
    {
      return;
    }
    KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    focusListener = new FocusChangeListener(this, focusManager);
    focusManager.addPropertyChangeListener(FOCUS_OWNER_PROPERTY, focusListener);
  }

  public void positionPopup()
  {
    // Bounds are computed in the anchor's root layered pane; if it has none, computePopupBounds
    // returns an empty rectangle.
    JLayeredPane rootLayeredPane = ComponentUtils.getLayeredPane(anchor);

    Rectangle popupBounds = computePopupBounds(SwingUtilities.getWindowAncestor(anchor), rootLayeredPane, getContentPane());

    setLocation(popupBounds.getLocation());
    setSize(popupBounds.getSize());
  }

  // Cleans up listeners and removes popup from the host table before closing.
  @Override
  public void dispose()
  {
    // With PopupOwner.toggle false, this removes the focus listener and unregisters from the host
    // table before the window is released.
    boolean flag = PopupOwner.toggle;
    Object obj = this;
    if(!flag)
    {
      if(((AnchoredPopup) obj).focusListener != null)
      {
        KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        focusManager.removePropertyChangeListener(FOCUS_OWNER_PROPERTY, focusListener);
        focusListener = null;
      }
      obj = this;
    }

    BasicTable table = ((AnchoredPopup) obj).findTableAncestor();
    if(!flag)
    {
      if(table != null)
      {
        table.removePopup(this);
      }

      super.dispose();
    }
  }

  // Calculates the final bounds, determining connector direction (up/down) based on
  // screen space and minimum margins.
  private Rectangle computePopupBounds(Window ownerWindow, Component components, Component content)
  {
    // The handle rectangle is converted from anchor coordinates to layered-pane coordinates. The
    // popup is first right-aligned to it: for a handle at x=20, width 16, and content 200 wide,
    // left = 36 - 200 = -164, which is below minInset, so left becomes 20 and the mode becomes 4.
    // Vertically it starts one anchor height plus gap plus border below the anchor top.
    boolean flag = PopupOwner.toggle;
    connectorDirection = ConnectorDirection.DOWN;
    Object rect2 = components;
    if(!flag)
    {
      if(components == null)
        return new Rectangle();
      rect2 = anchor;
    }

    Rectangle targetBounds = SwingUtilities.convertRectangle((Component)rect2, getHandleBounds(), components);
    Dimension contentSize = content.getPreferredSize();
    int left;

    left = targetBounds.x + targetBounds.width - contentSize.width;
    if(!flag)
    {
      if(left >= minInset)
      {
        Point x1 = targetBounds.getLocation();
        SwingUtilities.convertPointToScreen(x1, components);
        screenRight = x1.x + targetBounds.width;
      }
      else
      {
        left = targetBounds.x;
        alignmentMode = 4;
      }
    }
    else
    {
      alignmentMode = 4;
      Point x2 = targetBounds.getLocation();

      SwingUtilities.convertPointToScreen(x2, components);
      screenRight = x2.x + targetBounds.width;
    }
    int py = targetBounds.y - getHandleBounds().y + anchor.getHeight() + gap + borderThickness;
    Point location = new Point(left, py);
    SwingUtilities.convertPointToScreen(location, components);
    // The popup is compared with the bottom edge of the screen that contains the owner window.
    Rectangle screenBounds = PredefinedScreens.getInstance().findScreen(ownerWindow.getBounds()).getBounds();
    int screenHeight = screenBounds.y + screenBounds.height;
    if(!flag)
    {
      // Flipped above when it would pass the screen bottom: at y=900 with preferred height 250, a
      // gap of 0 and an anchor height of 20 on a screen ending at 1080, 1150 > 1080, so y = 900 -
      // 250 - 0 - 20 = 630 and the connector points UP.
      if(location.y + gap + getPreferredSize().height > screenHeight)
      {
        location.y = location.y - getPreferredSize().height - gap - anchor.getSize().height;
        connectorDirection = ConnectorDirection.UP;
      }
    }
    else
    {
      location.y = location.y - getPreferredSize().height - gap - anchor.getSize().height;
      connectorDirection = ConnectorDirection.UP;
    }
    // The size comes from the content's preferred size, while the flip test uses the dialog's own
    // preferred height.
    Rectangle predefinedBounds = new Rectangle(location.x, location.y, contentSize.width,
        contentSize.height);
    if(!flag)
      return predefinedBounds;
    return new Rectangle();
  }

  // Calculates the arrow connector position (top or bottom) relative to the anchor
  // and popup content.
  private Rectangle computeConnectorBounds(Component components)
  {
    // For DOWN the connector runs from the anchor top through the gap to the popup; for UP it
    // covers the gap above plus the anchor height. The extra borderThickness lets it overlap the
    // popup border so that the two join.
    boolean flag = PopupOwner.toggle;
    Object flag2 = components;

    if(!flag)
    {
      if(flag2 == null)
        return new Rectangle();
      flag2 = anchor;
    }
    Rectangle targetBounds = SwingUtilities.convertRectangle((Component)flag2, getHandleBounds(), components);
    int y = 0;
    int height;
    if(connectorDirection == ConnectorDirection.DOWN)
    {
      y = targetBounds.y;
      height = anchor.getHeight() - getHandleBounds().y + gap;
      if(flag)
      {
        y = targetBounds.y - getHandleBounds().y - gap;
        height = gap + getHandleBounds().y + getHandleBounds().height;
      }
    }
    else
    {
      y = targetBounds.y - getHandleBounds().y - gap;
      height = gap + getHandleBounds().y + getHandleBounds().height;
    }
    Rectangle arrowBounds = new Rectangle(targetBounds.x, y, targetBounds.width, height + borderThickness);
    if(!flag)
      return arrowBounds;
    return new Rectangle();
  }

  /** Wraps the content panel inside the popup's layout, applying border/background
   */
  private JPanel wrapContent(Component content)
  {
    // The same contentPanel is reused, so each call replaces earlier content. Content goes in
    // NORTH so that spare height is not stretched onto it, and the background is copied so the
    // bordered panel matches.
    contentPanel.removeAll();
    contentPanel.setLayout(new BorderLayout());
    contentPanel.setBorder(BorderFactory.createLineBorder(borderColor, borderThickness));
    Color bg = content.getBackground();
    contentPanel.setBackground(bg);
    contentPanel.add(content, BorderLayout.NORTH);

    JPanel result = new PopupContentPanel(this, new BorderLayout());
    result.setName(getClass().getSimpleName());
    result.setOpaque(false);

    result.add(contentPanel);
    return result;
  }

  protected void attachConnector()
  {
    // The connector goes in POPUP_LAYER so it paints above the table cells; its bounds rely on
    // connectorDirection, which computePopupBounds sets beforehand.
    JLayeredPane layeredPane = ComponentUtils.getLayeredPane(anchor);
    if(PopupOwner.toggle) {}
    else
    {
      if(layeredPane == null)
        return;
    }
    if(!PopupOwner.toggle)
    {
      connector.setName(getClass().getSimpleName() + ".connector");
      connector.setDirection(connectorDirection);
      connector.setBackground(Color.green);
      connector.setImageSource(Colors.CONNECTOR_ICON);
      connector.setBounds(computeConnectorBounds(layeredPane));
      layeredPane.add(connector, JLayeredPane.POPUP_LAYER);
    }
    layeredPane.validate();
  }

  private void showConnector()
  {
    ComponentUtils.setShown(connector, true);
  }

  private void configureWindow()
  {
    // Runs from the constructors, since setUndecorated is only allowed before the window becomes
    // displayable.
    setResizable(false);
    setModal(false);
    setUndecorated(true);
    getRootPane().setWindowDecorationStyle(JRootPane.NONE);
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
  }

  // Returns the area within the anchor that the connector attaches to, positioned
  // by the alignment and the optional label.
  protected Rectangle getHandleBounds()
  {
    // With anchor width 100, alignment 0 gives x = (100 - 16) / 2 = 42 and ALIGN_RIGHT gives 84.
    // Other values give the label's insets plus its preferred width minus 2, or only the left
    // inset when showLabel is false.
    boolean flag = PopupOwner.toggle;
    int alignedX = alignment;
    int x;
    computed:
    {
      fromLabel:
      {
        rightAligned:
        {
          if(!flag)
          {
            switch(alignedX)
            {
              case 0:
                alignedX = (anchor.getWidth() - HANDLE_WIDTH) / 2;
                break;
              case ALIGN_RIGHT:
                break rightAligned;
              default:
                break fromLabel;
            }
          }
          x = alignedX;
          if(!flag)
            break computed;
        }
        x = anchor.getWidth() - HANDLE_WIDTH;
        if(!flag)
          break computed;
      }
      JLabel label = new JLabel(ColumnLabelStyle.labelContent);
      label.setFont(I18n.useAlternateFont() ? ColumnLabelStyle.alternateFont :
          ColumnLabelStyle.defaultFont);
      Insets insets = ColumnLabelStyle.labelInsets;
      int alignMode = showLabel ? 1 : 0;
      if(!flag)
      {
        if(alignMode != 0)
        {
          alignMode = insets.left + label.getPreferredSize().width + insets.right - 2;
        }
        else
        alignMode = insets.left;
      }
      x = alignMode;
    }
    Component parent = anchor.getParent();
    // keep the handle within the visible part of the anchor
    clamp:
    {
      if(!flag)
      {
        if(parent == null)
          break clamp;
        parent = anchor;
      }
      // This is the anchor's visible right edge in its own coordinates: an anchor at x=300, 100
      // wide, in a parent 350 wide gives min(400, 350) - 300 = 50, so x is capped at 34.
      int anchorRight = Math.min(parent.getLocation().x + anchor.getWidth(),
          anchor.getParent().getWidth()) - anchor.getLocation().x;
      int handleAlignmentPoint = anchorRight - HANDLE_WIDTH;
      if(!flag)
      {
        if(x >= handleAlignmentPoint)
          x = anchorRight - HANDLE_WIDTH;
      }
      else
        x -= handleAlignmentPoint;
    }
    return new Rectangle(x, 0, HANDLE_WIDTH, anchor.getHeight());
  }

  /**
   * Asks the host listener to close, at most once, since closing stays set.
   */
  public void requestClose()
  {
    boolean flag = PopupOwner.toggle;
    AnchoredPopup popupView = this;
    if(!flag)
    {
      if(popupView.closing)
      {
        return;
      }
      closing = true;
      popupView = this;
    }
    popupView.hostListener.requestClose();
  }

  public void hideSidecar()
  {
    // Marks closing and closes at once through the host listener, only if no close was requested
    // earlier; the sidecar is then hidden, not disposed.
    boolean b = PopupOwner.toggle;
    if(!b)
    {
      if(!closing)
      {
        closing = true;
        hostListener.closeImmediately();
      }
    }
    SidecarView mySidecar = sidecar;
    if(!b)
    {
      if(mySidecar == null)
          return;
      mySidecar = sidecar;
    }
    mySidecar.setVisible(false);
  }

  /**
   * The sidecar sits beside the popup, at its top: to its right, or to its left where the screen ends; it is at least
   * as big as its content asks. The sidecars are owned by the main window, not by the popup.
   */
  private void placeSidecar()
  {
    // With the popup at x=1500, 300 wide, a sidecar 250 wide and a screen ending at 1920, 2050
    // passes the edge, so x = max(screen.x, 1250); the screen comes from the default toolkit size
    // when the dialog has no graphics configuration.
    if(sidecar == null)
      return;
    java.awt.Dimension content = sidecar.getPreferredSize();
    int width = Math.max(content.width, sidecar.getSidecarWidth());
    int height = Math.max(content.height, sidecar.getSidecarHeight());
    sidecar.setSize(width, height);
    Rectangle screen = getGraphicsConfiguration() == null ? new Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize())
      : getGraphicsConfiguration().getBounds();
    int x = getX() + getWidth();
    if(x + width > screen.x + screen.width)
      x = Math.max(screen.x, getX() - width);
    sidecar.setLocation(x, getY());
    sidecar.validate();
  }

  /**
   * Extra windows whose focus does not count as leaving the popup; isCompanion also accepts the
   * current sidecar.
   */
  private final java.util.List<java.awt.Window> companions = new java.util.ArrayList<java.awt.Window>();

  /** A window opened from the popup (a settings dialog): the focus going to it does not close the popup. */
  public void addCompanion(java.awt.Window window)
  {
    if(window != null && !companions.contains(window))
      companions.add(window);
  }

  public boolean isCompanion(java.awt.Window window)
  {
    return window != null && (window == sidecar || companions.contains(window));
  }

  public static AnchoredPopup findPopupAncestor(Component component)
  {
    return (AnchoredPopup)SwingUtilities.getAncestorOfClass(AnchoredPopup.class, component);
  }

  public void collapseSidecar()
  {
    // Acts only on an existing, visible sidecar, and only unexpands it instead of hiding it.
    boolean flag = PopupOwner.toggle;
    SidecarView popupSidecar = sidecar;
    if(!flag)
    {
      if(popupSidecar == null)
          return;
      popupSidecar = sidecar;
    }
    if(!flag)
    {
      if(!popupSidecar.isVisible())
          return;
      popupSidecar = sidecar;
    }
    popupSidecar.setExpanded(false);
  }

  // Adds the given items to the popup, or refreshes them in place while the popup
  // is closing or being updated.
  public void setItems(ItemSource[] items)
  {
    // The sidecar collapses first. With PopupOwner.toggle false, during closing or updating every
    // given item is reset and refreshed, and the popup is laid out again; otherwise an empty array
    // registers the placeholder wrapper around contentPanel, and each given source is registered
    // with the progress task, with the refresh timer restarted in both cases. The animation itself
    // starts only through animateItems.
    boolean flag = PopupOwner.toggle;
    collapseSidecar();
    boolean flag2 = closing;
    ItemSource[] sources = items;
    add:
    {
      if(!flag)
      {
        if(flag2)
          break add;
        flag2 = updating;
        if(flag2)
          break add;
        flag2 = sources.length == 0;
      }
      else
        flag2 = !flag2;
      // nothing to show: add the placeholder instead
      if(flag2)
      {
        attachedMonitor.addListener(attachment);
        if(!flag)
        {
          refreshTimer.restart();
          return;
        }
      }
      for(int ix=0; ix<sources.length;)
      {
        ItemSource source = sources[ix];
        attachedMonitor.addListener(source);
        ++ix;
        if(flag)
          return;
      }

      refreshTimer.restart();
      return;
    }
    ItemSource[] cont = items;
    int i2 = cont.length;
    int i3 = 0;

    while(i3 < i2){
      ItemSource item = cont[i3];
      item.reset();
      item.refresh();
      ++i3;
      if(flag) {return;}
    }
    relayout();
  }

  // Shows the settings sidecar, creating it if needed, or collapses it if it is already showing.
  public void showPrimarySidecar(AttachedOrdersManager manager, AttachedOrdersController controller)
  {
    // If the sidecar is not a settings panel, any other sidecar is disposed and a new one is
    // created, placed, shown, moved by updateLocation and placed again; if it already is one, a
    // visible sidecar collapses and a hidden one is shown and placed.
    boolean flag = PopupOwner.toggle;
    boolean b = sidecar instanceof AttachedSettingsPanel;
    SidecarView mySidecar = sidecar;
    if(!flag)
    {
      if(!b)
      {
        Object other = sidecar;
        if(!flag)
        {
          if(other != null)
          {
            sidecar.dispose();
          }
          sidecar = new AttachedSettingsPanel(manager, controller);
          // Sized and placed before it shows: a window shown at no size can keep it.
          placeSidecar();
          sidecar.setVisible(true);

          other = this.sidecar;
        }
        ((SidecarView)other).updateLocation();
        placeSidecar();
        if(!flag)
          return;
      }
      mySidecar = sidecar;
      if(flag)
      {
        mySidecar.setVisible(true);
        return;
      }
      b = mySidecar.isVisible();
    }

    if(b)
    {
      collapseSidecar();
      if(!flag)
        return;
    }
    mySidecar = sidecar;
    mySidecar.setVisible(true);
    placeSidecar();
  }

  // Shows the OCA sidecar, creating it if needed, or collapses it if it is already showing.
  public void showSecondarySidecar(AttachedOrdersController controller)
  {
    // Same flow as showPrimarySidecar, with an OcaSidecar in place of the settings panel.
    boolean flag = PopupOwner.toggle;
    boolean b = sidecar instanceof OcaSidecar;
    SidecarView mySidecar = sidecar;
    if(!flag)
    {
      if(!b)
      {
        Object other = sidecar;
        if(!flag)
        {
          if(other != null)
              sidecar.dispose();
          sidecar = new OcaSidecar(controller);
          // Sized and placed before it shows: a window shown at no size can keep it.
          placeSidecar();
          sidecar.setVisible(true);
          other = sidecar;
        }
        ((SidecarView)other).updateLocation();
        placeSidecar();
        if(!flag)
          return;
      }
      mySidecar = sidecar;
      if(flag)
      {
        mySidecar.setVisible(true);
        return;
      }
      b = mySidecar.isVisible();
    }

    if(b)
    {
      collapseSidecar();
      if(!flag)
        return;
    }
    mySidecar = sidecar;
    mySidecar.setVisible(true);
    placeSidecar();
  }
}
