/*
 * Matches an attribute only when its exact runtime class is in the ticket's set of permanent
 * attribute classes, so a subclass of a listed class does not match.
 */
package trader.permticket.embed;

import feature.details.common.AttributeMatcher;

import jattrib.Attribute;

class AttributeFilter implements AttributeMatcher
{
   final PersistentOrderTicket ticket;

   AttributeFilter( PersistentOrderTicket ticket )
   {
      this.ticket = ticket;
   }

   public boolean matches( Attribute attribute )
   {
      return PersistentOrderTicket.permanentAttributeClasses().contains( attribute.getClass() );
   }
   
}; // class AttributeFilter
