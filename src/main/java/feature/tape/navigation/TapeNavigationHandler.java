/*
 * Declares a destroyable tape navigator that moves through the tape in a direction under given
 * table settings and relates a tape event to an array of events.
 */
package feature.tape.navigation;

import feature.tape.query.EventRelationship;

import solleza.xml.Event;

import jclient.ValueHandle;

import jtable.basic.TableSettings;

import veldaren.plaf.buttons.NavigationDirection;

import obtator.trader.common.Destroyable;

public interface TapeNavigationHandler extends Destroyable {

    void navigate(NavigationDirection direction, int count, long userId, boolean flag, int offset, TableSettings settings);

    EventRelationship resolveRelationship(ValueHandle tapeEvent, Event[] events);

}
