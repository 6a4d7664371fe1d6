package veldaren.sidecar;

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
}
