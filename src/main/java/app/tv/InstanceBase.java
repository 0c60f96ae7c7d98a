package app.tv;

/** Base of DefaultInstance, the shared singleton; it carries no members of its own. */
public abstract class InstanceBase {
}
