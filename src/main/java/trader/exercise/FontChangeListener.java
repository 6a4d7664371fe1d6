/*
 * Applies a changed client font to the exercise frame, setting the new font on its title label,
 * option table and summary panel each time the font changes.
 */
package trader.exercise;

import java.awt.Font;

import jclient.FontListener;

class FontChangeListener
    implements FontListener
{

  final ExerciseFrame window;

  FontChangeListener(ExerciseFrame window)
  {
    this.window = window;
  }

  public void onFontChanged(Font newFont, Font oldFont)
  {
    ExerciseFrame.getTitleLabel(window).setFont(newFont);
    ExerciseFrame.getOptionTable(window).setFont(newFont);
    ExerciseFrame.getSummaryPanel(window).setFont(newFont);
  }
}
