/*
 * Builds a two-column form with a contract combo box and a source combo box, filled from a
 * ChartContext's graph keys and a TwsChartSettings. The selected contract name becomes a GraphKey
 * that looks up its TwsGraphSettings, and that object's sources fill the source box. A contract
 * change reloads the sources through refreshSources. refreshSources picks the primary or secondary
 * default unless sourceOverridden records that a source was already chosen. That flag is set by
 * the source listener or by applyDefaultSource, and refreshSources detaches the listener while it
 * edits the box so its own edits don't count as a choice.
 */
package com.ib.chart.indicators.gui;

import com.ib.chart.gui.ChartContext;
import com.ib.support.indicator.SourceKind;

import solleza.settings.SettingsRules;
import solleza.settings.SettingsType;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;

import ji18n.Language;

import belvalio.chart.GraphKey;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import obtator.jutils.DebugFlags;

public class ContractSourcePanel extends JPanel {
   private final JLabel contractLabel = new JLabel(Language.get("Contract"));
   private final JLabel sourceLabel = new JLabel(Language.get("Source"));
   private final JComboBox contractBox = new JComboBox();
   private final JComboBox sourceBox = new JComboBox();
   private final TwsChartSettings chartSettings;
   private final boolean readOnly;
   /**
    * Once true, refreshSources keeps the current source selection instead of applying the default,
    * and nothing in the panel sets it back to false.
    */
   private boolean sourceOverridden;
   private final ActionListener sourceListener = new SourceSelectionListener(this);
   /**
    * Each method copies this into a local at its start. The notes below follow the false case; a
    * true value stops the fill loops after their first item and skips most selection steps.
    */
   public static boolean switchFlag;

   public JComboBox getContractBox() {
      return this.contractBox;
   }

   public ContractSourcePanel(ChartContext context, TwsChartSettings chartSettings, TwsGraphSettings graphSettings, boolean readOnly) {
      super(new GridLayout(0, 2, 5, 0));
      boolean guard = switchFlag;
      this.chartSettings = chartSettings;
      this.readOnly = readOnly;
      Iterator keys = context.getGraphKeys().iterator();

      contractSetup: {
         listenerSetup: {
            while(keys.hasNext()) {
               GraphKey key = (GraphKey)keys.next();
               this.contractBox.addItem(key.getName());
               if (guard) {
                  break listenerSetup;
               }

               if (guard) {
                  DebugFlags.toggle = !DebugFlags.toggle;
               }
            }

            if (!guard) {
               // With readOnly false, the contract is fixed to graphSettings' key name and the
               // labeled break skips attaching the contract listener. With readOnly true, the box
               // stays enabled and gets the listener below.
               if (!this.readOnly) {
                  String contract = null;
                  if (guard) {
                     contract = graphSettings.getKeyName();
                  } else {
                     if (graphSettings != null) {
                        contract = graphSettings.getKeyName();
                     }
                  }

                  if (contract != null) {
                     this.contractBox.setSelectedItem(contract);
                  }

                  // the contract is fixed, so no selection listener is attached
                  this.contractBox.setEnabled(false);
                  break contractSetup;
               }
            }
         }

         this.contractBox.addActionListener(new ContractSelectionListener(this));
      }

      if (!guard) {
         // With readOnly false, the source box is filled and set to the stored source, but
         // refreshSources is not called, so sourceListener is never attached and a user's pick
         // does not set sourceOverridden. With readOnly true, refreshSources fills the box,
         // applies the default and attaches the listener.
         if (!this.readOnly) {
            this.populateSources();
            if (guard) {
               return;
            }

            if (graphSettings != null) {
               this.sourceBox.setSelectedItem(graphSettings.getSource());
               if (guard) {
                  this.refreshSources();
               }
            }
         } else {
            this.refreshSources();
         }
      } else {
         this.refreshSources();
      }

      this.add(this.contractLabel);
      this.add(this.contractBox);
      this.add(this.sourceLabel);
      this.add(this.sourceBox);
   }

