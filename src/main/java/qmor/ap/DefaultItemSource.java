package qmor.ap;

/**
 * The popup's own item: while its items grow or shrink, the popup takes the size of its content. A popup closed
 * meanwhile is left alone: packing it would make it displayable again, and the next click on its cell would only
 * close it.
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
    if(popup.isDisplayable())
      popup.pack();
  }

  @Override
  public void onFinished()
  {
    if(!popup.isDisplayable())
      return;
    popup.pack();
    popup.repaint();
  }

  @Override
  public void onCancelled()
  {
    if(popup.isDisplayable())
      popup.pack();
  }
}
