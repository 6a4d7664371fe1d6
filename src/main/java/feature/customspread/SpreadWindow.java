/*
 * Side panel that shows a formula editor for one custom spread above a centered footer of two
 * buttons. The first button carries the apply label and ApplyActionListener; the second carries
 * the close label and RefreshActionListener, which Escape also triggers. The editor reports
 * through EnabledModelListener, and the package's listener classes reach the editor, session,
 * button and window helpers through the static accessors. onShown activates the editor once the
 * show has been handled, and resetSpread cleans the editor up.
 */
package feature.customspread;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jclient.ComponentColors;
import jclient.SpreadHandler;

import veldaren.sidecar.SidecarPanel;

import jutils.ColorPalette;

import scanner.sidecar.vehicle.SidecarButton;

import trader.common.tag.ExerciseTags;

import obtator.jutils.DebugFlags;

public class SpreadWindow extends SidecarPanel {
   private final JPanel buttonPanel;
   private final FormulaEditor spreadPanel;
   private final SpreadHandler session;
   /**
    * Holds the button built with the apply label; getCancelButton and getCancelButtonOf both
    * return it.
    */
   private final JButton cancelButton;

   public Component getFooter() {
      return this.buttonPanel;
   }

   public JButton getCancelButton() {
      return this.cancelButton;
   }

   private Window getWindow() {
      return SwingUtilities.getWindowAncestor(this);
   }

   public SpreadWindow(CustomSpread spread, SpreadHandler session) {
      super(ExerciseTags.SPREAD_TITLE.text());
      this.session = session;
      this.cancelButton = new SidecarButton(ExerciseTags.APPLY_LABEL.text(), new ApplyActionListener(this));
      RefreshActionListener refreshListener = new RefreshActionListener(this);
      SidecarButton refreshButton = new SidecarButton(ExerciseTags.CLOSE_LABEL.text(), refreshListener);
      // FlowLayout alignment 1 is CENTER, with 10 pixels between buttons and no vertical gap.
      this.buttonPanel = new JPanel(new FlowLayout(1, 10, 0));
      this.buttonPanel.add(this.cancelButton);
      this.buttonPanel.add(refreshButton);
      this.buttonPanel.setBorder(BorderFactory.createEmptyBorder(2, 5, 5, 5));
      this.buttonPanel.setOpaque(true);
      this.buttonPanel.setBackground(ColorPalette.PANEL_BACKGROUND);
      EnabledModelListener enabledListener = new EnabledModelListener(this);
      this.spreadPanel = new SizedSpreadPanel(this, spread, enabledListener);
      this.add(this.spreadPanel);
      ComponentColors.applyBackground(this.spreadPanel, this.getBackground());
      ComponentColors.applyForeground(this.spreadPanel, UIManager.getColor("NewsHTMLContentPanel.foreground"));
      // Escape triggers the same action as the second button
      this.registerKeyboardAction(refreshListener, KeyStroke.getKeyStroke(27, 0), 2);
      if (DebugFlags.debugMode) {
         ++Operator.flag;
      }

   }

   /**
    * Activation is deferred with invokeLater so it runs after the current show handling has
    * finished.
    */
   public void onShown() {
      super.onShown();
      SwingUtilities.invokeLater(new RefreshRunnable(this));
   }

   /**
    * Does nothing while the panel is not inside a window; otherwise disposes that whole window.
    */
   private void closeWindow() {
      Window window = this.getWindow();
      Window target = window;
      int flag = Operator.flag;
      if (flag == 0) {
         if (window == null) {
            return;
         }

         target = window;
      }

      target.dispose();
   }

   /**
    * Repacks the containing window after the content changes, and does nothing when there is none
    * yet.
    */
   private void packWindow() {
      Window window = this.getWindow();
      Window target = window;
      int flag = Operator.flag;
      if (flag == 0) {
         if (window == null) {
            return;
         }

         target = window;
      }

      target.pack();
   }

   /**
    * Resetting here means running the editor's cleanup; the editor stays in the panel.
    */
   public void resetSpread() {
      this.spreadPanel.cleanup();
   }

   static FormulaEditor getSpreadPanel(SpreadWindow window) {
      return window.spreadPanel;
   }

   static SpreadHandler getSession(SpreadWindow window) {
      return window.session;
   }

   static void closeWindowOf(SpreadWindow window) {
      window.closeWindow();
   }

   static JButton getCancelButtonOf(SpreadWindow window) {
      return window.cancelButton;
   }

   static void packWindowOf(SpreadWindow window) {
      window.packWindow();
   }
}
