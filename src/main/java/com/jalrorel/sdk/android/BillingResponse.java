/*
 * Maps integer codes to constants by declaration order: 0 gives RESULT_OK, 2 gives
 * RESULT_SERVICE_UNAVAILABLE, and negatives or 7 and up give RESULT_ERROR.
 */
package com.jalrorel.sdk.android;

public enum BillingResponse {
   RESULT_OK,
   RESULT_USER_CANCELED,
   RESULT_SERVICE_UNAVAILABLE,
   RESULT_BILLING_UNAVAILABLE,
   RESULT_ITEM_UNAVAILABLE,
   RESULT_DEVELOPER_ERROR,
   RESULT_ERROR;

   public static BillingResponse fromCode(int code) {
      BillingResponse[] responses = values();
      BillingResponse response;
      if(code >= 0 && code < responses.length) {
         response = responses[code];
      } else {
         response = RESULT_ERROR;
      }

      return response;
   }
}