   /**
    * The box is always cleared first, so a null chartSettings or no settings for the selected
    * contract leaves it empty rather than showing the previous contract's sources.
    */
   private void populateSources() {
      boolean guard = switchFlag;
      this.sourceBox.removeAllItems();
      if (!guard) {
         if (this.chartSettings == null) {
            return;
         }
      }

      TwsGraphSettings settings = this.getSelectedSettings();
      if (!guard && settings == null) {
         return;
      }

      List types = SettingsRules.toTypeList(settings.getSources(ClientContext.getInstance()));
      Iterator typeIterator = types.iterator();

      while(typeIterator.hasNext()) {
         SettingsType type = (SettingsType)typeIterator.next();
         this.sourceBox.addItem(type);
         if (guard) {
            break;
         }
      }
   }

   public TwsGraphSettings getSelectedSettings() {
      return this.chartSettings.getGraphSettingsMap().getSettings(new GraphKey(this.getSelectedContract()));
   }

   public SettingsType getSelectedSource() {
      return (SettingsType)this.sourceBox.getSelectedItem();
   }

   private String getSelectedContract() {
      return (String)this.contractBox.getSelectedItem();
   }

   private void markSourceOverridden() {
      this.sourceOverridden = true;
   }

   // repopulates the source list and, unless the user picked a source, selects the default one
   private void refreshSources() {
      boolean guard = switchFlag;
      // Removed first because removeAllItems, addItem and setSelectedItem can fire action events,
      // and those would otherwise set sourceOverridden.
      this.sourceBox.removeActionListener(this.sourceListener);
      this.populateSources();
      JComboBox box;
      if (!guard) {
         if (!this.sourceOverridden) {
            box = this.sourceBox;
            if (!guard) {
               // A default is chosen only when there is more than one source. More than one item
               // also means populateSources found settings, so settings below is non-null. With
               // one source or none, the box keeps whatever populateSources left selected.
               if (box.getModel().getSize() > 1) {
                  TwsGraphSettings settings = this.getSelectedSettings();
                  if (!guard) {
                     if (settings.isPrimarySource()) {
                        this.sourceBox.setSelectedItem(SettingsRules.PRIMARY);
                     } else {
                        this.sourceBox.setSelectedItem(SettingsRules.SECONDARY);
                     }
                  }

                  if (guard) {
                     this.sourceBox.setSelectedItem(SettingsRules.SECONDARY);
                  }

                  box = this.sourceBox;
                  // Every return path re-adds the same listener after the earlier removal, so it
                  // ends up registered once.
                  box.addActionListener(this.sourceListener);
                  return;
               }

               box = this.sourceBox;
               box.addActionListener(this.sourceListener);
               return;
            }
         } else {
            box = this.sourceBox;
            box.addActionListener(this.sourceListener);
            return;
         }
      }

      box = this.sourceBox;
      box.addActionListener(this.sourceListener);
   }

   /**
    * SourceKind.SECONDARY maps to SettingsRules.SECONDARY, and any other kind, null included, maps
    * to PRIMARY. Marking the source as chosen makes later contract changes keep this selection.
    */
   public void applyDefaultSource(SourceKind kind) {
      SettingsType type = SettingsRules.PRIMARY;
      if (!switchFlag) {
         if (kind == SourceKind.SECONDARY) {
            type = SettingsRules.SECONDARY;
         }

         this.sourceBox.setSelectedItem(type);
         this.sourceOverridden = true;
      }
   }

   /**
    * Only the source row is toggled; the contract box keeps the enabled state set by the
    * constructor.
    */
   public void setControlsEnabled(boolean enabled) {
      this.sourceBox.setEnabled(enabled);
      this.sourceLabel.setEnabled(enabled);
   }

   static void onSourceSelected(ContractSourcePanel panel) {
      panel.markSourceOverridden();
   }

   static void onContractSelected(ContractSourcePanel panel) {
      panel.refreshSources();
   }
}
