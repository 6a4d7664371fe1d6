/*
 * Picks the paint for a high/low data item. getItemPaint returns a selected, custom or highlight
 * paint, or null when none applies; getItemPaintOrFallback then falls back to the PaintSet's up,
 * down or neutral paint by comparing open and close. adjustPaint is a static helper that lightens
 * a Color.
 */
package com.ib.chart.charting.rendering;

import com.ib.chart.charting.ColorResolver;

import solleza.data.HighLowDataItem;

import java.awt.Color;
import java.awt.Paint;

public class ItemPaintResolver implements ItemPaintProvider
{
	private static final Paint		defaultPaint	= Color.BLUE;
	private final PaintSet			paintSource;
	private final ColorResolver		colorLookup;

	public ItemPaintResolver(PaintSet paintSource, ColorResolver colorLookup)
	{
		this.paintSource  = paintSource;
		this.colorLookup  = colorLookup;
	}

	@Override
	public Paint getItemPaint(HighLowDataItem dataItem, boolean forLegend)
	{
		boolean aboveModified;
		if ((aboveModified = dataItem.isSelected()))
		{
			// A selected item gets the selected paint only when painting the legend and that paint
			// is set; otherwise it goes through the same custom-colour check as an unselected
			// item.
			if (forLegend && (paintSource.getSelectedPaint() != null))
				return paintSource.getSelectedPaint();
			aboveModified = dataItem.hasCustomColor();
		}
		else
			aboveModified = dataItem.hasCustomColor();
		if (aboveModified) return colorLookup.resolve(dataItem.getCustomColor());
		if (dataItem.isHighlighted()) return ChartRenderer.highlightPaint;
		
		// Null means no override applies, which is the signal getItemPaintOrFallback uses to pick
		// a comparison paint.
		return null;
	}
	
	@Override
	public Paint getItemPaintOrFallback(HighLowDataItem dataItem, boolean forLegend)
	{
		Paint result = getItemPaint(dataItem, forLegend);
		if (result == null)	result = getPaintByComparison(dataItem.getOpen(), dataItem.getClose());
		return result;
	}

	/**
	 * Returns the appropriate paint based on value comparison.
	 */
	public Paint getPaintByComparison(double open, double close)
	{		
		// For example, open 10 and close 9 give the down paint, while equal values give the
		// neutral paint.
		return (close < open) ? paintSource.getDownPaint() : (open < close) ? paintSource.getUpPaint() : paintSource.getNeutralPaint();
	}

	/**
	 * Brightens a colour; white maps to the default paint, and where brightening
	 * has no effect or yields pure green the colour is darkened instead.
	 */
	public static Paint adjustPaint(Paint p) 
	{
		Paint newp = p;
		if (p instanceof Color)	
		{				
			if (Color.WHITE.equals(p))
			{
				newp = defaultPaint;
			}
			else 
			{
				Color c = ((Color) p).brighter().brighter().brighter();

				if (c.equals(p))
				{
					c = ((Color) newp).darker().darker();
				}
				else if (c.getGreen() >= 220)
				{
					if ((c.getBlue() == 0) && (c.getRed() == 0))
					{
						c = ((Color) newp).darker().darker();
					}
				}
				newp = c;
			}
		}
		
		if (newp == null)
		{
			newp = defaultPaint;
		}
		return newp;
	}
}
