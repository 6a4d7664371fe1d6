/*
 * Rebuilds the scanner parameters message from the loaded catalog and injects it, marking the
 * locations named in the parameters line as restricted. For each product type it appends entries
 * to five builders: the product, its field ids, its instruments, each instrument's locations and
 * each instrument's exchanges. Every entry ends with ';'. The catalog must be loaded and the
 * parameters line non-blank before anything is built.
 */
package pelbetec.privatehk;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.ArString;

import obtator.jutils.DebugFlags;

import scanner.Instrument;
import scanner.Location;
import scanner.ScanField;
import scanner.ScannerListItem;
import scanner.ScannerProductType;
import scanner.sidecar.ScannerCatalog;

/**
 * Injects the scanner parameters (35=SR) as the catalog has them, with the access of the locations listed in the parameters line restricted.
 */
class SimulationMgr$81 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$81(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ScannerCatalog catalog = context.getSidecarContext().getCatalog();
      if (DebugFlags.isBlank(this.getLabel()) || !catalog.isLoaded()) {
         this.getHelper().show("Open the scanner first, and enter the locations to restrict into parameters line (e.g. NYSE,NASDAQ)");
         return;
      }

      // Spaces are stripped before the split on commas, so 'NYSE, NASDAQ' yields NYSE and NASDAQ,
      // and these are matched exactly against location codes.
      List<String> restricted = Arrays.asList(this.getLabel().replace(" ", "").split(","));
      StringBuilder products = new StringBuilder();
      StringBuilder instruments = new StringBuilder();
      StringBuilder locations = new StringBuilder();
      StringBuilder fields = new StringBuilder();
      StringBuilder exchanges = new StringBuilder();
      for (ScannerListItem item : catalog.getProductTypes()) {
         ScannerProductType product = (ScannerProductType) item;
         products.append(product.getCode()).append(':').append(product.getName()).append(':').append(product.getDefaultInstrument()).append(';');
         fields.append(product.getCode()).append(':');
         for (ScanField field : catalog.getFields(product.getCode())) {
            fields.append(field.getId()).append(',');
         }
         // The last character, normally the comma after the last field id, becomes the entry's
         // ';', and with no fields it replaces the ':' after the code.
         fields.setCharAt(fields.length() - 1, ';');
         for (ScannerListItem instrument : catalog.getInstruments(product.getCode())) {
            String code = instrument.getCode();
            instruments.append(code).append(':').append(instrument.getName()).append(':').append(((Instrument) instrument).getProductType()).append(';');
            for (Location location : catalog.getLocations(new ArString(code))) {
               // Each location entry is code:description:instrument:listed:selected:restricted,
               // with the last three as 1 or 0, and restricted is 1 only for codes typed in the
               // parameters line.
               locations.append(location.getCode()).append(':').append(location.getDescription()).append(':').append(code).append(':')
                     .append(location.isListed() ? 1 : 0).append(':').append(location.isSelected() ? 1 : 0).append(':')
                     .append(restricted.contains(location.getCode()) ? 1 : 0).append(';');
            }
            // The instrument's exchanges are joined with commas into one entry keyed by the
            // instrument code.
            exchanges.append(code).append(':').append(String.join(",", catalog.getExchanges(new ArString(code)))).append(';');
         }
      }

      // The five lists go in tags 6500 to 6504 in the order products, instruments, locations,
      // fields, exchanges.
      context.injectMessage("35=SR" + FixConstants.FIELD_SEPARATOR + "6500=" + products + FixConstants.FIELD_SEPARATOR + "6501=" + instruments
            + FixConstants.FIELD_SEPARATOR + "6502=" + locations + FixConstants.FIELD_SEPARATOR + "6503=" + fields + FixConstants.FIELD_SEPARATOR
            + "6504=" + exchanges + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Scanner parameters updated, restricted: " + restricted);
   }
}
