package veldaren.plaf;

import java.awt.Color;

import javax.swing.plaf.metal.MetalCheckBoxUI;

/**
 * The look of the program's check boxes, whose check mark takes a colour of its own.
 */
public class JtsCheckBoxUI extends MetalCheckBoxUI
{
	private Color m_checkColor;

	public void setCheckColor(Color color)
	{
		m_checkColor= color;
	}

}
