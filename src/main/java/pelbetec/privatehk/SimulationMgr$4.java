/*
 * Takes a bean name from the parameters line, trims it and looks it up in the context's component
 * factory. It reports either that the bean is absent or the bean's string form.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jutils.Logger;

import trader.common.factory.FactoryBean;

/**
 * Looks the named bean up in the program's bean factory and tells whether it is there.
 */
class SimulationMgr$4 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$4(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String name = this.getLabel();
      if (Logger.isEmpty(name) || name.trim().isEmpty()) {
         this.getHelper().show("Please enter bean name into parameters line");
         return;
      }

      // A null result is what the message treats as not registered. The trimmed name is used for
      // both the lookup and the message.
      FactoryBean bean = context.getComponentFactory().get(name.trim());
      this.getHelper().show(bean == null ? "Bean '" + name.trim() + "' is not registered" : "Bean '" + name.trim() + "' found: " + bean);
   }
}
