package jclient;

/**
 * A window that the desktop never holds back from showing.
 */
public interface ExemptWindow
{
}
