/*
 * Holds a choice dialog together with its exercise window manager; running it only makes the
 * dialog visible, so it can be queued for later.
 */
package trader.exercise;

import trader.exercise.choose.ExerciseChoiceDialog;

/**
 * Shows the choice dialog on the event thread.
 */
class ChooseDialogTask implements Runnable {

  final ExerciseWindowManager owner;
  final ExerciseChoiceDialog dialog;

  ChooseDialogTask(ExerciseWindowManager owner, ExerciseChoiceDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  public void run() {
    dialog.setVisible(true);
  }
}
