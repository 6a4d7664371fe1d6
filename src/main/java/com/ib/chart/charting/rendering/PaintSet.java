/*
 * Holds the paints a renderer draws with. The three bar paints can be replaced after construction,
 * while the spread, middle and selected paints are fixed once the set is built.
 */
package com.ib.chart.charting.rendering;

import java.awt.Paint;

/**
 * The paints of a renderer: up, down and neutral bars, the spread band and its middle, and the
 * paint of a selected item.
 */
public class PaintSet
{
	/**
	 * The bar paints are the only mutable ones. Setters replace them in place, so any holder of
	 * this set sees the new paint on its next drawing.
	 */
	private Paint upPaint;
	private Paint downPaint;
	private Paint neutralPaint;
	private final Paint spreadUpPaint;
	private final Paint spreadDownPaint;
	private final Paint midPaint;
	private final Paint selectedPaint;

	public PaintSet(Paint upPaint, Paint downPaint, Paint neutralPaint, Paint spreadUpPaint, Paint spreadDownPaint, Paint midPaint)
	{
		this.upPaint = upPaint;
		this.downPaint = downPaint;
		this.neutralPaint = neutralPaint;
		this.spreadUpPaint = spreadUpPaint;
		this.spreadDownPaint = spreadDownPaint;
		this.midPaint = midPaint;
		// The selected paint is computed once, from the middle paint, by
		// ItemPaintResolver.adjustPaint. Changing the up, down or neutral paint later leaves it as
		// it is.
		this.selectedPaint = ItemPaintResolver.adjustPaint(midPaint);
	}

	public Paint getUpPaint()
	{
		return upPaint;
	}

	public void setUpPaint(Paint upPaint)
	{
		this.upPaint = upPaint;
	}

	public Paint getDownPaint()
	{
		return downPaint;
	}

	public void setDownPaint(Paint downPaint)
	{
		this.downPaint = downPaint;
	}

	public Paint getNeutralPaint()
	{
		return neutralPaint;
	}

	public void setNeutralPaint(Paint neutralPaint)
	{
		this.neutralPaint = neutralPaint;
	}

	public Paint getSpreadUpPaint()
	{
		return spreadUpPaint;
	}

	public Paint getSpreadDownPaint()
	{
		return spreadDownPaint;
	}

	public Paint getMidPaint()
	{
		return midPaint;
	}

	public Paint getSelectedPaint()
	{
		return selectedPaint;
	}
}
