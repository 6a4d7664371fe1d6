/*
 * Runnable that, when run, shows the dialog of the given settings uploader.
 */
package feature.configupload;

class ShowDialogTask implements Runnable {    
  final SettingsUploader dialog;
  ShowDialogTask(SettingsUploader dialog) {
    this.dialog = dialog;
  }
  public void run() {
    dialog.getDialog().setVisible(true);
  }
}
