/*
 * Holds one switch choice: a key, a shown name and description, and a starting selected flag, all
 * fixed when built, plus a decoration and a style that can be set later.
 */
package veldaren.switchcomponent;

import trader.common.ItemStyles;

import veldaren.ItemDecoration;

/**
 * One choice of a switch: its key, its shown name and description, and whether it starts selected.
 */
public class SwitchItem
{
   private final String key;
   private final String name;
   private final String description;
   /**
    * Read by SwitchChoiceList.addItem to seed the selection; later changes live in the choices'
    * selection, not here.
    */
   private final boolean selected;
   private ItemDecoration decoration;
   /**
    * PLAIN by default; MARKED makes SwitchComponent draw the name bold.
    */
   private ItemStyles style = ItemStyles.PLAIN;

   public SwitchItem( String key, String name, String description, boolean selected)
   {
      this.key = key;
      this.name = name;
      this.description = description;
      this.selected = selected;
   }

   public String getKey()
   {
      return key;
   }

   public String getName()
   {
      return name;
   }

   public String getDescription()
   {
      return description;
   }

   public boolean isSelected()
   {
      return selected;
   }

   public ItemDecoration getDecoration()
   {
      return decoration;
   }

   public void setDecoration( ItemDecoration decoration)
   {
      this.decoration = decoration;
   }

   public ItemStyles getStyle()
   {
      return style;
   }

   public void setStyle( ItemStyles style)
   {
      this.style = style;
   }
}
