/*
 * Processes a server response to a currency request: init stores status, body and signature, then
 * handleResponse classifies the response and either runs the subclass hooks or reports to the
 * listener. Failures are recorded in error, and for HTTP errors serverCode and serverMessage come
 * from the JSON body. forType picks the concrete handler by currency type.
 */
package com.jalrorel.sdk.android;

import org.json.JSONObject;

public abstract class ResponseHandler {
   protected int statusCode;
   protected String body;
   protected String signature;
   protected ResultCode error;
   protected CoinDeltaListener listener;
   protected String serverCode;
   protected String serverMessage;

   /**
    * Only DELTA_COINS has a handler; any other type returns null, so callers must check before
    * use.
    */
   public static ResponseHandler forType(CurrencyType type) {
      CoinDeltaResponse handler = null;
      switch(type) {
      case DELTA_COINS:
         handler = new CoinDeltaResponse();
         break;
      default:
         break;
      }

      return handler;
   }

   public void init(int statusCode, String body, String signature) {
      this.statusCode = statusCode;
      this.body = body;
      this.signature = signature;
   }

   public void setListener(CoinDeltaListener listener) {
      this.listener = listener;
   }

   /**
    * Compares the signature computed from body and key with the received one; a mismatch records
    * ERROR_INVALID_RESPONSE_SIGNATURE.
    */
   public boolean verifySignature(String key) {
      boolean valid;
      if(!SignatureUtil.sign(this.body, key).equals(this.signature)) {
         this.error = ResultCode.ERROR_INVALID_RESPONSE_SIGNATURE;
         valid = false;
      } else {
         valid = true;
      }

      return valid;
   }

   /**
    * Checks run in a fixed order: a preset no-internet error, then a non-2xx status, then the
    * signature. onValid runs only when onSuccess leaves error at NO_ERROR; error starts null, so
    * onSuccess must set it.
    */
   public void handleResponse(String key) {
      if(this.error == ResultCode.ERROR_NO_INTERNET_CONNECTION) {
         this.notifyListener();
      } else if(this.isHttpError()) {
         this.parseServerError();
         this.notifyListener();
      } else if(!this.verifySignature(key)) {
         this.notifyListener();
      } else {
         this.onSuccess();
         if(this.error == ResultCode.NO_ERROR) {
            this.onValid();
         } else {
            this.notifyListener();
         }
      }

   }

   public abstract void onSuccess();

   public abstract void onValid();

   public boolean isHttpError() {
      boolean httpError;
      // The 2xx range is inclusive: 200 and 299 pass, while 199 and 304 count as errors.
      if(this.statusCode >= 200 && this.statusCode <= 299) {
         httpError = false;
      } else {
         httpError = true;
      }

      return httpError;
   }

   /**
    * Both code and message must be present as strings; if parsing or either lookup fails, error
    * becomes ERROR_OTHER, though serverCode may already be set.
    */
   public void parseServerError() {
      try {
         JSONObject object = new JSONObject(this.body);
         this.serverCode = object.getString("code");
         this.serverMessage = object.getString("message");
         this.error = ResultCode.SERVER_RETURNED_ERROR;
      } catch (Exception e) {
         this.error = ResultCode.ERROR_OTHER;
      }

   }

   /**
    * With no listener set, nothing is reported for outcomes routed here.
    */
   public void notifyListener() {
      if(this.listener != null) {
         this.listener.onResponse(this);
      }

   }

   public ResultCode getError() {
      return this.error;
   }
}
