/*
 * Package-private class that declares no fields or methods.
 */
package trader.extendedentry.attached;

class ScopeSwitchMap {
}
