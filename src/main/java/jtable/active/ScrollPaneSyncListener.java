/*
 * Keeps a TrackingTableController in step with where its table sits in the component tree. On each
 * hierarchy event it checks whether the table now has a JRootPane ancestor, storing the new flag
 * and requesting a non-forced tracking refresh when it changed. It then moves the controller's
 * scroll listener off the old enclosing JScrollPane's vertical scroll-bar model and onto the new
 * one.
 */
package jtable.active;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

class ScrollPaneSyncListener implements HierarchyListener
{
	final TrackingTableController owner;
	
	ScrollPaneSyncListener( TrackingTableController _owner)
	{
		owner = _owner;
	}
    
	public void hierarchyChanged(HierarchyEvent e)
	{
		boolean hasRootPane = SwingUtilities.getAncestorOfClass(JRootPane.class, owner.getTable()) != null;
		if( hasRootPane != owner.hasRootPaneOf( owner))
		{
			owner.setHasRootPaneOf( owner, hasRootPane);
			owner.refreshTracking( false);	
		}

		// move the scroll listener to the scroll pane the table now lives in
		JScrollPane sp = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, owner.getTable());
		// Panes are compared by reference, so the listener is moved only when the enclosing pane
		// really changes and is not added twice to the same model.
		if( sp != owner.getScrollPaneOf( owner))
		{
			if( owner.getScrollPaneOf( owner) != null)
				owner.getScrollPaneOf( owner).getVerticalScrollBar().getModel().removeChangeListener( owner.getScrollListenerOf( owner));
    	 	
			owner.setScrollPaneOf( owner, sp);
			if( owner.getScrollPaneOf( owner) != null)
				owner.getScrollPaneOf( owner).getVerticalScrollBar().getModel().addChangeListener( owner.getScrollListenerOf( owner));
		}
	}
}
