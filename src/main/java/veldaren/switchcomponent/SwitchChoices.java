package veldaren.switchcomponent;

import java.util.List;

import jutils.ArString;

/**
 * The items of a switch and the keys selected among them. select and selectKey tell the listeners,
 * setSelection does not.
 */
public interface SwitchChoices
{
   List<SwitchItem> getItems();

   boolean isSingleChoice();

   ArString getSelection();

   void select( ArString keys);

   void selectKey( String key);

   void setSelection( ArString keys);

   void addListener( SwitchListener listener);

   void fireSelectionChanged( ArString previous, ArString selected);
}
