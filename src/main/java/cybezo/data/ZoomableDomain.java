/*
 * Wraps a DomainInfo and applies a stack of saved zoom ranges on top of it. With an empty stack,
 * the bounds come from the base domain, stretched on the right by the expansion when one is set.
 * Otherwise the top of the stack gives the bounds. zoomIn pushes ranges and zoomOut pops them.
 * zoomToRange clips a target to the effective range and hands it to the zoom state, which adjusts
 * both the stack and the plot's saved ranges.
 */
package cybezo.data;

import com.ib.chart.charting.ChartView;
import com.ib.chart.charting.axis.ZoomableAxis;

import java.util.logging.Level;

import belvalio.chart.SavedRange;
import belvalio.chart.SavedRangeStack;

import jutils.ChartLogWriter;
import jutils.DebugLog;

import org.jfree.data.DomainInfo;
import org.jfree.data.Range;
import org.jfree.data.time.DateRange;

public class ZoomableDomain implements DomainInfo, ZoomableAxis {
   private final DomainInfo baseDomain;
   private final SavedRangeStack zoomStack = new SavedRangeStack();
   private final ZoomState zoomState = new RangeAdjuster();
   /**
    * Right-side limit, where zero means no expansion. With base 100..500, an expansion of 800
    * gives 100..800, while 300 leaves 100..500.
    */
   private long expansion;
   private ChartView plot;

   public void setPlot(ChartView plot) {
      this.plot = plot;
   }

   public ZoomableDomain(DomainInfo adaptee) {
      this.baseDomain = adaptee;
   }

   public Range getDomainBounds(boolean includeInterval) {
      return this.zoomStack.isEmpty() ? this.effectiveRange() : new DateRange(this.zoomStack.peek().getLower(), this.zoomStack.peek().getUpper());
   }

   public double getDomainUpperBound(boolean includeInterval) {
      return this.getDomainBounds(includeInterval).getUpperBound();
   }

   public double getDomainLowerBound(boolean includeInterval) {
      return this.getDomainBounds(includeInterval).getLowerBound();
   }

   public void zoomToRange(Range r) {
      // With nothing on the stack there is no zoom to adjust, so the request is ignored.
      if (this.zoomStack.isEmpty()) {
         return;
      }

      Range base = this.effectiveRange();
      long lower = Math.round(base.getLowerBound());
      long upper = Math.round(base.getUpperBound());
      if (r != null) {
         lower = Math.max(Math.round(r.getLowerBound()), lower);
         upper = Math.min(Math.round(r.getUpperBound()), upper);
      }

      // Clips the target to the effective range: base 100..500 with r 50..300 gives 100..300. If
      // the clip leaves no width, as with r 600..700 (lower 600, upper 500), r is used unchanged.
      // A null r with a valid base yields the base range.
      Range intersect = lower < upper ? new DateRange(lower, upper) : r;
      if (!intersect.equals(r)) {
         DebugLog.log(ChartLogWriter.DebugArea.ZOOM, Level.FINEST, this, new Object[]{"Constrained target range", r, intersect});
      }

      this.applyRange(intersect);

      DebugLog.log(ChartLogWriter.DebugArea.ZOOM, Level.FINEST, this, new Object[]{"Shift"});
   }

   public long getBaseMin() {
      return Math.round(this.baseDomain.getDomainLowerBound(true));
   }

   public long getBaseMax() {
      return Math.max(this.expansion, Math.round(this.baseDomain.getDomainUpperBound(true)));
   }

   @Override
   public boolean isZoomEnabled() {
      return true;
   }

   public void zoomIn(long startx, long endx) {
      // Equal ends are ignored, and reversed ends are ordered, so zoomIn(300, 100) pushes
      // 100..300.
      if (startx != endx) {
         SavedRange range = new SavedRange(Math.min(startx, endx), Math.max(startx, endx));
         this.zoomStack.pushRange(range);
         DebugLog.log(ChartLogWriter.DebugArea.ZOOM, Level.FINER, this, new Object[]{"In"});
      }
   }

   public void zoomOut() {
      if (!this.zoomStack.isEmpty()) {
         this.zoomStack.popRange();
         DebugLog.log(ChartLogWriter.DebugArea.ZOOM, Level.FINER, this, new Object[]{"Out"});
      }
   }

   public boolean canZoomOut() {
      return !this.zoomStack.isEmpty();
   }

   public boolean isZoomed() {
      // Zoomed means more than one saved range. With exactly one, canZoomOut is true but isZoomed
      // is false.
      return this.zoomStack.size() > 1;
   }

   public void setExpansion(long rightLimit) {
      DebugLog.log(ChartLogWriter.DebugArea.ZOOM, Level.FINER, this, new Object[]{"Expand", rightLimit});
      this.expansion = rightLimit;
   }

   public void resetZoom() {
      // Clearing both the stack and the expansion returns the bounds to the base domain's own.
      this.zoomStack.clearRanges();
      this.expansion = 0L;
      DebugLog.log(ChartLogWriter.DebugArea.ZOOM, Level.FINER, this, new Object[]{"Reset"});
   }

   private Range effectiveRange() {
      return this.expansion > 0L ? new Range(this.getBaseMin(), this.getBaseMax()) : this.baseDomain.getDomainBounds(true);
   }

   private void applyRange(Range r) {
      DebugLog.log(
         ChartLogWriter.DebugArea.ZOOM,
         Level.FINER,
         this,
         new Object[]{"Correct range", Math.round(r.getLowerBound()), Math.round(r.getUpperBound())}
      );
      this.zoomState.adjustRange(this.zoomStack, r);
      // setPlot must have been called before zoomToRange reaches here with a non-empty stack,
      // since the plot is dereferenced.
      this.zoomState.adjustRange(this.plot.getSettings().getSavedRanges(), r);
   }

   @Override
   public String toString() {
      Range currentRange = this.getDomainBounds(true);
      StringBuilder sb = new StringBuilder();
      sb.append("zoom(");
      sb.append(this.baseDomain);
      if (currentRange != null) {
         sb.append(" ").append(Math.round(currentRange.getLowerBound())).append("-").append(Math.round(currentRange.getUpperBound()));
      }

      sb.append(")");
      return sb.toString();
   }
}
