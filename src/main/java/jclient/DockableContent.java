package jclient;

import java.awt.Component;

/**
 * Content docked in the desktop, whose header is shown in the task bar.
 */
public interface DockableContent
{
	Component getHeaderComponent();
}
