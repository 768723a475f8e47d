/*
 * Keeps six stacks of callbacks, one per id from 0 to 5, locked on the array. addListener pushes a
 * non-null callback, and callListener gives the argument to the one pushed last for that id.
 */
package com.jalrorel.sdk.android;

import java.util.Stack;

public final class ListenerRegistry {

   public Stack[] listeners = new Stack[6];

   public ListenerRegistry() {
      for (int i = 0; i < listeners.length; ++i) {
         listeners[i] = new Stack<>();
      }
   }

   public final void addListener(int id, Callback listener) {
      synchronized (listeners) {
         if (listener != null) {
            listeners[id].push(listener);
            String message = "addListener(): id = " + id;
         }
      }

   }

   public final void callListener(int id, Object arg) {
      synchronized (listeners) {
         if (listeners[id].size() > 0) {
            // Only the top callback runs, and the ones beneath stay on the stack.
            Callback listener = (Callback)listeners[id].peek();
            listener.onResult(arg);
            String message = "callListener(): id = " + id + ", arg = " + arg;
         }
      }

   }
}
