/*
 * Queued by ExtendedEntryPanel.showInlineView to finish the inline view later. It initializes the
 * view and lays its content panel out vertically, with the popup background and a titled border.
 * It then adds the panel to the top of the container, binds it to the model's current order and
 * asks for a resize. Setting currentComponent marks the view as built for hideInlineView.
 */
package trader.extendedentry;

import feature.inline.ContentPanel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.border.TitledBorder;

import jtable.layout.TableLayout;

import qmor.ap.PopupOwner;

import trader.common.tag.ExerciseTags;

class PanelInitializer
  implements Runnable
  {
  final ExtendedEntryPanel panel;

  PanelInitializer(final ExtendedEntryPanel panel)
    { this.panel = panel; }


  public void run()
    {
    // A view hidden before this ran, or already built, is left alone.
    if (panel.inlineView == null || panel.currentComponent != null) return;

    panel.inlineView.initialize();
    panel.inlineView.setTableLayout((TableLayout)null);

    final ContentPanel component =
      panel.inlineView.getContentPanel();

    component.setLayout
      (
      new BoxLayout(component, BoxLayout.Y_AXIS)
      );

    panel.currentComponent = component;

    panel.inlineView.setBackground
      (
      PopupOwner.BACKGROUND_COLOR
      );

    component.setBackground
      (
      PopupOwner.BACKGROUND_COLOR
      );

    component.setOpaque(true);

    final String title = ExerciseTags.EXTENDED_ORDER_ENTRY.text();

    component.setBorder
      (
      BorderFactory.createCompoundBorder
        (
        new TitledBorder
          (
          null,
          title,
          TitledBorder.LEADING,
          TitledBorder.DEFAULT_JUSTIFICATION,
          null,
          Color.black.brighter()
          ),

        ExtendedEntryPanel.LEFT_INSET_BORDER
        )
      );

    panel.container.add(component, BorderLayout.NORTH);

    // The order is read when this task runs, not when it was queued, so a change in between is
    // picked up.
    panel.inlineView.setOrder(panel.controller.getOrder());

    // The container is validated before the resize request so that the new content is laid out
    // first.
    panel.container.validate();

    panel.requestResize();

    // The visibility listener is added last, so later show, resize and hide changes also request
    // resizes.
    component.addComponentListener
      (
      new ComponentVisibilityListener(this)
      );
    }
  }
