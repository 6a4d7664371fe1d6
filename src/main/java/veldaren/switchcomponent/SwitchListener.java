package veldaren.switchcomponent;

import jutils.ArString;

/**
 * Told when the selection of a switch changes, with the keys selected before and after.
 */
public interface SwitchListener
{
   void onSelectionChanged( ArString previous, ArString selected);
}
