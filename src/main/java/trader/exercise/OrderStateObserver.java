/*
 * Watches one submitted exercise or lapse order and records its outcome on the instruction. On
 * state S it detaches and sets status 6. On V or N it detaches, sets status 7 and raises an
 * ExecutionException, which goes to the callback or is logged when no callback was given. Any
 * other state leaves the observer attached.
 */
package trader.exercise;

import java.util.Observable;
import java.util.Observer;

import jclient.ValueHolder;

import jextend.ExecutionCallback;

import jextend.ExecutionException;

import jfix.FixOrderState;

import jutils.Logger;

import trader.exercise.data.ExerciseInstruction;

class OrderStateObserver
    implements Observer
{

  final ExerciseInstruction instruction;
  final ExecutionCallback callback;
  final ExerciseProcessor owner;

  OrderStateObserver(ExerciseProcessor owner, ExerciseInstruction instruction, ExecutionCallback callback)
  {
    this.owner = owner;
    this.instruction = instruction;
    this.callback = callback;
  }

  public void update(Observable observable, Object obj)
  {
    try {
      ValueHolder value = (ValueHolder)obj;
      FixOrderState state = value.getState();
      if(state == FixOrderState.S)
      {
        value.detach(this);
        instruction.setStatus(6);
      } else
      if(state == FixOrderState.V || (state == FixOrderState.N))
      {
        value.detach(this);
        instruction.setStatus(7);
        throw new ExecutionException(instruction.toString() + " failed.");
      }
    } catch (ExecutionException ex) {
      if(callback != null)
        callback.onError(ex);
      else
        Logger.exception(ex);
    }
  }
}
