package app.tv;

public interface PositionListener extends ListenerBase {
   /**
    * Receives one position value as a long.
    */
   void onPosition(long position);
}
