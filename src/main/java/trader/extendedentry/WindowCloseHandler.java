/*
 * On window close, removes itself from the closed window and schedules a FocusRequestTask through
 * DelayedRunner with a delay of 10. It keeps the panel, window and processing context for that
 * task to use.
 */
package trader.extendedentry;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import trader.order.proc.ProcessingContext;

import obtator.jutils.thread.DelayedRunner;

class WindowCloseHandler extends WindowAdapter
{
  final Window window;
  final ProcessingContext order;
  final ExtendedEntryPanel2 panel;

  WindowCloseHandler(final ExtendedEntryPanel2 panel, final Window window,
                     final ProcessingContext order)
    {
    this.panel     = panel;
    this.window    = window;
    this.order     = order;
    }


  @Override
  public void windowClosed(final WindowEvent event)
    {
    // The listener is removed before scheduling, so the task is scheduled only once for this
    // window.
    event.getWindow().removeWindowListener(this);

    DelayedRunner.runLater(10, new FocusRequestTask(this));
    }
  }
