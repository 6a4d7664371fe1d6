package veldaren.plaf;

import java.awt.Component;

/**
 * A tool window that can be docked to a target component and docked back after being detached.
 */
public interface ToolWindow {

	Component getDockTarget();

	void restoreDocking();

}
