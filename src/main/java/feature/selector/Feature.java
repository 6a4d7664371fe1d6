package feature.selector;

/** The features whose use the program's event bus announces. */
public enum Feature
{
	EXERCISE
}
