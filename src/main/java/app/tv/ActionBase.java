package app.tv;

/** Base of LabelledAction (an owner paired with a label); it carries no members of its own. */
public abstract class ActionBase {
}
