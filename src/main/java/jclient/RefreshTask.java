package jclient;

import java.util.TimerTask;

      /**
       * Timer callback that forwards each run to CurrencyTableModel.onTimer for its owner.
       */
      class RefreshTask extends TimerTask {
         final CurrencyTableModel owner;

         RefreshTask( CurrencyTableModel owner) {
            this.owner = owner;
         }

         @Override
         public void run() {
            CurrencyTableModel.onTimer( owner );
         }
      }
