/*
 * Runs on the event thread after ExerciseModule builds the frame: refreshes the selected account,
 * signals an option selection change, then stamps the status line.
 */
package trader.exercise;

class InitTask implements Runnable
{

  final ExerciseModule owner;

  InitTask(ExerciseModule owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    owner.getData().refreshAccount(ExerciseModule.clientOf(owner).getSelectedAccount());
    ExerciseModule.windowOf(owner).getActions().onOptionSelectionChanged();
    owner.updateStatus();
  }
}
