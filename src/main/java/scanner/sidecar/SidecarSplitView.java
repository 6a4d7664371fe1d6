/*
 * Contract for a sidecar split view: its split pane, component, divider position, expansion, reset
 * and refresh.
 */
package scanner.sidecar;

import java.awt.Component;

import javax.swing.JSplitPane;

public interface SidecarSplitView
{
	void reset();
    
    void setDividerLocation(int location);

    void setExpanded(boolean value);    

	JSplitPane getSplitPane();
	
	Component getComponent();
	
	void refresh();
}
