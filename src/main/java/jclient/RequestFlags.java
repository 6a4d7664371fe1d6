package jclient;

/**
 * How the definitions of a request were chosen.
 */
public enum RequestFlags
{
	USER_CHOICE
}
