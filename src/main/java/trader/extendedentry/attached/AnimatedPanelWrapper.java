package trader.extendedentry.attached;

import qmor.ap.AnimationListener;

// Scales the panel along with the animation and forwards every step to the wrapped listener.
public class AnimatedPanelWrapper implements AnimationListener
{
  private final SizedPanel panel;
  private final AnimationListener listener;

  public AnimatedPanelWrapper(SizedPanel panel, AnimationListener listener)
  {
    this.panel = panel;
    this.listener = listener;
  }

  public void animationStarted()
  {
    panel.resetScale();
    panel.captureBaseSize();
    panel.setScaleX(0.0D);
    panel.setScaleY(0.0D);
    panel.revalidate();
    listener.animationStarted();
  }

  public void animationFinished()
  {
    panel.resetScale();
    panel.setScaleX(1.0D);
    panel.setScaleY(1.0D);
    panel.revalidate();
    listener.animationFinished();
  }

  /**
   * Progress is used directly as the scale, so 0.5 shows the panel at half size on both axes,
   * before the listener hears of it.
   */
  public void animationStep(double progress)
  {
    panel.setScaleX(progress);
    panel.setScaleY(progress);
    panel.revalidate();
    listener.animationStep(progress);
  }
}
