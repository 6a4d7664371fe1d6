/*
 * Defines the operations a tape navigator offers. Callers set the contract, table settings,
 * direction and enabled state, query whether a direction can be navigated, and move along the tape
 * or jump to a time. Listeners registered here are notified of navigation events.
 */
package feature.tape.navigation;

import feature.tape.TapeDirection;

import feature.tape.data.TapeTick;

import java.util.List;
import java.util.Map;

import jclient.ValueHandle;

import cybezo.data.StyledLabel;

import jtable.basic.TableSettings;

import veldaren.plaf.buttons.NavigationDirection;

/**
 * Navigation over the tape of the current contract.
 */
public interface TapeNavigator {

    void setContract(ValueHandle contract);

    void setEnabled(boolean enabledState);

    void setSettings(TableSettings ts);

    void navigate(NavigationDirection direction);

    void setTime(long time);

    boolean canNavigate(NavigationDirection direction);

    String getLabel(NavigationDirection direction);

    long getCursor();

    boolean isReady();

    long getPosition();

    /**
     * This is the only member besides setContract that takes a contract as an argument.
     */
    List getTicks(ValueHandle contract);

    void setTape(TapeTick tape);

    TapeDirection getDirection();

    void setDirection(TapeDirection direction);

    void setIndex(int startIndex);

    Map getLevels();

    StyledLabel getDataSource();

    void setOffset(long offset);

    long getWindow();

    boolean isAfter(long time);

    void addListener(NavigationListener listener);

    void removeListener(NavigationListener listener);

}
