package qmor.ap;

import java.awt.Window;

import obtator.jutils.thread.DelayedRunner;

/**
 * Closes the host window of a popup: at once, or shortly after the request, so that the click that took the focus
 * away from the popup still finds it open.
 */
class HostEventHandler implements Runnable
{
  private static final int CLOSE_DELAY = 150;

  final AnchoredPopup popup;
  final Window host;
  private final DelayedRunner closeTimer = DelayedRunner.create(CLOSE_DELAY, this);

  HostEventHandler(AnchoredPopup popup, Window host)
  {
    this.popup = popup;
    this.host = host;
  }

  void requestClose()
  {
    closeTimer.restart();
  }

  void closeImmediately()
  {
    closeTimer.cancel();
    run();
  }

  public void run()
  {
    popup.hideSidecar();
    host.setVisible(false);
  }
}
