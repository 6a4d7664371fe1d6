package veldaren.sidecar;

import java.awt.LayoutManager;

/**
 * A sidecar's content with a title above it.
 */
public class TitledSidecarPanel extends SidecarPanel
{
   public TitledSidecarPanel( String title )
   {
      super( title );
      setOpaque( false );
   }

   /**
    * The panel keeps the layout of its title and content area: its own components already go into the content area,
    * which lays them out in a border layout. A later layout (the extended entry's sidecars set a BorderLayout) would
    * lose the places of the title and the content, and show neither.
    */
   @Override
   public void setLayout( LayoutManager layout )
   {
      if (getLayout() == null)
         super.setLayout( layout );
   }
}
