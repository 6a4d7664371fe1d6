package trader.exercise;

import static feature.ClientFixture.find;
import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import belvalio.Settings;
import feature.ClientFixture;
import jclient.ClientContext;
import jfix.FixMessage;
import trader.exercise.data.ExerciseDataModel;
import trader.exercise.data.ExerciseInstruction;
import trader.exercise.data.FileInstruction;

/** The exercise window, exercise from a file and the back-end's choice prompt, from the start; the rules they rest on. */
public class ExerciseTest
{
	private static final String CALL= "IBM 202612 240 C";
	private static final String PUT= "IBM 202612 230 P";

	@Rule
	public ClientFixture fixture= new ClientFixture();

	static void click(String name)
	{
		SwingUtilities.invokeLater(() -> ((AbstractButton) findIn(ClientContext.getMainFrame().getJMenuBar(), name)).doClick());
	}

	static Component findIn(Component c, String name)
	{
		if(name.equals(c.getName()))
			return c;
		Component[] children= c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents()
			: c instanceof java.awt.Container ? ((java.awt.Container) c).getComponents() : new Component[0];
		for(Component child : children)
		{
			Component found= findIn(child, name);
			if(found != null)
				return found;
		}
		return null;
	}

	private static JTable options()
	{
		return find(JTable.class, "options");
	}

	private static int row(String symbol)
	{
		JTable table= options();
		for(int i= 0; i < table.getRowCount(); i++)
		{
			if(symbol.equals(table.getValueAt(i, 0)))
				return i;
		}
		return -1;
	}

	/** The cell of the option's row; null while the option has none. Called on the event thread or off it. */
	private static Object cell(String symbol, int column)
	{
		if(!SwingUtilities.isEventDispatchThread())
			return onEdt(() -> cell(symbol, column));
		return row(symbol) < 0 ? null : options().getValueAt(row(symbol), column);
	}

	private static void enter(String symbol, int column, int quantity)
	{
		onEdt(() -> {
			options().setValueAt(Integer.valueOf(quantity), row(symbol), column);
			return null;
		});
	}

	private static void press(String button)
	{
		onEdt(() -> {
			find(AbstractButton.class, button).doClick();
			return null;
		});
	}

	private static JOptionPane pane(String text) throws InterruptedException
	{
		JOptionPane[] pane= new JOptionPane[1];
		waitFor(() -> (pane[0]= find(JOptionPane.class, null)) != null && String.valueOf(pane[0].getMessage()).contains(text));
		return pane[0];
	}

	@Test
	public void exerciseWindowSubmitsResetsSkipsRetriesAndComesBackAtTheNextStart() throws Exception
	{
		ClientContext context= fixture.start();
		click("optionExercise");
		waitFor(() -> options() != null && options().getRowCount() == 2 && !"".equals(options().getValueAt(0, 2)));
		assertTrue(Double.parseDouble((String) cell(CALL, 2)) > 0);
		assertTrue(Double.parseDouble((String) cell(PUT, 2)) < 0);
		// submit: 8 of 10 exercised, 8 lapsed refused by the back-end (only 2 left); retry lapses the 2, which the
		// back-end first asks about (the call is in the money)
		enter(CALL, ExerciseDataModel.EXERCISE_COLUMN, 8);
		enter(CALL, ExerciseDataModel.LAPSE_COLUMN, 8);
		press("Submit");
		waitFor(() -> Integer.valueOf(2).equals(cell(CALL, 1)) && "failed".equals(cell(CALL, 5)));
		press("Retry");
		waitFor(() -> find(AbstractButton.class, "choice0") != null);
		press("choice0");
		waitFor(() -> row(CALL) < 0);
		// reset clears an entry; skip leaves the selected option out
		enter(PUT, ExerciseDataModel.LAPSE_COLUMN, 3);
		press("Reset");
		assertEquals(0, cell(PUT, ExerciseDataModel.LAPSE_COLUMN));
		onEdt(() -> {
			options().setRowSelectionInterval(row(PUT), row(PUT));
			return null;
		});
		enter(PUT, ExerciseDataModel.LAPSE_COLUMN, 3);
		press("Skip");
		assertEquals("skipped", cell(PUT, 5));
		assertEquals(0, cell(PUT, ExerciseDataModel.LAPSE_COLUMN));
		// open at the end, open again at the next start
		context.getSettings().save();
		onEdt(() -> {
			for(Window window : Window.getWindows())
				window.dispose();
			return null;
		});
		fixture.restart();
		waitFor(() -> options() != null && options().getRowCount() == 1);
	}

