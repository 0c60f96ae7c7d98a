/*
 * A composite source that keeps child SourceNodes keyed by an arbitrary object and forwards its
 * own lifecycle to each. attach rejects a duplicate key, wires a per-key caller and listener into
 * both of the child's dispatchers, and prepares the child with the host's transfer listener and
 * playback context. It then disables the child at once if there are no active callers. Enable,
 * disable and error checks fan out to every entry, and release tears down every child before
 * emptying the map. Subclasses supply bindChild and transform and may override the identity time
 * and index mappings.
 */
package app.tv;

import android.os.Handler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LifecycleHost extends SourceNode {
   public Handler handler;
   public DataTransferListener dispatcher;
   /**
    * One entry per key, holding the child source, its caller and its listener.
    */
   public final HashMap<Object, ChildEntry> entries = new HashMap();

   @Override
   public final void onDisable() {
      Iterator iterator = this.entries.values().iterator();

      while(iterator.hasNext()) {
         ChildEntry entry = (ChildEntry)iterator.next();
         entry.source.disable(entry.caller);
      }

   }

   @Override
   public final void onEnable() {
      Iterator iterator = this.entries.values().iterator();

      while(iterator.hasNext()) {
         ChildEntry entry = (ChildEntry)iterator.next();
         entry.source.enable(entry.caller);
      }

   }

   @Override
   public void checkErrors() {
      Iterator iterator = this.entries.values().iterator();

      while(iterator.hasNext()) {
         ChildEntry entry = (ChildEntry)iterator.next();
         entry.source.checkErrors();
      }

   }

   @Override
   public void onRelease() {
      HashMap map = this.entries;
      Iterator iterator = map.values().iterator();

      while(iterator.hasNext()) {
         ChildEntry entry = (ChildEntry)iterator.next();
         SourceNode source = entry.source;
         ChildEventListener listener = entry.listener;
         source.release(entry.caller);
         source.removeEventListener(listener);
         source.removeSecondaryListener(listener);
      }

      map.clear();
   }

   public abstract void bindChild(Object key, SourceNode source, MediaFormat2 info);

   /**
    * Identity by default; subclasses may map child times per key.
    */
   public long mapTime(long time, Object key) {
      return time;
   }

   public abstract PeriodId transform(Object key, PeriodId id);

   public int mapIndex(int index, Object key) {
      return index;
   }

   public final void attach(Object key, SourceNode source) {
      HashMap<Object, ChildEntry> map = this.entries;
      // A key that is already present fails checkArgument before any caller or listener is
      // created.
      boolean absent = map.containsKey(key) ^ true;
      Checks.checkArgument(absent);
      ChildCaller caller = new ChildCaller(this, key);
      ChildEventListener listener = new ChildEventListener(this, key);
      map.put(key, new ChildEntry(source, caller, listener));
      // handler and playbackContext must be set before attach. The getClass calls act as null
      // checks that throw NullPointerException early.
      Handler callbackHandler = this.handler;
      callbackHandler.getClass();
      source.getClass();
      EventDispatcher events = source.eventDispatcher;
      events.getClass();
      CopyOnWriteArrayList listeners = events.listeners;
      // The primary dispatcher's entry pairs the listener with the host's handler, while the
      // secondary dispatcher's entry holds the listener alone.
      HandlerListenerEntry handlerEntry = new HandlerListenerEntry();
      handlerEntry.handler = callbackHandler;
      handlerEntry.listener = listener;
      listeners.add(handlerEntry);
      this.handler.getClass();
      events = source.secondaryDispatcher;
      events.getClass();
      listeners = events.listeners;
      ListenerEntry plainEntry = new ListenerEntry();
      plainEntry.listener = listener;
      listeners.add(plainEntry);
      DataTransferListener transferListener = this.dispatcher;
      PlaybackContext context = this.playbackContext;
      context.getClass();
      source.prepare(caller, transferListener, context);
      // A freshly prepared child stays disabled while this host has no active callers.
      if (activeCallers.isEmpty()) {
         source.disable(caller);
      }

   }
}
