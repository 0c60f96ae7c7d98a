/*
 * Abstract subclass of z62 that adds no members of its own.
 */
package app.tv;

public abstract class Context2Base extends z62
{
}
