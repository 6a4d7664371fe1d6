package veldaren.wintab;

import java.awt.Component;

/**
 * Content shown in a wintab: the component that the tab holds.
 */
public interface WintabComponent
{
	Component getWintabComponent();
}
