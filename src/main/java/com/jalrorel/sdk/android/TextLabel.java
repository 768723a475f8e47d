package com.jalrorel.sdk.android;

public class TextLabel extends SdkException2 {
   /**
    * Exception type with an optional message that adds nothing to SdkException2.
    */
   public TextLabel() {
   }

   public TextLabel(String message) {
      super(message);
   }
}
