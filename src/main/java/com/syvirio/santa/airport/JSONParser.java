/*
 * GETs a URL and parses its whole reply as one JSON object; a failed request, read or parse prints
 * the stack trace and returns null.
 */
package com.syvirio.santa.airport;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class JSONParser {

    public JSONObject getJSONFromUrl(String url) { // GETs url and reads its reply as JSON
        try (Scanner reply = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return new JSONObject(reply.useDelimiter("\\A").next());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
