/*
 * Keeps the Alexa server base URL as a private constant and declares no methods.
 */
package com.pw.sdk.android.ext.net.alexa;

public class HttpAlexaUtil {
    private static final String SERVER_URL = "https://alexa-server.example/";
}
