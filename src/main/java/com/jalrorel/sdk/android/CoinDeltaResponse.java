/*
 * Parses a response body into a coin delta and the latest transaction id, then hands itself to the
 * listener if one is set.
 */
package com.jalrorel.sdk.android;

import org.json.JSONObject;

public class CoinDeltaResponse extends ResponseHandler {
    private double coinDelta;
    private String latestTransactionId;

    public double getCoinDelta() {
        return this.coinDelta;
    }

    public String getLatestTransactionId() {
        return this.latestTransactionId;
    }

    @Override
    public void onSuccess() {
        // Any failure, such as a missing key, sets ERROR_INVALID_RESPONSE; a delta read before the
        // failure stays set.
        try {
            JSONObject json = new JSONObject(this.body);
            this.coinDelta = json.getDouble("delta_of_coins");
            this.latestTransactionId = json.getString("latest_transaction_id");
            this.error = ResultCode.NO_ERROR;
        } catch (Exception ex) {
            this.error = ResultCode.ERROR_INVALID_RESPONSE;
        }
    }

    @Override
    public void onValid() {
        if (this.listener != null) {
            this.listener.onResponse(this);
        }
    }
}
