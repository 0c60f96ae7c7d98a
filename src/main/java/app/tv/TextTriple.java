/*
 * Value class of three strings, left, text and right, in which right may be null. equals compares
 * all three null-aware, hashCode combines them, and toString prints them under the label Item.
 */
package app.tv;

import kotlin.jvm.internal.Intrinsics;

public final class TextTriple {
   public final String left;
   public final String text;
   public final String right;

   public TextTriple(String var1, String var2, String var3) {
      // Only left and text go through the Intrinsics.checkNotNullParameter check; right does not.
      Intrinsics.checkNotNullParameter(var1, "left");
      Intrinsics.checkNotNullParameter(var2, "text");
      this.left = var1;
      this.text = var2;
      this.right = var3;
   }

   @Override
   public final boolean equals(Object var1) {
      if (this != var1) {
         if (!(var1 instanceof TextTriple)) {
            return false;
         }

         TextTriple var2 = (TextTriple)var1;
         if (!Intrinsics.areEqual(this.left, var2.left)) {
            return false;
         }

         if (!Intrinsics.areEqual(this.text, var2.text)) {
            return false;
         }

         if (!Intrinsics.areEqual(this.right, var2.right)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // A null right adds 0. left's hash is multiplied by 31 before combineHash folds in text.
      return (this.right == null ? 0 : this.right.hashCode()) + StringUtils2.combineHash(this.text, this.left.hashCode() * 31, 31);
   }

   @Override
   public final String toString() {
      // Prints "Item" as the label, not the class name.
      StringBuilder var10000 = new StringBuilder("Item(left=");
      String var1 = this.left;
      String var2 = this.text;
      String var3 = this.right;
      StringBuilder var10 = var10000.append(var1).append(", text=").append(var2).append(", right=");
      return StringUtils2.appendTail(var10, var3, ")");
   }
}
