package scanner.sidecar.vehicle;

import java.awt.event.MouseEvent;

/**
 * The two markers of a histogram: their values, and the mouse that moves them.
 */
public interface HistogramControl
{
   double getStartValue();

   double getEndValue();

   void setMarkerValues(Double start, Double end);

   void setMarkersVisible(boolean visible);

   /** Mirrored: the range outside the markers is picked, not the one between them. */
   void setMirrored(boolean mirrored);

   void addListener(HistogramListener listener);

   void onMousePressed(MouseEvent e);

   void onMouseMoved(MouseEvent e);

   void onMouseDragged(MouseEvent e);

   void onMouseReleased(MouseEvent e);

   void onMouseClicked(MouseEvent e);
}
