package jclient;

import java.util.TimerTask;

      /**
       * Timer callback that forwards each run to PeriodicUpdater.onTimer for its owner.
       */
      class RefreshTask extends TimerTask {
         final PeriodicUpdater owner;

         RefreshTask( PeriodicUpdater owner) {
            this.owner = owner;
         }

         @Override
         public void run() {
            PeriodicUpdater.onTimer( owner );
         }
      }
