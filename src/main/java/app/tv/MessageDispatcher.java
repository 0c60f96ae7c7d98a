/*
 * Handler callback whose behavior is fixed by the mode given at construction. It reacts only to
 * what codes 0 and 1 and returns false otherwise, so the Handler falls back to its own
 * handleMessage.
 */
package app.tv;

import android.os.Handler;
import android.os.Message;

public final class MessageDispatcher implements Handler.Callback {
    public final int mode;

    public MessageDispatcher(int i) {
        this.mode = i;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        boolean z = true;
        switch (this.mode) {
            case 0:
                int i = msg.what;
                // the payload never has the expected type: null fails, anything else is a bad cast
                if (i == 0) {
                    msg.obj.getClass();
                    throw new ClassCastException();
                }
                if (i == 1) {
                    msg.obj.getClass();
                    throw new ClassCastException();
                }
                return false;
            case 1:
                int i2 = msg.what;
                if (i2 == 1) {
                    // Mode 1, what 1: the payload is an ImageTarget, and it is passed back to its
                    // own owner to be cleared.
                    ImageTarget imageTarget = (ImageTarget) msg.obj;
                    imageTarget.owner.clear(imageTarget);
                    return true;
                } else {
                    return false;
                }
            // Any mode other than 0 or 1: what 1 carries a Resource to recycle, and true marks the
            // message as consumed.
            default:
                int i3 = msg.what;
                if (i3 == 1) {
                    ((Resource) msg.obj).recycle();
                } else {
                    z = false;
                }
                return z;
        }
    }
}
