/*
 * A spinner formatter whose isAllowed answer is a flag, set at construction and changeable through
 * setAllowed, in place of the market rule's own answer.
 */
package veldaren.spinner;

import javax.swing.JComponent;

import jclient.ValueHandle;
import jclient.ValueHolder;

public class EditableSpinnerFormatter extends SpinnerFormatter
{
   @Override
   public boolean isAllowed()
   {
      return allowed;
   }

   public void setAllowed( boolean v)
   {
      allowed = v;
   }

   public EditableSpinnerFormatter( ValueHandle h, JComponent c, boolean allowed)
   {
      super( h, c);
      this.allowed = allowed;
   }

   public EditableSpinnerFormatter( ValueHolder n, JComponent c, boolean allowed)
   {
      super( n, c);
      this.allowed = allowed;
   }

   private boolean allowed;
}
