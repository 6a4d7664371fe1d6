package trader.permticket.embed;

import feature.details.common.AttributePredicate;

import jattrib.Attribute;
import jattrib.attribs.orderdef.PresetsConflictIndicator;

class ConflictFilter implements AttributePredicate
{
   final PersistentOrderTicket ticket;

   ConflictFilter( PersistentOrderTicket ticket )
   {
      this.ticket = ticket;
   }

   public boolean accept( Attribute attribute )
   {
      // Accepts permanent or optional attribute classes and the presets conflict indicator;
      // matching is by exact class, so subclasses are rejected.
      return (PersistentOrderTicket.permanentAttributeClasses().contains( attribute.getClass() ) || 
              PersistentOrderTicket.optionalAttributeClasses().contains( attribute.getClass() ) || 
              PresetsConflictIndicator.INSTANCE.getClass() == attribute.getClass());
   }
   
}; // class ConflictFilter
