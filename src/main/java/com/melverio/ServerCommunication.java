/*
 * Talks to the reminder service through form-encoded HTTP POSTs that return JSON. register obtains
 * a token once per computer, getNotificationServer asks a lookup address (system property
 * notification.server.lookup, by default the service's own host) for the notification server's
 * base address, and checkNotification polls that address no more often than the server allows.
 * Everything they read or produce (UUID, token, server address, check times) lives in
 * StandUp45Main. register posts to the stored address, and the other two send the stored UUID and
 * token. Failures, malformed JSON replies among them, are logged rather than thrown.
 */
package com.melverio;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.hc.client5.http.HttpHostConnectException;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.entity.UrlEncodedFormEntity;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.core5.http.HttpStatus;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods are static and build a new HTTP client for each call, so no connection is shared
 * between calls.
 */
public class ServerCommunication {

    // ----------------------------------------------------------------
    // Register a computer to server
    // ----------------------------------------------------------------
    public static boolean register() {
        boolean regStatus = false;
        // Registration happens only once: when StandUp45Main already reports the computer
        // registered, no request is made and true is returned.
        if (StandUp45Main.isComputerRegistered()) {
            // Already registered
            regStatus = true;
        } else {
            // Needs registration to server
            CloseableHttpClient client;
            try {
                client = HttpClients.createDefault();
                HttpPost httpPost = new HttpPost(StandUp45Main.getNotificationServer() + "/register/");

                // generate UUID and get computer name
                String uuid = UUID.randomUUID().toString();
                String computerName = InetAddress.getLocalHost().getHostName();

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("uuid", uuid));
                params.add(new BasicNameValuePair("computer_name", computerName));
                params.add(new BasicNameValuePair("os", StandUp45Main.getOS()));
                params.add(new BasicNameValuePair("version", Integer.toString(StandUp45Main.PRODUCT_VERSION_NUMBER)));

// this will also set the content-type header to "application/x-www-form-urlencoded"
                httpPost.setEntity(new UrlEncodedFormEntity(params));

                CloseableHttpResponse response = client.execute(httpPost);
                // Any status other than 200, or a return_code other than 1, leaves regStatus false
                // and stores nothing.
                if (response.getCode() == HttpStatus.SC_OK) {
                    String jsonStr = EntityUtils.toString(response.getEntity());

                    JSONObject result = new JSONObject(jsonStr);
                    int code = result.getInt("return_code");
                    // The value is discarded, but a missing "message" key still throws
                    // JSONException, which is logged and leaves regStatus false.
                    result.getString("message");
                    if (code == 1) {
                        String token = result.getString("token");
                        StandUp45Main.setUUID(uuid);
                        StandUp45Main.setToken(token);
                        regStatus = true;
                    }
                }
                client.close();
            } catch (UnknownHostException ex) {
                Logger.getLogger(ServerCommunication.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(ServerCommunication.class.getName()).log(Level.SEVERE, null, ex);
            } catch (JSONException | ParseException ex) {
                Logger.getLogger(ServerCommunication.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return regStatus;
    }

    // ----------------------------------------------------------------
    // Get notification server
    // ----------------------------------------------------------------
    public static boolean getNotificationServer() {
        boolean regStatus = false;
        CloseableHttpClient client;
        try {
            client = HttpClients.createDefault();
            HttpPost httpPost = new HttpPost(System.getProperty("notification.server.lookup",
                    "https://www.reminder-service.example/notification-server/"));

            // The host name is not used, but this lookup can still throw UnknownHostException,
            // which ends the call with false before any request is sent.
            InetAddress.getLocalHost().getHostName();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uuid", StandUp45Main.getUUID()));
            params.add(new BasicNameValuePair("token", StandUp45Main.getToken()));
            params.add(new BasicNameValuePair("version", Integer.toString(StandUp45Main.PRODUCT_VERSION_NUMBER)));

            // this will also set the content-type header to "application/x-www-form-urlencoded"
            httpPost.setEntity(new UrlEncodedFormEntity(params));

            CloseableHttpResponse response = client.execute(httpPost);
            if (response.getCode() == HttpStatus.SC_OK) {
                String jsonStr = EntityUtils.toString(response.getEntity());

                JSONObject result = new JSONObject(jsonStr);
                int code = result.getInt("return_code");
                result.getString("message");
                if (code == 1) {
                    String server = result.getString("notification-server");
                    // The returned address replaces the stored server, to which register and
                    // checkNotification append "/register/" and "/notification/".
                    StandUp45Main.setNotificationServer(server);
                    regStatus = true;
                }
            }
            client.close();
        } catch (UnknownHostException ex) {
            Logger.getLogger(ServerCommunication.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(ServerCommunication.class.getName()).log(Level.SEVERE, null, ex);
        } catch (JSONException | ParseException ex) {
            Logger.getLogger(ServerCommunication.class.getName()).log(Level.SEVERE, null, ex);
        }
        return regStatus;
    }

    // ----------------------------------------------------------------
    // Check notification from server
    // It may take some time
    // ----------------------------------------------------------------
    public static NotificationInfo checkNotification() {
        NotificationInfo notification = null;

        CloseableHttpClient client;
        try {
            // Times are in whole seconds: with a stored next check time of 1000, a current time of
            // 1000 sends nothing and returns null, while 1001 sends the request.
            long currentTime = System.currentTimeMillis() / 1000;
            // Only check after the next check time
            if (currentTime > StandUp45Main.getNextNotificationCheckTime()) {
                client = HttpClients.createDefault();
                HttpPost httpPost = new HttpPost(StandUp45Main.getNotificationServer() + "/notification/");

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("uuid", StandUp45Main.getUUID()));
                params.add(new BasicNameValuePair("token", StandUp45Main.getToken()));
                params.add(new BasicNameValuePair("version", Integer.toString(StandUp45Main.PRODUCT_VERSION_NUMBER)));

                // this will also set the content-type header to "application/x-www-form-urlencoded"
                httpPost.setEntity(new UrlEncodedFormEntity(params));

                CloseableHttpResponse response = client.execute(httpPost);
                if (response.getCode() == HttpStatus.SC_OK) {
                    String jsonStr = EntityUtils.toString(response.getEntity());

                    JSONObject result = new JSONObject(jsonStr);
                    int code = result.getInt("return_code");
                    String message = result.getString("message");
                    // This is read before the code test, so every 200 response must carry
                    // next_check_time; if it is missing, the JSONException is caught below and
                    // neither check time changes.
                    long nextNotificationCheckTime = result.getLong("next_check_time");
                    if (code == 1) {
                        String imageURL = result.getString("image");
                        String linkURL = result.getString("link");
                        notification = new NotificationInfo(imageURL, linkURL, message);
                    }
                    // Both check times are updated on any 200 response, whether or not it carried
                    // a notification, so a reply with nothing to show still postpones the next
                    // poll; a non-200 reply leaves them unchanged and the next call polls again.
                    StandUp45Main.setLastNotificationCheckTime(System.currentTimeMillis() / 1000);
                    StandUp45Main.setNextNotificationCheckTime(nextNotificationCheckTime);
                }
                client.close();
            }
        } catch (HttpHostConnectException ex) {
            // server not in service. 
            Logger.getLogger(ServerCommunication.class.getName()).log(Level.SEVERE, null, ex);
            // retry getting notification server
            getNotificationServer();
        } catch (UnknownHostException ex) {
            // server not in service. 
            Logger.getLogger(ServerCommunication.class.getName()).log(Level.SEVERE, null, ex);
            // retry getting notification server
            getNotificationServer();
        } catch (JSONException | ParseException ex) {
            // invalid response
            Logger.getLogger(ServerCommunication.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            // server not in service. 
            Logger.getLogger(ServerCommunication.class.getName()).log(Level.SEVERE, null, ex);
            // retry getting notification server
            getNotificationServer();
        }

        // Null means no request was due, the server had no notification, or the request failed.
        // Connection failures also call getNotificationServer to refresh the stored address for
        // the next call. HttpHostConnectException and UnknownHostException are both IOExceptions,
        // so their catch blocks must stay ahead of the IOException one.
        return notification;
    }
}
