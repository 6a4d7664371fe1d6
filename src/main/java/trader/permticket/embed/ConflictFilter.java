/*
 * Matches an attribute whose exact class is among the ticket's permanent or optional attribute
 * classes, or is the class of the presets conflict indicator instance.
 */
package trader.permticket.embed;

import feature.details.common.AttributeMatcher;

import jattrib.Attribute;
import jattrib.attribs.orderdef.PresetsConflictIndicator;

class ConflictFilter implements AttributeMatcher
{
   final PersistentOrderTicket ticket;

   ConflictFilter( PersistentOrderTicket ticket )
   {
      this.ticket = ticket;
   }

   public boolean matches( Attribute attribute )
   {
      // Classes are compared by equality rather than instanceof, so subclasses never match.
      return (PersistentOrderTicket.permanentAttributeClasses().contains( attribute.getClass() ) || 
              PersistentOrderTicket.optionalAttributeClasses().contains( attribute.getClass() ) || 
              PresetsConflictIndicator.INSTANCE.getClass() == attribute.getClass());
   }
   
}; // class ConflictFilter
