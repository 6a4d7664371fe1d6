package veldaren.spinner;

import java.awt.BorderLayout;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;

/**
 * The text field of a spinner: it shows the value in the source's format, and a typed text
 * becomes the value once committed; text that does not parse goes back to the value.
 */
public class SpinnerEditor extends JPanel implements ChangeListener
{
   private final SpinnerBase spinner;
   private final EditorField field = new EditorField();

   public SpinnerEditor( final SpinnerBase spinner)
   {
      super( new BorderLayout());
      this.spinner = spinner;
      final SpinnerValueSource source = spinner.getSource();
      field.setFormatterFactory( new DefaultFormatterFactory( new JFormattedTextField.AbstractFormatter()
      {
         @Override
         public Object stringToValue( String text) throws ParseException
         {
            if (text == null || text.trim().isEmpty())
               return null;
            Number value = source.parse( text.trim(), true);
            if (value == null || value.doubleValue() == Double.MAX_VALUE)
               throw new ParseException( text, 0);
            return source.isValid( value) ? value : source.normalize( value);
         }

         @Override
         public String valueToString( Object value)
         {
            return value == null ? "" : source.format( (Number)value);
         }
      }));
      field.setFocusLostBehavior( JFormattedTextField.COMMIT_OR_REVERT);
      field.setEditable( source.isAllowed());
      field.setValue( spinner.getValue());
      field.addPropertyChangeListener( "value", e -> spinner.setValue( field.getValue()));
      field.addFocusListener( new SpinnerFocusForwarder( spinner));
      spinner.addChangeListener( this);
      add( field, BorderLayout.CENTER);
   }

   public EditorField getEditorField()
   {
      return field;
   }

   public void stateChanged( ChangeEvent e)
   {
      field.setValue( spinner.getValue());
   }

   /** The text field; a commit of text that does not parse puts back the value's text. */
   public static class EditorField extends JFormattedTextField
   {
      @Override
      public void commitEdit()
      {
         try
         {
            super.commitEdit();
         }
         catch (ParseException e)
         {
            setValue( getValue());
         }
      }
   }
}
