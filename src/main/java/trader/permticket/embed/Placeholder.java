/*
 * Empty public class with no fields or methods.
 */
package trader.permticket.embed;

public class Placeholder
{
}
