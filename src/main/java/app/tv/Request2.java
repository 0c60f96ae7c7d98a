package app.tv;

/** The primary request of a coordinator: a Request3 under its own name. */
public interface Request2 extends Request3 {
}
