/*
 * Lays out one left-aligned row in the sidecar label font: a clickable count link, whose clicks go
 * to CountClickListener, followed by a note label in parentheses.
 */
package scanner.sidecar.vehicle;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.sidecar.SidecarView;

import jutils.ColorPalette;

import trader.common.tag.ExerciseTags;

class CountLabelPanel extends JPanel
{
   final VehicleColumnsPanel owner;
   
   public CountLabelPanel(VehicleColumnsPanel owner)
   {
      this.owner = owner;
      setLayout(new FlowLayout(FlowLayout.LEFT));
      setOpaque(false);
      final CountLink countLink = new CountLink(ExerciseTags.COUNT_LINK.text());
      countLink.addMouseListener(new CountClickListener(this, countLink));
      
      countLink.setFont(SidecarView.LABEL_FONT);
      // The link is not focusable, so clicking it does not take keyboard focus.
      countLink.setFocusable(false);
      add(countLink);
      
      // wrapped(" (", ")") puts the note text in parentheses after a space.
      JLabel addition = new JLabel(ExerciseTags.COUNT_NOTE.wrapped(" (", ")"));
      addition.setFont(SidecarView.LABEL_FONT);
      addition.setForeground(ColorPalette.FOREGROUND);
      add(addition);
   }
}
