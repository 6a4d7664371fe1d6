/*
 * Asks the extended entry panel for a resize whenever the inline content is shown, resized or
 * hidden, so the editor can fit it again. Moves are ignored.
 */
package trader.extendedentry;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ComponentVisibilityListener
  implements ComponentListener
  {
  /**
   * The listener reaches the panel through the initializer that created it.
   */
  final PanelInitializer initializer;

  ComponentVisibilityListener(final PanelInitializer initializer)
    { this.initializer = initializer; }


  public void componentShown(final ComponentEvent event)
    { initializer.panel.requestResize(); }


  public void componentResized(final ComponentEvent event)
    { initializer.panel.requestResize(); }


  public void componentMoved(final ComponentEvent event)
    { }


  public void componentHidden(final ComponentEvent event)
    { initializer.panel.requestResize(); }
  }
