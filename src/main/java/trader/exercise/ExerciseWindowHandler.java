package trader.exercise;

import jclient.ClientContext;

import trader.common.factory.WindowHandler;

/**
 * Keeps in the settings whether the exercise window is open, so that restore shows it again at the next start.
 */
class ExerciseWindowHandler implements WindowHandler {

  final ExerciseWindowManager owner;

  ExerciseWindowHandler(ExerciseWindowManager owner) {
    this.owner = owner;
  }

  public void onVisibilityChanged(boolean visible) {
    ClientContext.getInstance().getWindowsSettings().setVisible(owner.getTitle(), visible);
  }
}
