package scanner.sidecar.vehicle;

/**
 * The parts of a template a content panel can unfold.
 */
public enum ZippyType
{
   FIELDS
}
