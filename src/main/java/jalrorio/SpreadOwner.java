package jalrorio;

/**
 * The window whose combo a strategy's filter builds the choices for.
 */
public interface SpreadOwner
{
}
