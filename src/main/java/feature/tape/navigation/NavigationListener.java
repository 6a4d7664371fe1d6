package feature.tape.navigation;

/**
 * Hears the changes of a tape navigator, on the Swing event thread.
 */
public interface NavigationListener {

    void onNavigationEvent(TapeNavigationEvent event);
}
