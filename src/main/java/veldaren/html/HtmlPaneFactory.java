package veldaren.html;

import javax.swing.JTextPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * Makes the read-only HTML panes of the program's panels.
 */
public class HtmlPaneFactory
{
	private static final HtmlPaneFactory INSTANCE= new HtmlPaneFactory();

	public static HtmlPaneFactory getInstance()
	{
		return INSTANCE;
	}

	/** A pane showing the HTML text, with the style sheet's rules added when one is given. */
	public JTextPane createPane(String html, StyleSheet styles)
	{
		JTextPane pane= new JTextPane();
		HTMLEditorKit kit= new HTMLEditorKit();
		pane.setEditorKit(kit);
		if(styles != null)
			((HTMLDocument) pane.getDocument()).getStyleSheet().addStyleSheet(styles);
		pane.setEditable(false);
		pane.putClientProperty(JTextPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		pane.setText(html);
		return pane;
	}
}
