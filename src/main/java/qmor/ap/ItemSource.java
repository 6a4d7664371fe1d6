package qmor.ap;

/**
 * An item of an anchored popup that follows the popup's size animation: it hears the start, each step, the end or
 * the cancelling of the animation, and is reset and refreshed in place while the popup is closing or updating.
 */
public interface ItemSource
{
  /** An item that does nothing on any call. */
  public static final ItemSource EMPTY = new ItemSource() {};

  default void onStart()
  {
  }

  default void onProgress(double progress)
  {
  }

  default void onFinished()
  {
  }

  default void onCancelled()
  {
  }

  default void reset()
  {
  }

  default void refresh()
  {
  }
}
