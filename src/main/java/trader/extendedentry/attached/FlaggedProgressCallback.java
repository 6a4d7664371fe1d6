package trader.extendedentry.attached;

import qmor.ap.ItemSource;

/**
 * Drives a panel's scale from progress; reversed runs from 1 down to 0, so progress 0.25 gives
 * 0.25, or 0.75 reversed.
 */
public class FlaggedProgressCallback
    implements ItemSource
{

  private final ScaledPanel target;
  private final ItemSource callback;
  private final boolean reversed;

  public FlaggedProgressCallback(ScaledPanel scaledPanel, ItemSource itemSource, boolean flag)
  {
    target = scaledPanel;
    callback = itemSource;
    reversed = flag;
  }

  /**
   * Finish sets the end scale (1 when expanding, 0 when collapsing) and cancel goes back to the
   * start scale; both revalidate the panel before telling the wrapped callback, so an expanded
   * row ends at scale 1, showing all of it.
   */
  public void onFinished()
  {
    target.setScale(reversed ? 0.0D : 1.0D);
    target.setSelected(!reversed);
    target.revalidate();
    callback.onFinished();
  }

  public void onCancelled()
  {
    target.setScale(reversed ? 1.0D : 0.0D);
    target.setSelected(AttachedOrdersManager.flowState == 0 ? reversed : !reversed);
    target.revalidate();
    callback.onCancelled();
  }

  public void onProgress(double progress)
  {
    target.setScale(reversed ? 1.0D - progress : progress);
    target.revalidate();
    callback.onProgress(progress);
  }
}
