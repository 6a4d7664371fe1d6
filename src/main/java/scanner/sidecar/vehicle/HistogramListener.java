package scanner.sidecar.vehicle;

/**
 * Told when the user has moved a marker of a histogram.
 */
public interface HistogramListener
{
   void onHistogramMoved();
}
