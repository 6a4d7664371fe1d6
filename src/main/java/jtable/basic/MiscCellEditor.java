package jtable.basic;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.border.Border;

/** Text editor of a cell, drawn with the editors' border. */
public class MiscCellEditor extends DefaultCellEditor
{
	public static final Border DEFAULT_STYLE= BorderFactory.createLineBorder( Color.BLACK);
	public static final MiscCellEditor DEFAULT_EDITOR= new MiscCellEditor( DEFAULT_STYLE);

	/** The editor of a text field of its own. */
	public MiscCellEditor( JTextField field)
	{
		super( field);
		setClickCountToStart( 1);
	}

	/** A choice of the combo's items; an editable combo also takes text typed into it. */
	public MiscCellEditor( JComboBox combo, boolean editable)
	{
		super( combo);
		combo.setEditable( editable);
	}

	public MiscCellEditor( Border style)
	{
		super( new JTextField());
		((JTextField)getComponent()).setBorder( style);
		setClickCountToStart( 1);
	}
}
