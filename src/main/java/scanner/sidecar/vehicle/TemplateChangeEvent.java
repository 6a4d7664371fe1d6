/*
 * Carries the changed template and the set of changed parts, which the constructor fills with
 * exactly one type.
 */
package scanner.sidecar.vehicle;

import java.util.EnumSet;
import java.util.Set;

/**
 * Tells which parts of a template changed.
 */
public class TemplateChangeEvent
{
   /** A part of a template. */
   public enum Type
   {
      PRODUCT,
      INSTRUMENTS,
      REGIONS,
      EXCHANGES,
      COLUMNS,
      FILTERS
   }

   private final SidecarScannerTemplate template;
   private final Set<Type> types;

   public TemplateChangeEvent(SidecarScannerTemplate template, Type type)
   {
      this.template = template;
      this.types = EnumSet.of(type);
   }

   public SidecarScannerTemplate getTemplate()
   {
      return template;
   }

   /**
    * True when the event's type is among the candidates. An empty array gives false, and
    * duplicates in it change nothing.
    */
   public boolean isAnyOf(Type[] candidates)
   {
      for (Type type : candidates)
         if (types.contains(type))
            return true;
      return false;
   }
}
