package qmor.ap;

/**
 * The popup's own item: while its items grow or shrink, the popup takes the size of its content.
 */
class DefaultItemSource implements ItemSource
{
  final AnchoredPopup popup;

  DefaultItemSource(AnchoredPopup popup)
  {
    this.popup = popup;
  }

  @Override
  public void onProgress(double progress)
  {
    popup.pack();
  }

  @Override
  public void onFinished()
  {
    popup.pack();
    popup.repaint();
  }

  @Override
  public void onCancelled()
  {
    popup.pack();
  }
}
