/*
 * Keeps switch items, their listeners and the selected keys. setSelection rebuilds the selection
 * by walking the items, so the selection holds only keys of added items, in item order. select
 * wraps setSelection and tells the listeners only when the result differs. addItem also goes
 * through setSelection, so a subclass's override, such as SingleChoiceList's, also covers items
 * that start selected.
 */
package veldaren.switchcomponent;

import java.util.ArrayList;
import java.util.List;

import jutils.ArString;

/**
 * Items of which any number can be selected; the selection keeps the items' order.
 */
public class SwitchChoiceList implements SwitchChoices
{
   private final List<SwitchItem> items = new ArrayList<SwitchItem>();
   private final List<SwitchListener> listeners = new ArrayList<SwitchListener>();
   /**
    * Each setSelection replaces this with a new object, so select can keep the old one to compare
    * against.
    */
   private ArString selection = new ArString();

   /**
    * An item that starts selected joins the selection.
    */
   public void addItem( SwitchItem item)
   {
      items.add( item);
      if (item.isSelected())
         setSelection( withKey( selection, item.getKey()));
   }

   public List<SwitchItem> getItems()
   {
      return items;
   }

   public boolean isSingleChoice()
   {
      return false;
   }

   public ArString getSelection()
   {
      return selection.copy();
   }

   public void select( ArString keys)
   {
      ArString previous = selection;
      setSelection( keys);
      if (!previous.equals( selection))
         fireSelectionChanged( previous, getSelection());
   }

   public void selectKey( String key)
   {
      select( new ArString( key));
   }

   /**
    * Keys that name no item are dropped.
    */
   public void setSelection( ArString keys)
   {
      // Example: items a, b, c and keys [c, x, a] give [a, c].
      ArString result = new ArString();
      for (SwitchItem item : items)
         if (keys.contains( item.getKey()))
            result.add( item.getKey());
      selection = result;
   }

   public void addListener( SwitchListener listener)
   {
      if (!listeners.contains( listener))
         listeners.add( listener);
   }

   public void fireSelectionChanged( ArString previous, ArString selected)
   {
      // Loops over a snapshot, so a listener may add listeners while it is being told.
      for (SwitchListener listener : new ArrayList<SwitchListener>( listeners))
         listener.onSelectionChanged( previous, selected);
   }

   private static ArString withKey( ArString keys, String key)
   {
      ArString result = keys.copy();
      result.add( key);
      return result;
   }
}
