/*
 * A single static callback passes a channel element that was never delivered to the channel's
 * handler, running it with the select's context, and always returns Unit.
 */
package app.tv;

import kotlin.Unit;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.BufferedChannelKt;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;
import kotlinx.coroutines.selects.SelectInstance;

// A cancelled select-receive hands its element (unless the channel was closed) to the channel's onUndeliveredElement.
public final class UndeliveredElements {
    private UndeliveredElements() {
    }

    public static Object a(Object element, BufferedChannel channel, SelectInstance select, Throwable cause, Object value, ScopedContext context) {
        // The CHANNEL_CLOSED marker is not a real element, and a channel without a handler has
        // nothing to notify.
        if (element != BufferedChannelKt.getCHANNEL_CLOSED() && channel.onUndeliveredElement != null) {
            OnUndeliveredElementKt.callUndeliveredElement(channel.onUndeliveredElement, element, select.getContext());
        }
        return Unit.INSTANCE;
    }
}
