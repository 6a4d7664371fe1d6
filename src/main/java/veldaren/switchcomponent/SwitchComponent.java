/*
 * Draws one button per item of a SwitchChoices and keeps each button's selected state equal to the
 * choices' selection. A click goes through onClicked to select or selectKey. The component also
 * listens to its choices, so a reported change comes back through onSelectionChanged. That method
 * rebuilds the cells when the items no longer match the buttons, resets the buttons and passes the
 * change to the options' change handler.
 */
package veldaren.switchcomponent;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

import jutils.ArString;
import jutils.ColorPalette;

import trader.common.ItemStyles;

import veldaren.MouseAction;

/**
 * Shows the items of its choices as toggle buttons or check boxes; a click changes the choices'
 * selection, and the buttons follow every change of it.
 */
public class SwitchComponent extends JPanel implements SwitchListener
{
   private final SwitchOptions options;
   /**
    * Holds one button per item key. An item whose key repeats replaces the earlier button here,
    * though both cells stay shown.
    */
   private final Map<String, AbstractButton> buttons = new HashMap<String, AbstractButton>();
   private SwitchChoices choices;

   public SwitchComponent( SwitchChoices choices)
   {
      this( choices, new SwitchOptions());
   }

   public SwitchComponent( SwitchChoices choices, SwitchOptions options)
   {
      this.options = options;
      setOpaque( false);
      if (options.getTitle() != null)
         setBorder( BorderFactory.createTitledBorder( null, options.getTitle(), TitledBorder.LEADING, TitledBorder.TOP, null, ColorPalette.FOREGROUND));
      setChoices( choices);
   }

   public SwitchChoices getChoices()
   {
      return choices;
   }

   /**
    * Rebuilds the buttons for the new choices.
    */
   public void setChoices( SwitchChoices choices)
   {
      this.choices = choices;
      // SwitchChoiceList skips a listener it already has, so calling this again with the same
      // choices does not register twice.
      choices.addListener( this);
      removeAll();
      buttons.clear();
      // The columns option defaults to 0, and the max makes it at least one column. GridLayout's 0
      // rows lets the rows grow with the items.
      if (options.isCompact())
         setLayout( new FlowLayout( FlowLayout.LEFT, 2, 0));
      else
         setLayout( new GridLayout( 0, Math.max( 1, options.getColumns()), 4, 0));
      for (SwitchItem item : choices.getItems())
         add( createCell( item));
      updateButtons();
      revalidate();
      repaint();
   }

   private JPanel createCell( SwitchItem item)
   {
      AbstractButton button = options.isCheckboxes() ? new JCheckBox( item.getName()) : new JToggleButton( item.getName());
      button.setOpaque( false);
      // Check boxes show on the dark editor without a background of their own.
      if (options.isCheckboxes())
         button.setForeground( ColorPalette.FOREGROUND);
      button.setFocusable( false);
      button.setToolTipText( item.getDescription());
      if (item.getStyle() == ItemStyles.MARKED)
         button.setFont( button.getFont().deriveFont( Font.BOLD));
      // An icon goes on a toggle button; with check boxes it is shown as a separate label after
      // the box instead.
      if (item.getDecoration() instanceof Icon && !options.isCheckboxes())
         button.setIcon( (Icon)item.getDecoration());
      button.addActionListener( e -> onClicked( item.getKey()));
      buttons.put( item.getKey(), button);
      JPanel cell = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0));
      cell.setOpaque( false);
      cell.add( button);
      if (item.getDecoration() instanceof MouseAction)
         cell.add( createActionMarker( (MouseAction)item.getDecoration()));
      else if (item.getDecoration() instanceof Icon && options.isCheckboxes())
         cell.add( new JLabel( (Icon)item.getDecoration()));
      return cell;
   }

   private static JLabel createActionMarker( MouseAction action)
   {
      JLabel marker = new JLabel( " (i)");
      marker.setForeground( ColorPalette.FOREGROUND);
      marker.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR));
      marker.addMouseListener( new MouseAdapter()
      {
         @Override
         public void mouseClicked( MouseEvent e)
         {
            action.perform( e);
         }
      });
      return marker;
   }

   /**
    * A single-choice switch selects the clicked key; the others toggle it.
    */
   private void onClicked( String key)
   {
      if (choices.isSingleChoice())
      {
         choices.selectKey( key);
      }
      else
      {
         ArString selection = choices.getSelection();
         // Toggles the clicked key: it is removed if present, else added at the end, and
         // setSelection puts it back in item order.
         if (!selection.remove( key))
            selection.add( key);
         choices.select( selection);
      }
      // A toggle button flips itself on a click. Clicking the already selected key of a single
      // choice leaves the choices unchanged and fires nothing, so only this call turns the button
      // back on.
      updateButtons();
   }

   private void updateButtons()
   {
      ArString selection = choices.getSelection();
      for (Map.Entry<String, AbstractButton> entry : buttons.entrySet())
         entry.getValue().setSelected( selection.contains( entry.getKey()));
   }

   /**
    * Tells the choices' listeners and the change handler, as if the selection had just changed.
    */
   public void fireSelectionChanged( ArString previous, ArString selected)
   {
      choices.fireSelectionChanged( previous, selected);
   }

   public void onSelectionChanged( ArString previous, ArString selected)
   {
      // Choices that got other items show them anew.
      boolean shown = buttons.size() == choices.getItems().size();
      // The size check catches removed items and the key loop catches new ones. For example, items
      // a, b replaced by a, c keep size 2 but miss c.
      for (SwitchItem item : choices.getItems())
         shown &= buttons.containsKey( item.getKey());
      if (!shown)
         setChoices( choices);
      updateButtons();
      // Called after the buttons are reset, so the handler sees them matching the selection.
      if (options.getChangeHandler() != null)
         options.getChangeHandler().onSelectionChanged( previous, selected);
   }
}
