/*
 * Runs one HTTP GET on an AsyncTask background thread and records the status code, body and
 * response-signature header. Then, on the UI thread, the task hands itself to
 * NetworkClient.onTaskFinished together with the owning client. doInBackground delegates to
 * request and onPostExecute delegates to deliver; callers read the public fields once the task has
 * finished.
 */
package com.jalrorel.sdk.android;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class SignedHttpTask extends AsyncTask {
    private NetworkClient owner;
    public CurrencyType callback;
    public boolean failed;
    private String url;
    public int statusCode;
    public String signature;
    public String body;

    public SignedHttpTask(NetworkClient networkClient, NetworkClient owner, CurrencyType callback, String url) {
        super();
        this.outer = networkClient;
        this.owner = owner;
        this.url = url;
        this.callback = callback;
    }

    protected Void request(Void... params) {
        HttpGet getRequest = new HttpGet(url);
        HttpClient httpClient = new DefaultHttpClient();
        failed = false;
        try {
            HttpResponse httpResponse = httpClient.execute(getRequest);
            statusCode = httpResponse.getStatusLine().getStatusCode();
            body = HttpResponseReader.readResponseBody(httpResponse);
            // Only the first signature header is kept; if there is none, signature is the empty
            // string.
            Header[] headers = httpResponse.getHeaders("X-Sponsorpay-Response-Signature");
            if (headers.length > 0)
                signature = headers[0].getValue();
            else
                signature = "";
        } catch (Throwable error) {
            // Any failure, including one while reading the body, sets failed and leaves the other
            // result fields as they were before the call.
            Log.e(SignedHttpTask.class.getSimpleName(), "Error thrown when executing request: " + error);
            failed = true;
        }
        return null;
    }

    protected void deliver(Void result) {
        // Called from onPostExecute, so this runs on the UI thread.
        super.onPostExecute(result);
        NetworkClient.onTaskFinished(owner, this);
    }

    final NetworkClient outer;

    @Override
    protected Object doInBackground(Object... params) {
        return request();
    }

    @Override
    protected void onPostExecute(Object result) {
        deliver((Void) result);
    }
}
