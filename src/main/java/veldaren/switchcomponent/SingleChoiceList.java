package veldaren.switchcomponent;

import jutils.ArString;

/**
 * Items of which at most one is selected: the first selected item in the list.
 */
public class SingleChoiceList extends SwitchChoiceList
{
   @Override
   public boolean isSingleChoice()
   {
      return true;
   }

   @Override
   public void setSelection( ArString keys)
   {
      super.setSelection( keys);
      ArString selection = getSelection();
      if (selection.size() > 1)
         super.setSelection( new ArString( selection.get( 0)));
   }
}
