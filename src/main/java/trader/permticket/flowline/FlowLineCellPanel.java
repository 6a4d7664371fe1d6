/*
 * Holds what a flow-line cell is drawn with: the caption label and its panel, a hint spacer, the
 * renderer, the decoration and the colors, all set by callers. In the painting shown, only the
 * editable flag and the line color count. Once the children have painted, an editable cell gets a
 * one-pixel line along its bottom edge. Call setTextColor before setParts, because setParts copies
 * the current text color onto the label only once.
 */
package trader.permticket.flowline;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import veldaren.ComboArrowIcon;

import trader.permticket.flowline.IFlowLineOrderColumn.FlowLineDecoration;

/**
 * The panel a flow-line cell is drawn in: the cell's renderer, a caption in its label panel, and the arrow of a choice;
 * an editable cell is underlined.
 */
public class FlowLineCellPanel extends JPanel
{
   /**
    * The empty insets leave one pixel below the label panel's content and two to its right.
    */
   public static final Border LABEL_PANEL_BORDER = BorderFactory.createEmptyBorder( 0, 0, 1, 2 );

   private final JLabel arrow = new JLabel( new ComboArrowIcon() );
   private JLabel label;
   private JPanel labelPanel;
   private JComponent hint;
   private Component renderer;
   private FlowLineDecoration decoration = FlowLineDecoration.NONE;
   private boolean editable;
   private Color lineColor = Color.GRAY;
   private Color fillColor;
   private Color textColor;

   public void setLineColor( Color color )
   {
      lineColor = color;
   }

   public void setFillColor( Color color )
   {
      fillColor = color;
      // The fill also becomes the panel's background, so it shows behind the children.
      setBackground( color );
   }

   public void setTextColor( Color color )
   {
      textColor = color;
   }

   /** The caption label, the panel that holds it, and the spacer of the hint. */
   public void setParts( JLabel label, JPanel labelPanel, JComponent hint )
   {
      this.label = label;
      this.labelPanel = labelPanel;
      this.hint = hint;
      // A later setTextColor does not reach this label. Before any text color is set, this passes
      // null.
      label.setForeground( textColor );
   }

   public JLabel getLabel()
   {
      return label;
   }

   public JPanel getLabelPanel()
   {
      return labelPanel;
   }

   public Component getArrowComponent()
   {
      return arrow;
   }

   public void setRenderer( Component renderer )
   {
      this.renderer = renderer;
   }

   public void setDecoration( FlowLineDecoration decoration )
   {
      this.decoration = decoration;
   }

   public void setEditable( boolean editable )
   {
      this.editable = editable;
   }

   @Override
   protected void paintChildren( Graphics g )
   {
      // The underline is drawn after the children so it stays on top of them.
      super.paintChildren( g );
      if ( editable )
      {
         g.setColor( lineColor );
         // y is getHeight() - 1, the last pixel row. For example, a 20-pixel-high cell is
         // underlined on row 19, from x 0 to getWidth() - 1.
         g.drawLine( 0, getHeight() - 1, getWidth() - 1, getHeight() - 1 );
      }
   }
}
