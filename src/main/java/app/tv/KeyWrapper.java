/*
 * Wraps a value so that equality and hashing delegate to it, letting wrappers of equal values
 * stand in for each other as map keys. It also carries cancel and release flags and a pool created
 * with argument 2.
 */
package app.tv;

public final class KeyWrapper {
   public final Object value;
   public boolean isCancelled;
   public boolean isReleased;
   public ObjectPool pool;

   public KeyWrapper(Object value) {
      this.value = value;
      this.pool = new ObjectPool(2);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         if (other != null) {
            Class otherClass = other.getClass();
            // The exact class must match, so subclasses never compare equal. A null value would
            // throw in equals and hashCode.
            if (KeyWrapper.class == otherClass) {
               Object otherValue = ((KeyWrapper)other).value;
               return this.value.equals(otherValue);
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      return this.value.hashCode();
   }
}
