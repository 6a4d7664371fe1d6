/*
 * Plays a text file back as injected messages. The parameters line is parsed into name=value pairs
 * and fname picks the file. Every other pair is substituted into each line before the line is
 * converted like a typed message.
 */
package pelbetec.privatehk;

import java.awt.Component;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jclient.ClientContext;

import jutils.Logger;

import obtator.jutils.DebugFlags;

/**
 * Plays a file back: each non-empty line is a message as $95 takes it, and each ${param} in it becomes the value given in the parameters line.
 */
class SimulationMgr$94 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$94(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      Map<String, String> params = parseParameters(this.getLabel());
      // Removed so that the file name is not offered for substitution as ${fname}.
      String fileName = params.remove("fname");
      if (Logger.isEmpty(fileName)) {
         this.getHelper().show("Enter fname=[file_name];param=value;... into parameters line");
         return;
      }

      List<String> lines;
      try {
         // The whole file is read before any line is injected, so a read error injects nothing.
         lines = Files.readAllLines(Paths.get(fileName));
      } catch (IOException ex) {
         this.getHelper().show("Cannot read " + fileName + ": " + ex);
         return;
      }

      int count = 0;
      for (String line : lines) {
         if (DebugFlags.isBlank(line)) {
            continue;
         }
         for (Map.Entry<String, String> param : params.entrySet()) {
            // Pairs are applied in the order they were typed. With "fname=a.txt;conid=8314", the
            // line "35=W|6008=${conid}" becomes "35=W|6008=8314".
            line = line.replace("${" + param.getKey() + "}", param.getValue());
         }
         context.injectMessage(SimulationMgr$95.toMessage(line));
         ++count;
      }

      this.getHelper().show(count + " messages played back from " + fileName);
   }

   /** "fname=a.txt;conid=8314" gives fname and conid; entries without '=' are left out. */
   static Map<String, String> parseParameters(String text) {
      Map<String, String> params = new LinkedHashMap<String, String>();
      if (text == null) {
         return params;
      }
      for (String entry : text.split(";")) {
         int eq = entry.indexOf('=');
         // Entries with no '=' or with '=' first, such as "x" or "=5", are skipped. A repeated key
         // keeps its first position but takes the last value.
         if (eq > 0) {
            params.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
         }
      }
      return params;
   }
}
