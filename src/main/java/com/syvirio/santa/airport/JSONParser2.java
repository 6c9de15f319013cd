/*
 * POSTs one form field, the URL-encoded email, to a URL and parses the whole reply as one JSON
 * object, returning null on any failure.
 */
package com.syvirio.santa.airport;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

public class JSONParser2 {

    public JSONObject getJSONFromUrl(String url, String email) { // POSTs the email to url and reads its reply as JSON
        try {
            URLConnection connection = new URL(url).openConnection();
            // Must come before getOutputStream so that the connection sends a request body.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("email=" + URLEncoder.encode(email, "UTF-8")).getBytes("UTF-8"));
            }
            try (Scanner reply = new Scanner(connection.getInputStream(), "UTF-8")) {
                // The \\A delimiter makes next() return the whole reply as one token.
                return new JSONObject(reply.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
