/*
 * On each action, passes a request built from the owner's lockedSetIds to the shared SsoAction
 * handler and then consumes the event.
 */
package scanner.sidecar.vehicle;

import feature.ssoserver.SsoAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jcolumn.EventUtil;

class SsoActionListener implements ActionListener
   {

   final LocationPopupListener owner;

   SsoActionListener(LocationPopupListener owner)
      {
      this.owner = owner;
      }

   @Override
   public void actionPerformed(ActionEvent e)
      {
      SsoAction.HANDLER.handle(SsoAction.createRequest(owner.lockedSetIds));
      EventUtil.consume(e);
      }
   }
