package jxmlable;

/** Marks an object that the XML settings layer keeps. */
public interface ISetting
{
}
