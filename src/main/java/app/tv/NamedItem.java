package app.tv;

/**
 * Its string form is just the name. channel() and bytes() always return null, and apply does
 * nothing unless a subclass overrides it.
 */
public abstract class NamedItem implements ContentSource {
   public final String name;

   public NamedItem(String name) {
      this.name = name;
   }

   @Override
   public final Channel channel() {
      return null;
   }

   @Override
   public final byte[] bytes() {
      return null;
   }

   @Override
   public void apply(ItemBinding binding) {
   }

   @Override
   public String toString() {
      return this.name;
   }
}
