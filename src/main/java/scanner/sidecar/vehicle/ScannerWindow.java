/*
 * Builds the editor window. A title sits on top, and a scroll pane holds the scanner panel above
 * the columns panel, with refresh, reset and apply buttons below. Both panels work on one
 * TemplateProxy. The window registers with the template manager when it is built and unregisters
 * in dispose. Apply pushes the proxy's changes and updates the template store. Reset, and a
 * template change from elsewhere, bring the template's state back into both panels and repack the
 * window.
 */
package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.ClientContext;

import jutils.ArString;
import jutils.ColorPalette;

import ji18n.Language;

import scanner.sidecar.SidecarActionHandler;
import scanner.sidecar.TemplateStateEvent;

import trader.tab.TradingTab;

import veldaren.sidecar.SidecarLayout;
import veldaren.sidecar.SidecarView;

/**
 * The editor of a sidecar's template, beside the sidecar: the scan's product, instruments,
 * locations, exchanges, chart and filters above the columns. Apply hands the changes to the
 * template and its sidecars; reset takes the template's state back.
 */
public class ScannerWindow extends SidecarView implements TemplateChangeHandler, SidecarActionHandler
{
   private final TemplateProxy proxy;
   private final VehicleScannerPanel scannerPanel;
   private final VehicleColumnsPanel columnsPanel;

   public ScannerWindow(TradingTab owner, SidecarLayout layout, TemplateProxy proxy)
   {
      super(owner, layout);
      this.proxy = proxy;
      setTitle(Language.get("Sidecar_editor_title"));
      JPanel content = new JPanel(new BorderLayout());
      content.setBackground(ColorPalette.BACKGROUND);
      content.setBorder(BorderFactory.createLineBorder(Color.GRAY));
      JPanel panels = new JPanel();
      panels.setLayout(new BoxLayout(panels, BoxLayout.PAGE_AXIS));
      panels.setOpaque(false);
      scannerPanel = new VehicleScannerPanel(this, proxy, this);
      columnsPanel = new VehicleColumnsPanel(proxy);
      panels.add(scannerPanel);
      panels.add(columnsPanel);
      JScrollPane scroll = new JScrollPane(panels);
      scroll.getViewport().setBackground(ColorPalette.BACKGROUND);
      scroll.setBorder(null);
      JLabel title = new JLabel(Language.get("Sidecar_editor_title"));
      title.setFont(LABEL_FONT);
      title.setForeground(ColorPalette.FOREGROUND);
      title.setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 10));
      content.add(title, BorderLayout.NORTH);
      content.add(scroll, BorderLayout.CENTER);
      content.add(createButtons(), BorderLayout.SOUTH);
      setContentPane(content);
      // dispose is the only place that removes this handler again.
      ClientContext.getInstance().getSidecarManager().getTemplateMgr().addHandler(this);
      // pack runs last, so the size counts the content pane and the buttons.
      pack();
   }

   private JPanel createButtons()
   {
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.setOpaque(false);
      JButton apply = new JButton(Language.get("Sidecar_apply"));
      apply.setName("sidecar.apply");
      apply.addActionListener(e -> apply());
      JButton reset = new JButton(Language.get("Sidecar_reset"));
      reset.setName("sidecar.reset");
      reset.addActionListener(e -> reset());
      JButton refresh = new JButton(Language.get("Sidecar_refresh"));
      refresh.addActionListener(new RefreshActionListener(this));
      buttons.add(refresh);
      buttons.add(reset);
      buttons.add(apply);
      return buttons;
   }

   public TemplateProxy getProxy()
   {
      return proxy;
   }

   public VehicleColumnsPanel getColumnsPanel()
   {
      return columnsPanel;
   }

   /** The panel the refresh button redraws. */
   TemplatePanel getUpdater()
   {
      return scannerPanel;
   }

   /** The changes go to the template and run in its sidecars. */
   public void apply()
   {
      proxy.apply();
      // This window goes along with the update. dispatch skips events whose targets include this
      // window.
      ClientContext.getInstance().getSidecarManager().getTemplateStore().update(proxy.getTemplate(), this);
   }

   /** The template's state comes back into the editor. */
   public void reset()
   {
      // The proxy is reset first, so both panels refresh from its restored state. pack then fits
      // the window to their new sizes.
      proxy.reset();
      scannerPanel.refresh();
      columnsPanel.refresh();
      pack();
   }

   /** A template changed elsewhere, e.g. sorted from the sidecar's header: the editor shows it. */
   public void onTemplateChanged(scanner.sidecar.vehicle.SidecarScannerTemplate source)
   {
      // The source is copied into the proxy's template before reset, so reset brings the outside
      // change into the editor.
      proxy.getTemplate().copyFrom(source);
      reset();
   }

   public void onSelectionChanged(ArString previous, ArString selected)
   {
      // Only the window size follows a selection change. Neither argument is used.
      pack();
   }

   public void dispatch(TemplateStateEvent e)
   {
      // The template is taken in only when three things hold: its id is the proxy's, the event
      // matches this window, and this window is not among the event's targets.
      if (e.getTemplate().getId() == proxy.getId() && e.matchesComponent(this) && !e.matchesAnyTarget(new Object[] { this }))
         applyTemplate(e.getTemplate());
   }

   public void applyTemplate(scanner.sidecar.vehicle.SidecarScannerTemplate template)
   {
      // Applying and reloading both end in onTemplateChanged, and both replace the editor's state
      // and repack.
      onTemplateChanged(template);
   }

   public void reloadTemplate(scanner.sidecar.vehicle.SidecarScannerTemplate template)
   {
      onTemplateChanged(template);
   }

   @Override
   public void dispose()
   {
      ClientContext.getInstance().getSidecarManager().getTemplateMgr().removeHandler(this);
      scannerPanel.disposeChartRow();
      super.dispose();
   }
}
