/*
 * Empty marker type whose only role here is as a constructor parameter type; the callers shown
 * pass null.
 */
package trader.extendedentry.attached;

class ConstructorToken {
}
