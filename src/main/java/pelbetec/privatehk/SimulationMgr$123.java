package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;
import jfix.FixMessage;

class SimulationMgr$123 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$123(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      this.getContext().getServiceHub().getDeskTreeService().send(new FixMessage(this.buildDeskTreeMessage()));
      this.getHelper().show("Desk Tree update sent!");
   }

   /**
    * Turns a readable template into tag=value fields. Each placeholder in the form " <name>" is
    * swapped for the field separator followed by a numeric tag. For example, " <tDeskID>=D1"
    * becomes the separator followed by "6726=D1".
    */
   private String buildDeskTreeMessage() {
      // Every placeholder, including the first one, is preceded by a space, so every field, the
      // first included, begins with a separator. Only a space followed by "<" is replaced, so
      // spaces inside values such as "QA WG1" stay part of the value.
      String message = " <tUserListSize>=1 <tUserID>=deskuser4 <tUserName>=Deskuser4 <tDeskMapSize>=4 <tDeskID>=D1 <tDeskName>=OptionDesk <tWGList>=qawg1 <tPermissionsSize>=2 <tSecType>=STK <tIBExchGroup>=USSTK <tSecType>=OPT <tIBExchGroup>=USOPT  <tDeskRouteSize>=2 <tDeskID>=D2 <tDeskID>=D4 <tDeskID>=D2 <tDeskName>=StockDesk <tWGList>=qawg2,qawg3 <tPermissionsSize>=2 <tSecType>=STK <tIBExchGroup>=USSTK <tSecType>=OPT <tIBExchGroup>=USOPT <tDeskOboSize>=1 <tDeskID>=D1 <tDeskID>=D3 <tDeskName>=EurDesk <tWGList>=qawg4 <tUserListSize>=1 <tUserID>=deskuser7 <tUserName>=Deskuser7 <tPermissionsSize>=1 <tSecType>=STK <tIBExchGroup>=USSTK <tDeskRouteSize>=2 <tDeskID>=D2 <tDeskID>=D4 <tDeskID>=D4 <tDeskName>=IntStockDesk <tWGList>=qawg6 <tPermissionsSize>=1 <tSecType>=OPT <tIBExchGroup>=USOPT <tDeskRouteSize>=1 <tDeskID>=D3 <tWGMapSize>=3  <tWGID>=qawg1 <tWGName>=QA WG1 <tUserListSize>=2 <tUserID>=deskuser1 <tUserName>=Deskuser1 <tUserID>=deskuser5 <tUserName>=Deskuser5 <tWGID>=qawg2 <tWGName>=QA WG2 <tUserListSize>=1 <tUserID>=deskuser2 <tUserName>=Deskuser2 <tWGID>=qawg3 <tWGName>=QA WG3 <tUserListSize>=2 <tUserID>=deskuser3 <tUserName>=Deskuser3 <tUserID>=deskuser6 <tUserName>=Deskuser6 <tWGID>=qawg4 <tWGName>=QA WG4 <tUserListSize>=1 <tUserID>=deskuser8 <tUserName>=Deskuser8 <tWGID>=qawg5 <tWGName>=QA WG5 <tUserListSize>=3 <tUserID>=deskuser9 <tUserName>=Deskuser9 <tUserID>=deskuser10 <tUserName>=Deskuser10 <tUserID>=deskuser11 <tUserName>=Deskuser11";
      // Each pattern ends with ">", so no pattern can match inside another. The order of these
      // replace calls therefore does not change the result.
      message = message.replace(" <tDeskMapSize>", FixConstants.FIELD_SEPARATOR + 6725);
      message = message.replace(" <tDeskID>", FixConstants.FIELD_SEPARATOR + 6726);
      message = message.replace(" <tDeskName>", FixConstants.FIELD_SEPARATOR + 6727);
      message = message.replace(" <tWGList>", FixConstants.FIELD_SEPARATOR + 6728);
      message = message.replace(" <tWGMapSize>", FixConstants.FIELD_SEPARATOR + 6729);
      message = message.replace(" <tWGID>", FixConstants.FIELD_SEPARATOR + 6730);
      message = message.replace(" <tWGName>", FixConstants.FIELD_SEPARATOR + 6731);
      message = message.replace(" <tUserListSize>", FixConstants.FIELD_SEPARATOR + 6743);
      message = message.replace(" <tUserID>", FixConstants.FIELD_SEPARATOR + 6744);
      message = message.replace(" <tUserName>", FixConstants.FIELD_SEPARATOR + 6745);
      message = message.replace(" <tDeskRouteSize>", FixConstants.FIELD_SEPARATOR + 6742);
      message = message.replace(" <tDeskOboSize>", FixConstants.FIELD_SEPARATOR + 6746);
      message = message.replace(" <tPermissionsSize>", FixConstants.FIELD_SEPARATOR + 6741);
      message = message.replace(" <tSecType>", FixConstants.FIELD_SEPARATOR + 167);
      message = message.replace(" <tIBExchGroup>", FixConstants.FIELD_SEPARATOR + 6523);
      return message;
   }
}
