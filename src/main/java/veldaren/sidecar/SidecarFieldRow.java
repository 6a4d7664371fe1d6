package veldaren.sidecar;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A row of a sidecar made from a text with a place for a field: "Use % handling" shows the field where the mark is.
 */
public class SidecarFieldRow extends JPanel
{
   private final String template;

   public SidecarFieldRow( String template )
   {
      super( new FlowLayout( FlowLayout.LEFT, 2, 0 ) );
      this.template = template;
      setOpaque( false );
      add( new JLabel( template ) );
   }

   /** Puts the field where the mark is in the text. */
   public void addField( String mark, Component field )
   {
      int index = template.indexOf( mark );
      if ( index < 0 )
      {
         add( field );
         return;
      }
      removeAll();
      if ( index > 0 )
         add( new JLabel( template.substring( 0, index ).trim() ) );
      add( field );
      if ( index + mark.length() < template.length() )
         add( new JLabel( template.substring( index + mark.length() ).trim() ) );
   }
}
