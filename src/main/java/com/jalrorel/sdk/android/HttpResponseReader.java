/*
 * Reads a whole HTTP response body as text, line by line in the platform's default charset, or
 * returns null if reading fails.
 */
package com.jalrorel.sdk.android;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

public class HttpResponseReader {
    public static String readResponseBody(HttpResponse resp) {
        try {
            InputStream is = resp.getEntity().getContent();
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            StringBuilder total = new StringBuilder();
            while (true) {
                String line = r.readLine();
                if (line == null) {
                    is.close();
                    return total.toString();
                }
                // A newline is appended after every line, including the last, so a body "a\nb"
                // comes back as "a\nb\n" and CRLF endings become "\n".
                total.append(String.valueOf(line) + "\n");
            }
        } catch (IOException e) {
            return null;
        }
    }
}
