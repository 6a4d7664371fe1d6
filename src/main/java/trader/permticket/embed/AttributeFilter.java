package trader.permticket.embed;

import feature.details.common.AttributePredicate;

import jattrib.Attribute;

class AttributeFilter implements AttributePredicate
{
   final PersistentOrderTicket ticket;

   AttributeFilter( PersistentOrderTicket ticket )
   {
      this.ticket = ticket;
   }

   public boolean accept( Attribute attribute )
   {
      // Accepts only attributes whose exact class is a permanent attribute class.
      return PersistentOrderTicket.permanentAttributeClasses().contains( attribute.getClass() );
   }
   
}; // class AttributeFilter
