package qmor.ap;

/**
 * Runs once after a burst of setItems calls: the items added meanwhile are animated in together.
 */
class RefreshTask implements Runnable
{
  final AnchoredPopup popup;

  RefreshTask(AnchoredPopup popup)
  {
    this.popup = popup;
  }

  public void run()
  {
    // A popup closed meanwhile is left alone.
    if(popup.isDisplayable())
      AnchoredPopup.animateItems(popup);
  }
}
