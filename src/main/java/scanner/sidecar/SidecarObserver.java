/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package scanner.sidecar;

public interface SidecarObserver
{
}
