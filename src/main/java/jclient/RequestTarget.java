package jclient;

import java.awt.Component;

/** A window that requests contracts; answers and errors are shown over it. */
public interface RequestTarget
{
    Component getRequestComponent();
}
