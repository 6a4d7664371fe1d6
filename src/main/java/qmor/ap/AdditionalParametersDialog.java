package qmor.ap;

/**
 * The additional-parameters popup: its connector points down to an anchor above it or up to one below it.
 */
public class AdditionalParametersDialog
{
  public static enum ConnectorDirection
  {
    UP, DOWN
  }
}
