package jutils;

/** Receives the result of an asynchronous request. */
public interface Callback
{
    void onResult(Object result);
}
