/*
 * Activates the window's formula editor when run; SpreadWindow.onShown queues it.
 */
package feature.customspread;

class RefreshRunnable implements Runnable {
   final SpreadWindow owner;

   RefreshRunnable(SpreadWindow owner) {
      this.owner = owner;
   }

   public void run() {
      SpreadWindow.getSpreadPanel(this.owner).activate();
   }
}
