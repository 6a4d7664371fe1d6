/*
 * Sidecar panel for choosing how widely the saved attached-order settings apply. It shows a scope
 * combo whose two entries are built from the parent order's security type and underlying, a Save
 * button, and two help links. Saving runs onSave, reached through the package hook save(panel).
 * onSave maps the combo index to a scope and asks the controller to save it for profitTakerType.
 * Only when that save succeeds does it apply the settings and dispose the panel.
 */
package trader.extendedentry.attached;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.Border;

import jclient.ValueHandle;

import ji18n.Language;

import veldaren.html.HtmlPaneFactory;
import veldaren.sidecar.TitledSidecarPanel;
import veldaren.sidecar.SidecarLayout;
import veldaren.sidecar.SidecarView;
import veldaren.sidecar.SidecarFieldRow;

import trader.common.FontUtil;
import trader.common.tag.ExerciseTags;

public class AttachedSettingsPanel extends SidecarView {

	/**
	 * Left indent for the link box, in pixels.
	 */
	private static final int INDENT = 4;
	private static final Border LEFT_INDENT_BORDER = BorderFactory.createEmptyBorder(0,INDENT,0,0);
	private static final Border PADDING_BORDER = BorderFactory.createEmptyBorder(5,5,5,5);
	private static final Color MUTED_COLOR = Color.GRAY;
	
	private final  AttachedOrdersManager orderEntry;
   private final AttachedOrdersController controller;
   /**
    * Created in createScopePanel while the constructor runs; onSave reads its selected index.
    */
   private JComboBox scopeCombo;
   
   /**
    * Field initializers run after super(...) and before the constructor body, so this listener
    * already exists when createScopePanel attaches it to the Save button.
    */
   private final ActionListener saveListener = new RefreshActionListener(this);
	   
   @Override
   public int getSidecarWidth() {
      // Fixed width reported to the SidecarView base; it does not depend on the content built
      // below.
      return 330;
   }
   
	@Override
	public int getSidecarHeight() {
		return 100;
	}
	
	public AttachedSettingsPanel(final AttachedOrdersManager entry, final AttachedOrdersController controller) {
		// defaultAnchor() is used twice: once for the view here and once inside createBaseStyle
		// for its layout.
		super(defaultAnchor(), createBaseStyle());
		this.orderEntry = entry;
		this.controller = controller;
		// The content is built after the fields are assigned because createScopePanel reads
		// orderEntry.
		getSidecarBody().setContent(createSidePanel());
      
      setAlwaysOnTop(false);
	}

	private TitledSidecarPanel createSidePanel() {
		TitledSidecarPanel sidePanel = new TitledSidecarPanel(ExerciseTags.SETTINGS_TITLE.text());
		sidePanel.setLayout(new BorderLayout());
		
      JPanel top = createTopPanel();
		sidePanel.add(top, BorderLayout.NORTH);
		    
      return sidePanel;
	}

	private JPanel createTopPanel() {
		JPanel p = new JPanel( new BorderLayout() );
		p.setOpaque(false);
		p.add(createScopePanel(), BorderLayout.NORTH);
		// A 20 px vertical gap separates the scope row from the links.
		p.add(Box.createVerticalStrut(20), BorderLayout.CENTER);
		p.add(createLinkBox(), BorderLayout.SOUTH);
		return p;
	}
   private static Component createLinkBox() {
	   Box b = Box.createVerticalBox();
	   b.setOpaque(false);
	   b.setBorder(LEFT_INDENT_BORDER);
	   
	   JLabel label = new JLabel(ExerciseTags.LEARN_MORE.getTextWith(":"));
	   label.setForeground(MUTED_COLOR);
	   b.add( makeTransparent( FontUtil.applyFont(label)));
	   
	   // Each link is a localized message key, and its runnable is handed to HyperlinkRunner,
	   // which is the pane's hyperlink listener.
	   addLink(b, "Hotkeys_that_add_StopLoss_Brackets", new IdleRunnable());
		addLink(b, "Automatically_attach_StopLoss_Brackets", new NoOpRunnable());
	   
      return b;
   }
   
