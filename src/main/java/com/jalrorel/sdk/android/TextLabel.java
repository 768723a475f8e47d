package com.jalrorel.sdk.android;

public class TextLabel extends RecordStoreException {
   /**
    * Exception type with an optional message that adds nothing to RecordStoreException.
    */
   public TextLabel() {
   }

   public TextLabel(String message) {
      super(message);
   }
}
