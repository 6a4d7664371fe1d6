/*
 * Hosts the inline order-entry view inside the editor and shows or hides it as the order changes.
 * Order and attribute events from the model reach TabSelectionListener, which triggers
 * refreshTimer. That timer calls refreshContent, which builds the view only when the order needs
 * extended entry. Building happens in two steps: showInlineView creates the view model at once and
 * queues PanelInitializer to fill the container later, so currentComponent stays null until that
 * runs.
 */
package trader.extendedentry;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import feature.xmlalgo.inline.InlinePanel;

import jclient.ValueHolder;

import veldaren.wintab.WintabBorderLayout;
import veldaren.wintab.WintabListener;

import jutils.Logger;
import jutils.thread.DelayedRunnable;

import qmor.ComponentDisposer;

import obtator.trader.common.Destroyable;

public class ExtendedEntryPanel
  implements Destroyable
  {
  static final Border LEFT_INSET_BORDER =
    BorderFactory.createEmptyBorder(0, 5, 0, 0);

  final ExtendedEntryModel controller;
  InlinePanel       inlineView;
  JComponent currentComponent;

  final JComponent container = new JPanel();
  /**
   * Built with a delay of 10. Each trigger from TabSelectionListener leads to a later
   * refreshContent call rather than an immediate one.
   */
  final DelayedRunnable refreshTimer =
    new RefreshTimer(this, 10);
  private final WintabListener tabListener =
    new TabSelectionListener(this);


  public JComponent getComponent()
    { return container; }

  public ExtendedEntryPanel(final ExtendedEntryModel controller)
    {
    this.controller = controller;

    container.setOpaque(false);
    container.setLayout(new WintabBorderLayout());

    // The first state is set up before the listener is added, so the order already in the model is
    // handled without waiting for an event.
    refreshContent();

    controller.addListener(tabListener);
    }


  public void destroy()
    {
    controller.removeListener(tabListener);
    refreshTimer.cancel();
    hideInlineView();
    }


  void refreshContent()
    {
    final ValueHolder order = controller.getOrder();
    if (ValueHolder.isNull(order))
      {
      hideInlineView();

      return;
      }

    if (order.needsExtendedEntry())
      showInlineView();
    else
      hideInlineView();
    }


  void requestResize()
    {
    controller.postEvent(ExtendedOrderEditorEvent.Type.RESIZE_REQUEST);
    }


  private void showInlineView()
    {
    // An existing view means an initializer was already queued or has run, so a repeated refresh
    // queues no second one.
    if (inlineView != null) return;

    inlineView = new InlineViewModel(this);

    Logger.invokeLater
      (
      new PanelInitializer(this)
      );
    }


  private void hideInlineView()
    {
    // The container is emptied even when no view exists.
    container.removeAll();

    if (inlineView == null) return;

    // currentComponent stays null until PanelInitializer has run, and then only the inline view
    // is destroyed here.
    final JComponent component =
      inlineView == null ? null : currentComponent;

    if (component == null)
      {
      inlineView.destroy();
      inlineView = null;
      return;
      }

    // The built component is disposed before its view is destroyed. The resize request that
    // follows lets the editor shrink to the emptied container.
    ComponentDisposer.dispose
      (
      currentComponent,
      true
      );

    inlineView.destroy();

    inlineView       = null;
    currentComponent = null;

    requestResize();
    }
  }
