/*
 * Keeps one ButtonTriggerable per registered BlinkButton and keeps its blinking in step with that
 * button's current blink volume. Register creates a fresh triggerable, refresh starts, adjusts or
 * stops it, and unregister stops and disposes it. The map is concurrent, so refreshAll can walk
 * the keys while buttons are added or removed without a ConcurrentModificationException.
 */
package trader.permticket.embed;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

import jexec.history.BlinkVolume;

import veldaren.BlinkButton;

import trader.permticket.embed.PersistentOrderTicketGetAttentionMgr.ButtonTriggerable;

public class BlinkRegistry 
{
   private final Map triggerables = new ConcurrentHashMap();

   private ClientContext session()
   {
      return ClientContext.getInstance();
   }

   public void refreshAll()
   {
      Iterator it = triggerables.keySet().iterator();

      while( it.hasNext() )
      {
         refresh( (BlinkButton) it.next() );
      }
   }

   public void refresh( BlinkButton button )
   {
      if( button == null )
      {
         return;
      }

      ButtonTriggerable t = (ButtonTriggerable) triggerables.get( button );

      if( t != null )
      {
         BlinkVolume blinkVolume = button.getBlinkVolume();

         // An active triggerable is stopped when the volume is NONE; otherwise only its volume is
         // updated, and it is not added to the attention manager again.
         if( t.isActive() )
         {
            if( blinkVolume == BlinkVolume.NONE )
            {
               t.stop();
               return;
            }

            t.setVolume( blinkVolume );
            t.applyVolume();
            return;
         }

         // An inactive triggerable is started and handed to the attention manager only when the
         // volume is not NONE.
         if( blinkVolume != BlinkVolume.NONE )
         {
            t.setVolume( blinkVolume );
            t.applyVolume();
            t.start();
            session().getAttentionManager().add( t );
         }
      }
   }

   public void register( BlinkButton button )
   {
      if( button == null )
      {
         return;
      }

      // Any earlier triggerable for the same button is stopped and disposed first, so registering
      // twice never leaves an old one running.
      unregister( button );

      ButtonTriggerable t = new ButtonTriggerable( button );
      triggerables.put( button, t );
   }

   public void unregister( BlinkButton button )
   {
      if( button == null )
      {
         return;
      }

      ButtonTriggerable t = (ButtonTriggerable) triggerables.remove( button );

      if( t == null )
      {
         return;
      }

      t.stop();
      t.dispose();
   }
}; // class BlinkRegistry
