package feature.rss;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Opens news articles for the windows. */
public class NewsManager
{
	/** Shows the article's text over the window it was opened from. */
	public void openArticle(String text, String contract, Component parent)
	{
		JOptionPane.showMessageDialog(parent, text, contract, JOptionPane.INFORMATION_MESSAGE);
	}
}
