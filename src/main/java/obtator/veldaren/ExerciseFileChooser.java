package obtator.veldaren;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Picks an exercise instruction file; text and CSV files are offered first.
 */
public class ExerciseFileChooser extends JFileChooser
{
	public ExerciseFileChooser()
	{
		setFileFilter(new FileNameExtensionFilter("Instruction files (*.csv, *.txt)", "csv", "txt"));
	}
}
