package veldaren.spinner;

import java.awt.Component;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.AbstractSpinnerModel;
import javax.swing.JButton;
import javax.swing.JSpinner;

import veldaren.ClickAction;

/**
 * A spinner of values on a grid: the arrows step by the step and land on the grid, typed text is
 * parsed and put on the grid, and an empty spinner holds null.
 */
public class SpinnerBase extends JSpinner
{
   /** Listeners that hear of the focus of the spinner's text field. */
   private final Set<FocusListener> focusListeners = new LinkedHashSet<FocusListener>();
   private final SpinnerValueSource source;

   public SpinnerBase( final SpinnerValueSource source, final double step)
   {
      super( new AbstractSpinnerModel()
      {
         private Number value;

         public Object getValue()
         {
            return value;
         }

         public void setValue( Object v)
         {
            Number next = v == null ? null : source.normalize( (Number)v);
            if (next == null ? value == null : next.equals( value))
               return;
            value = next;
            fireStateChanged();
         }

         public Object getNextValue()
         {
            return source.normalize( Double.valueOf( (value == null ? 0 : value.doubleValue()) + step));
         }

         public Object getPreviousValue()
         {
            return source.normalize( Double.valueOf( (value == null ? 0 : value.doubleValue()) - step));
         }
      });
      this.source = source;
      SpinnerEditor editor = new SpinnerEditor( this);
      setEditor( editor);
      setEnabled( source.isAllowed());
      // The arrows first commit the text typed, so they step from it.
      final ClickAction committer = new SpinnerClickCommitter( editor);
      for (Component child : getComponents())
      {
         if (child instanceof JButton)
         {
            child.addMouseListener( new MouseAdapter()
            {
               @Override
               public void mousePressed( MouseEvent e)
               {
                  committer.clicked();
               }
            });
         }
      }
   }

   public SpinnerValueSource getSource()
   {
      return source;
   }

   /** The focus of the spinner is that of its text field, which hands it on. */
   @Override
   public synchronized void addFocusListener( FocusListener l)
   {
      if (focusListeners != null)
         focusListeners.add( l);
      else
         super.addFocusListener( l);
   }

   static Set getFocusListeners( SpinnerBase spinner)
   {
      return spinner.focusListeners;
   }
}
