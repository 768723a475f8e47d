package com.jalrorel.sdk.android;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * Extension of the {@link HttpBase} interface for HTTP requests
 */
public interface HttpRequest extends HttpBase {

    /**
     * Sets the request method.
     * @param method The request method
     * @throws java.net.ProtocolException
     */
    public void setRequestMethod(String method) throws ProtocolException;

    /**
     * Sets a request property.
     * @param key Property key
     * @param value Value being set
     */
    public void setRequestProperty(String key, String value);
    
     /**
     * Query the status and retrieve the response code from server.
     * @return status code from server
     * @throws IOException If an error occurs
     */
    public int getResponseCode() throws IOException;
}