	private static <T extends JComponent> T makeTransparent(T c) {
		c.setOpaque(false);
		return c;
	}
	private static void addLink(Box b, String key, Runnable runner) {
	   final String BULL = "&bull;";
	   // Link color #808080 matches MUTED_COLOR (Color.GRAY). Clicks are handled by the hyperlink
	   // listener added below.
	   final String LINK_STYLE = "<a href='x' style='color: #808080'>";
      // Language.format gets three markup pieces in order: the html start, bullet and opening bold
      // link; the bold and link close; and the html end. The message text decides where each piece
      // lands.
      String str = Language.format(key, new String[] { "<html>" + BULL + " " + LINK_STYLE + "<b>", "</b></a>", "</html>"});
	   JTextPane comp = HtmlPaneFactory.getInstance().createPane(str, null);
	   comp.setOpaque(false);
	   comp.setForeground(MUTED_COLOR);
	   comp.addHyperlinkListener(new HyperlinkRunner(runner ));
	   b.add(makeTransparent(comp));
	}
	private Component createScopePanel() {
	   SidecarFieldRow scopePanel = new SidecarFieldRow(
         ExerciseTags.SCOPE.text());

	   // The labels come from the parent order. A security type code is lowercased, SCOPE_SEC_TYPE
	   // gets it as its only argument, and SCOPE_UNDERLYING gets the underlying symbol followed by
	   // that code.
	   ValueHandle parent = orderEntry.getOrder().getHandle();
	   String underlying = parent.getUnderlyingSymbol();
      String secType = parent.getSecType().getCode().toLowerCase();
	   String scopeSecType = ExerciseTags.SCOPE_SEC_TYPE.format(new String [] { secType });
	   String scopeUnderlying = ExerciseTags.SCOPE_UNDERLYING.format(new String [] { underlying, secType });

	   // Entry order matters: onSave maps index 0 to SAME_SEC_TYPE and any other index to
	   // SAME_SEC_TYPE_UNDERLYNG.
	   scopeCombo = new JComboBox(new String [] { scopeSecType, scopeUnderlying});
		scopePanel.addField("%", scopeCombo);
		scopeCombo.setForeground(MUTED_COLOR);
		scopeCombo.setBackground(Color.DARK_GRAY);
		
		// add save button aligned top right
		JButton btn = new JButton(ExerciseTags.SAVE.text());
		btn.addActionListener(saveListener);
		btn.setForeground(Color.WHITE);
		btn.setBackground(MUTED_COLOR);
		Font font = btn.getFont().deriveFont(Font.BOLD);
		btn.setFont(font);
		// Glue above and below the button centers it vertically beside the scope row.
		Box v = Box.createVerticalBox();
		v.setOpaque(false);
		v.add(Box.createVerticalGlue());
		v.add(btn);
		v.add(Box.createVerticalGlue());
		v.setBorder(PADDING_BORDER);
		
		JPanel container = new JPanel( new BorderLayout() );
		container.setOpaque(false);
		container.add(scopePanel, BorderLayout.CENTER);
		container.add(v, BorderLayout.EAST);
		return container;
	}
	


	private static SidecarLayout createBaseStyle() {
	   return new AttachedOrderSidecar(defaultAnchor());
	}
	

	private void onSave() {
		// Only index 0 picks the narrower scope. Any other index, including -1 when nothing is
		// selected, picks the underlying scope.
		AttachedOrdersSettingsScope scope = scopeCombo.getSelectedIndex() == 0 ? AttachedOrdersSettingsScope.SAME_SEC_TYPE : AttachedOrdersSettingsScope.SAME_SEC_TYPE_UNDERLYNG;
		// When the save returns false, the method stops, leaving the settings unapplied and the
		// panel open.
		if (!controller.saveScope(this, AttachedOrdersManager.profitTakerType, scope, AttachedOrdersController.DEFAULT_SAVE_MODE))
			return;
		
		controller.applySettings( AttachedOrdersManager.profitTakerType);
		dispose();		

	}

	/**
	 * Package hook that lets helper classes run the private onSave.
	 */
	static void save(AttachedSettingsPanel panel) {
		panel.onSave();
	}
}
