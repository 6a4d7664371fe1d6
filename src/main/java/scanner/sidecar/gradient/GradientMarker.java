/*
 * Package-private class that declares no fields, constructors or methods.
 */
package scanner.sidecar.gradient;

class GradientMarker {
}
