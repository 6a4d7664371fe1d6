/*
 * Builds the exercise window around the client's data model and schedules its first load. The
 * constructor takes the data model from the client and creates the frame with this module as
 * owner. It then queues InitTask on the Swing event thread, which refreshes the selected account
 * and calls updateStatus.
 */
package trader.exercise;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import ji18n.Language;

import jutils.Utils;

import trader.exercise.data.ExerciseDataModel;

/**
 * Exercise module
 */
public class ExerciseModule {

  private final ClientContext client;
  private final ExerciseDataModel data;
  private final ExerciseFrame window;

  public ExerciseDataModel getData() {
    return data ;
  }

  public ClientContext getClient() {
    return client;
  }

  public ExerciseFrame getWindow() {
    return window;
  }

  public ExerciseModule(ClientContext client) {
    this.client = client;
    data = this.client.getDataModel();
    this.window = new ExerciseFrame(this);
    SwingUtilities.invokeLater(new InitTask(this));
  }

  public void updateStatus() {
    window.getStatusLabel().setText(Language.get("In_The_Money_refreshed") + " " +
        Utils.currentTime());
  }

  static ClientContext clientOf(ExerciseModule module) {
    return module.client;
  }

  static ExerciseFrame windowOf(ExerciseModule module) {
    return module.window;
  }
}