	@Test
	public void choicePromptOfTheBackEndIsAnsweredOrCancelled() throws Exception
	{
		fixture.start();
		click("optionExercise");
		waitFor(() -> options() != null && row(PUT) >= 0);
		enter(PUT, ExerciseDataModel.EXERCISE_COLUMN, 2);
		press("Submit");
		waitFor(() -> find(AbstractButton.class, "choice0") != null);
		press("choice0");
		waitFor(() -> Integer.valueOf(3).equals(cell(PUT, 1)) && "submitted".equals(cell(PUT, 5)));
		// asked again, the instruction is cancelled from the window instead of being answered
		enter(PUT, ExerciseDataModel.EXERCISE_COLUMN, 1);
		press("Submit");
		waitFor(() -> find(AbstractButton.class, "choice1") != null);
		onEdt(() -> {
			options().setRowSelectionInterval(row(PUT), row(PUT));
			find(AbstractButton.class, "Cancel").doClick();
			return null;
		});
		// the answer to the cancel shows in the row and closes the prompt
		waitFor(() -> "cancelled".equals(cell(PUT, 5)) && find(AbstractButton.class, "choice1") == null);
		assertEquals(Integer.valueOf(3), cell(PUT, 1));
	}

	@Test
	public void instructionsOfAFileAreCheckedSubmittedAndSummed() throws Exception
	{
		fixture.start();
		File file= File.createTempFile("exercise", ".csv");
		file.deleteOnExit();
		Files.write(file.toPath(), Arrays.asList("demo," + CALL + ",E,15", "demo," + PUT + ",E,1", "not an instruction", "demo,NOPE,L,1",
			"DU9999," + CALL + ",E,1", ""));
		waitFor(() -> ClientContext.getInstance().getDataModel().findOption(new FileInstruction("demo," + CALL + ",E,1")) != null);
		click("exerciseFromFile");
		waitFor(() -> find(JFileChooser.class, null) != null);
		onEdt(() -> {
			JFileChooser chooser= find(JFileChooser.class, null);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
		JOptionPane confirm= pane("Submit the exercise");
		onEdt(() -> {
			confirm.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
			return null;
		});
		String summary= String.valueOf(pane("were not carried out").getMessage());
		assertTrue(summary, summary.contains("exercise 1 " + PUT + ": out of the money"));
		assertTrue(summary, summary.contains("\"not an instruction\": not an instruction (4 or 5 fields expected)"));
		assertTrue(summary, summary.contains("lapse 1 NOPE: no such option position"));
		assertTrue(summary, summary.contains("DU9999 exercise 1 " + CALL + ": account not managed"));
		assertFalse(summary, summary.contains(CALL + ": submitted"));
		// the 15 of the file were cut to the position of 10: the call is gone, 1000 shares came
		waitFor(() -> ClientContext.getInstance().getDataModel().findOption(new FileInstruction("demo," + CALL + ",E,1")) == null);
		waitFor(() -> ClientContext.getInstance().getAccountManager().getUpdate("demo").getPositions().stream()
			.anyMatch(p -> p.getSymbol().equals("IBM") && p.getQuantity() == 1000));
	}

	@Test
	public void fileLinesAndTheInTheMoneyChecks() throws Exception
	{
		FileInstruction good= new FileInstruction(" DU1 , " + CALL + " , l , 3 , y");
		assertEquals(1, good.getType());
		assertEquals("DU1", good.getAccount());
		assertEquals(CALL, good.getSymbol());
		assertEquals(ExerciseInstruction.LAPSE, good.getAction());
		assertEquals(3, good.getQuantity());
		assertTrue(good.isActionable());
		for(String bad : new String[] { "", "DU1," + CALL + ",X,3", "DU1," + CALL + ",E,0", "DU1," + CALL + ",E,two", ",," + CALL + ",E,1" })
		{
			FileInstruction instr= new FileInstruction(bad);
			assertEquals(bad, 0, instr.getType());
			assertEquals(bad, 1, instr.getStatus());
		}
		ClientContext context= new ClientContext(new Settings());
		context.process(new FixMessage("35=AU\u00011=DU1\u00016920=" + CALL + ":8315003:OPT:USD:10:16.8:16800;" + PUT + ":8315004:OPT:USD:5:2.1:1050\u0001"
			+ "6940=" + CALL + ":8315003:10:10.00:C:240;" + PUT + ":8315004:5:-20.00:P:230\u0001"));
		waitFor(() -> context.getDataModel().findOption(new FileInstruction("DU1," + PUT + ",E,1")) != null);
		ExerciseProcessor processor= context.getExerciseProcessor();
		String[][] refused= { { "DU1,NOPE,E,1", "3" }, { "DU1," + PUT + ",E,1", "4" }, { "DU1," + CALL + ",L,1", "5" } };
		for(String[] line : refused)
		{
			ExerciseInstruction instr= new FileInstruction(line[0]);
			assertFalse(line[0], processor.executeInstruction(instr, null));
			assertEquals(line[0], Integer.parseInt(line[1]), instr.getStatus());
		}
		assertNull(context.getDataModel().findOption(new FileInstruction("DU2," + CALL + ",E,1")));
	}
}
