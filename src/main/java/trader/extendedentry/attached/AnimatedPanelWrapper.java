/*
 * Adapts animation callbacks to a SizedPanel: on start it records the panel's base size and sets
 * both scales to zero, each progress value becomes both scale factors, and on finish both scales
 * return to one. The panel is revalidated at every step before the wrapped ItemSource gets the
 * same call.
 */
package trader.extendedentry.attached;

import qmor.ap.ItemSource;

// Scales the panel along with the animation and forwards every step to the wrapped listener.
public class AnimatedPanelWrapper implements ItemSource
{
  private final SizedPanel panel;
  private final ItemSource listener;

  public AnimatedPanelWrapper(SizedPanel panel, ItemSource listener)
  {
    this.panel = panel;
    this.listener = listener;
  }

  public void onStart()
  {
    panel.resetScale();
    panel.captureBaseSize();
    panel.setScaleX(0.0D);
    panel.setScaleY(0.0D);
    panel.revalidate();
    listener.onStart();
  }

  public void onFinished()
  {
    panel.resetScale();
    panel.setScaleX(1.0D);
    panel.setScaleY(1.0D);
    panel.revalidate();
    listener.onFinished();
  }

  public void onProgress(double progress)
  {
    panel.setScaleX(progress);
    panel.setScaleY(progress);
    panel.revalidate();
    listener.onProgress(progress);
  }
}
