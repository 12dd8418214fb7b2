/*
 * Sends a JSON object as the body of an HTTPS POST to one fixed URL and returns the response body
 * as text. The constructor parses the address once, and postJson opens a fresh connection on each
 * call, writes the serialized JSON, and reads the body only on status 200. Failures are logged
 * rather than thrown, and the caller gets an empty string instead.
 */
package com.transsion.codetabletranslator;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import lib.track.base.log.AthenaLog;

public class HttpJsonClient {
    public URL url;

    public HttpJsonClient(String addr) {

        try {
            // If the address is malformed, url stays null, and every later postJson call fails
            // inside its try block and returns an empty string.
            url = new URL(addr);
        } catch (MalformedURLException e) {
            AthenaLog.logger.e(Log.getStackTraceString(e));
        }
    }

    public String postJson(JSONObject message) {
        String resultMsg = "";
        HttpsURLConnection connection = null;
        OutputStream os = null;
        String msg = String.valueOf(message);
        try {
            // The bytes come from the platform default charset, and Content-Length is set from
            // this byte count, not the character count.
            byte[] out = msg.getBytes();

            int length = out.length;
            // The cast throws for a non-HTTPS URL, and the generic catch below turns that into an
            // empty result.
            connection = (HttpsURLConnection) url.openConnection();
            connection.setConnectTimeout(20000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Length", String.valueOf(length));
            connection.connect();
            os = connection.getOutputStream();
            os.write(out, 0, length);
            int respCode = connection.getResponseCode();

            if (respCode == 200) {
                Log.i("HttpUtils", "recv HTTP 200");

                InputStream is = connection.getInputStream();

                InputStreamReader streamReader = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(streamReader);
                String readLine = "";
                StringBuilder response = new StringBuilder();
                while ((readLine = br.readLine()) != null) {
                    // Each line gets a trailing newline, so a one-line body ok comes back as ok
                    // followed by a newline.
                    response.append(readLine).append("\n");
                }
                streamReader.close();
                resultMsg = response.toString();
            } else {
                Log.w("HttpUtils", "recv HTTP code:" + respCode);
            }
        } catch (UnsupportedEncodingException e) {
            Log.w("HttpUtils", "UnsupportedEncodingException in HttpUtils");
            AthenaLog.logger.e(Log.getStackTraceString(e));
        } catch (Exception e) {
            Log.w("HttpUtils", "exception in HttpUtils");
            AthenaLog.logger.e(Log.getStackTraceString(e));
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                AthenaLog.logger.e(Log.getStackTraceString(e));
            }
        }
        // The result is empty for any non-200 status and for any exception, so callers cannot tell
        // a failure from an empty body.
        return resultMsg;
    }

}
