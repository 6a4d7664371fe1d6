/*
 * Drives row tracking for a JTable whose model is a TrackingTableModel with tracking enabled; for
 * any other component the controller stays inert. A ScrollPaneSyncListener keeps the root-pane
 * flag and the scroll-pane listener current, and refreshTracking turns each request into an
 * immediate visible-row update or a restart of one of four DelayedRunner timers, chosen by the
 * component's TrackingStatus. refreshVisibleRows works out the first and last visible rows and
 * passes them to the model. destroy cancels the timers and detaches the listeners.
 */
package jtable.active;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.HierarchyListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableModel;

import obtator.jutils.thread.DelayedRunner;

import obtator.trader.common.Destroyable;

public class TrackingTableController implements Destroyable
{
	private final TrackingComponent component;
	private JScrollPane scrollPane;
	private ChangeListener scrollListener;
	private HierarchyListener hierarchyListener;
	private boolean hasRootPane;

	/**
	 * The slow timers are created with a delay of 1000 and the fast ones with 100; each wraps an
	 * action that holds this controller.
	 */
	private final DelayedRunner slowRowsTimer = DelayedRunner.create(1000, new SlowRowsAction( this));
	private final DelayedRunner slowRefreshTimer = DelayedRunner.create(1000, new SlowRefreshAction( this));

	private final DelayedRunner fastRefreshTimer = DelayedRunner.create(100, new FastRefreshAction( this));
	private DelayedRunner fastRowsTimer = DelayedRunner.create(100, new FastRowsAction( this));

	JTable getTable()
	{
		return (JTable)component;
	}
	
	
	/**
	 * Leaves component null unless c is a JTable whose model is a TrackingTableModel with tracking
	 * enabled; listeners are installed only in that case, and every public entry point then
	 * returns early on the null component.
	 */
	public TrackingTableController(TrackingComponent c) 
	{
		if( c instanceof JTable)
		{
			if( ((JTable)c).getModel() instanceof TrackingTableModel &&
				((TrackingTableModel)((JTable)c).getModel()).isTrackingEnabled() )
			{
				component = c;
				installListeners();
				return;
			}
		}
		
		component = null;
	}
	
	
	/**
	 * The scroll listener is only created here; ScrollPaneSyncListener attaches it once a
	 * hierarchy event shows the table inside a JScrollPane.
	 */
	private void installListeners()
	{
		scrollListener = new ScrollChangeListener( this);
		
		hasRootPane = SwingUtilities.getAncestorOfClass(JRootPane.class, getTable()) != null;

		hierarchyListener = new ScrollPaneSyncListener( this);
		getTable().addHierarchyListener( hierarchyListener);	
	}

	/**
	 * Safe to call on an inert controller: the timers always exist, and the listener removals are
	 * guarded by null checks.
	 */
	public void destroy()
	{
		slowRowsTimer.cancel();
		slowRefreshTimer.cancel();
		fastRefreshTimer.cancel();
		fastRowsTimer.cancel();

		if ( scrollPane != null)
		{
			scrollPane.getVerticalScrollBar().getModel().removeChangeListener( scrollListener);
			scrollPane = null;
		}

		if ( hierarchyListener == null )	
			return;
		
		if( component == null )
			return;
		
		((JComponent)component).removeHierarchyListener( hierarchyListener);	
	}

	/**
	 * Starts from the component's own view bounds. If the table is the viewport's direct child,
	 * the viewport's view rectangle is used instead; if it is nested deeper, the table's bounds
	 * are intersected with that rectangle and the result is converted from the parent's
	 * coordinates into the table's.
	 */
	void refreshVisibleRows( boolean force)
	{
		if( !( getTable().getModel() instanceof TrackingTableModel))
			return;

		TrackingTableModel tm = (TrackingTableModel)getTable().getModel();
		
		if( tm.isTrackingEnabled())
		{
			Rectangle vr = component.getViewBounds();
			
			if( getTable().getParent() instanceof JViewport)
				vr = ( (JViewport)getTable().getParent() ).getViewRect();
			else
			{
				JViewport vp = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, getTable());
				if( vp != null)
				{
					Rectangle r = vp.getViewRect();
					Rectangle r2 = new Rectangle();
					
					Rectangle2D.intersect(getTable().getBounds(), r, r2);
					
					vr = SwingUtilities.convertRectangle( getTable().getParent(), r2, getTable());					
				}
			}
			
			// Without a root pane both rows are -1. The lower probe point sits 5 pixels above the
			// bottom edge; with 20-pixel rows, a view rect at y=0 with height 200 and 6 model rows
			// gives firstRow 0, and the probe at y=195 finds no row, so lastRow becomes 5.
			int firstRow = hasRootPane ? getTable().rowAtPoint( vr.getLocation()) : -1; 			
			int lastRow = hasRootPane ? getTable().rowAtPoint( new Point( vr.x, vr.y + vr.height - 5)) : -1;

			// visible area extends past the last row: track up to the end of the model
			if ( firstRow >= 0 && lastRow == -1)
				if( hasRootPane)
					lastRow = getTable().getModel().getRowCount() - 1;
			
			tm.updateVisibleRows( getTable(), firstRow, lastRow, force);						
		}
	}

	/**
	 * A forced request updates REALTIME tables at once, restarts the fast rows timer for CURRENT
	 * and the slow refresh timer otherwise. A non-forced request updates REALTIME tables at once,
	 * restarts the fast refresh timer for CURRENT and the slow rows timer otherwise.
	 */
	public void refreshTracking( boolean forceOp)
	{
		if( component == null)
			return;
		
		if( forceOp)
		{
			if( component.getTrackingStatus() == TrackingStatus.REALTIME)
			{
				refreshVisibleRows( forceOp);
				return;
			}
    	
			if( component.getTrackingStatus() == TrackingStatus.CURRENT)
			{
				fastRowsTimer.restart();
				return;
			}
    	 	
			slowRefreshTimer.restart();
			return;
		}
		
		if( component.getTrackingStatus() == TrackingStatus.REALTIME)
		{
			refreshVisibleRows( forceOp);
			return;
		}
    	
		if( component.getTrackingStatus() == TrackingStatus.CURRENT)
		{
			fastRefreshTimer.restart();
			return;
		}
    	
		slowRowsTimer.restart();
	}

	/**
	 * These static accessors let ScrollPaneSyncListener read and write the controller's private
	 * state; each setter returns the value it stored.
	 */
	static boolean hasRootPaneOf( TrackingTableController owner)
	{
		return owner.hasRootPane;
	}

	static boolean setHasRootPaneOf( TrackingTableController owner, boolean value)
	{
		owner.hasRootPane = value;
		return value;
	}

	static JScrollPane getScrollPaneOf( TrackingTableController owner)
	{
		return owner.scrollPane;
	}

	static ChangeListener getScrollListenerOf( TrackingTableController owner)
	{
		return owner.scrollListener;
	}

	static JScrollPane setScrollPaneOf( TrackingTableController owner, JScrollPane pane)
	{
		owner.scrollPane = pane;
		return pane;
	}
}
