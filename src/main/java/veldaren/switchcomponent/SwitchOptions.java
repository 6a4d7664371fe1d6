package veldaren.switchcomponent;

/**
 * How a switch shows its items: compact toggle buttons in one row, or check boxes in columns,
 * under a title; and who else hears of its changes.
 */
public class SwitchOptions
{
   private boolean compact = true;
   private int columns;
   private boolean checkboxes;
   private String title;
   private SwitchListener changeHandler;

   public SwitchOptions compact( boolean value)
   {
      compact = value;
      return this;
   }

   public SwitchOptions columns( int value)
   {
      columns = value;
      return this;
   }

   public SwitchOptions checkboxes( boolean value)
   {
      checkboxes = value;
      return this;
   }

   public SwitchOptions title( String value)
   {
      title = value;
      return this;
   }

   public SwitchOptions changeHandler( SwitchListener value)
   {
      changeHandler = value;
      return this;
   }

   boolean isCompact()
   {
      return compact;
   }

   int getColumns()
   {
      return columns;
   }

   boolean isCheckboxes()
   {
      return checkboxes;
   }

   String getTitle()
   {
      return title;
   }

   SwitchListener getChangeHandler()
   {
      return changeHandler;
   }
}
