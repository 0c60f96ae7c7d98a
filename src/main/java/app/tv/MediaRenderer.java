package app.tv;

/** A renderer as the player messages it (media3's PlayerMessage.Target role). */
public interface MediaRenderer {
    void handleMessage(int messageType, Object message) throws RendererException;
}
