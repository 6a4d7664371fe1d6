/*
 * Runnable that calls the entry's refresh() to re-evaluate whether it should be attached.
 */
package trader.extendedentry.attached;

class EntryRefresher implements Runnable {

   final AttachedEntryBase entry;

   EntryRefresher(AttachedEntryBase entry) {
      this.entry = entry;
   }

   @Override
   public void run() {
      entry.refresh();
   }

}
