/*
 * Turns a boolean checked change into one of two behaviours chosen by kind. Kind 0 forwards it to
 * the OnToggleListener inside a CheckedListenerAdapter and does nothing when the adapter or its
 * listener is null. Any other kind passes target to l1_2.v and then throws.
 */
package app.switchview;

import androidx.appcompat.widget.l1_2;

public final class ListenerAdapter implements CommonAppCompanion {
   public final int kind;
   public final Object target;

   public ListenerAdapter(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   public final void onCheckedChanged(boolean checked) {
      int index = this.kind;
      Object target = this.target;
      switch(index) {
         case 0:
            CheckedListenerAdapter adapter = (CheckedListenerAdapter)target;
            if (adapter != null) {
               OnToggleListener listener = adapter.listener;
               if (listener != null) {
                  listener.onCheckedChanged(checked);
               }
            }
            break;
         default:
            // If l1_2.v returns normally, throw null raises a NullPointerException.
            l1_2.v(target);
            throw null;
      }

   }

   public final void onStateRequest() {
      switch(this.kind) {
         case 0:
            return;
         default:
            l1_2.v(this.target);
            throw null;
      }
   }
}
