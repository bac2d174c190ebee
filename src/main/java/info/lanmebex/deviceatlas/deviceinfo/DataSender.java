/*
 * Posts one JSON document as a request body to one or more URLs on a background thread. It
 * remembers, in private shared preferences, which pairs of URL and data key already got a 2xx
 * reply, so those pairs are not posted again. Callers set the data (directly or through
 * handleData), optional credentials and the endpoint, then execute once. doInBackground does the
 * network work and each publishProgress message reaches onProgressUpdate. onPostExecute signals
 * completion, and both forward to the optional DataSenderCallback.
 */
package info.lanmebex.deviceatlas.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class DataSender extends AsyncTask<URL, String, Long> implements HandleDataCallback {

    private static final String TAG = DataSender.class.getName();
    public static final String PREFS_NAME = "DC_SETTINGS";
    public static final String URLS_SENT_TO = "URLS_SENT_TO_";
    /**
     * Dot-separated paths into the data object; the string values they reach are concatenated into
     * the key suffix that marks data as already sent (see generateHashFromData).
     */
    public static final List<String> hashKeys = Arrays.asList("info.version", "data.build.fingerprint");
    private DataSenderCallback callback;
    private Context context;

    /**
     * Null until setData or handleData is called; while it is null, doInBackground sends nothing
     * and returns 0.
     */
    private JSONObject data = null;
    private String authUser = null;
    private String authPassword = null;

    /**
     * Target used only by handleData; callers of execute pass their own URLs.
     */
    private String dataCollectorEndpoint = "https://data-collector.example/collector/";

    public void setAuthentication(String user, String password) {
        authUser = user;
        authPassword = password;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setDataCollectorEndpoint(String endpoint) {
        dataCollectorEndpoint = endpoint;
    }

    public DataSender(Context context) {
        this.context = context;
    }

    public DataSender(Context context, DataSenderCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Long doInBackground(URL... urls) {

        // Running total across all URLs; a URL adds its payload size once the body is written,
        // whatever the response code turns out to be.
        Long totalBytesSent = Long.valueOf(0);
        if (data == null) {
            publishProgress("Data to send is null.");
            return totalBytesSent;
        }

        // Computed once per run and appended to every URL string, so a marked pair is only skipped
        // while those key fields keep the same values.
        String dataHash = generateHashFromData(data);
        String dataToSend = data.toString();
        publishProgress("Sending data to: " + urls.length + " URLs");
        for (URL url : urls) {
            String urlStr = url.toString();
            // Example: for URL string U and data key 3abc, the preference checked is
            // URLS_SENT_TO_U3abc.
            if (dataAlreadySentToUrl(urlStr + dataHash)) {
                publishProgress("Skipping as data already sent to url " + urlStr);
                continue;
            }
            publishProgress("POST " + urlStr);
            HttpURLConnection connection = null;
            OutputStream out = null;
            try {
                // Both credentials must be set. Authenticator.setDefault replaces the process-wide
                // authenticator, which the connection consults when the server asks for
                // authentication.
                if (this.authUser != null && this.authPassword != null) {
                    Authenticator.setDefault(new Authenticator() {
                        protected PasswordAuthentication getPasswordAuthentication() {
                            return new PasswordAuthentication(authUser, authPassword.toCharArray());
                        }
                    });
                }
                byte[] postData = dataToSend.getBytes("UTF-8");
                connection = (HttpURLConnection) url.openConnection();
                // Only HTTPS connections get the factory from DataSenderSSLSocketFactory; if it
                // cannot be built, the DataSenderSSLSocketFactoryException catch below reports it
                // for this URL and the loop moves on.
                if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(DataSenderSSLSocketFactory.getSocketFactoryInstance());
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                out = connection.getOutputStream();
                out.write(postData);
                totalBytesSent = totalBytesSent + postData.length;
                out.close();
                final int responseCode = connection.getResponseCode();
                // Integer division keeps the hundreds digit, so 200 and 204 mark the pair as sent,
                // while 302 or 500 leave it unmarked and it is posted again on a later run.
                if (responseCode / 100 == 2) {
                    //data sent successfully
                    flagUrlAsDataAlreadySent(urlStr + dataHash);
                }
                publishProgress(postData.length + " bytes sent");
                publishProgress("HTTP response code: " + connection.getResponseCode());
            } catch (IOException e) {
                // A failure on one URL is logged and reported but does not stop the remaining
                // URLs.
                publishProgress("Could not send data: " + e.getMessage());
                Log.e(TAG, "Could not send data : " + e.getMessage());
            } catch (DataSenderSSLSocketFactoryException e) {
                publishProgress("Could not send data https connection issue");
                Log.e(TAG, "Could not send data https connection issue");
            } finally {
                // Closing here also releases the stream when write or getOutputStream threw before
                // the close inside the try block.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException fe) {
                        // noop
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return totalBytesSent;
    }

    /**
     * Takes the combined URL and data-key string; a missing entry reads as false, so pairs not
     * seen before are sent.
     */
    private boolean dataAlreadySentToUrl(String urlStr) {
        return getSharedPreferencesForDC().getBoolean(URLS_SENT_TO + urlStr, false);
    }

    private boolean flagUrlAsDataAlreadySent(String urlStr) {
        SharedPreferences.Editor editor = getSharedPreferencesForDC().edit();
        editor.putBoolean(URLS_SENT_TO + urlStr, true);
        // commit writes to storage synchronously on the calling background thread and returns
        // whether it succeeded; doInBackground ignores that result.
        return editor.commit();
    }

    private SharedPreferences getSharedPreferencesForDC() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Walks each path in hashKeys through nested JSONObjects and appends every String it reaches.
     * Example: {info:{version:"3"}, data:{build:{fingerprint:"abc"}}} gives "3abc". A
     * JSONException yields the fixed string invalid_data_JSON.
     */
    private String generateHashFromData(JSONObject data) {
        try {
            String strForHash = "";
            for (String key : hashKeys) {
                String[] keys = key.split("\\.");
                Object currentObj = data;
                for (String k : keys) {
                    if (currentObj instanceof JSONObject && ((JSONObject) currentObj).has(k)) {
                        currentObj = ((JSONObject) currentObj).get(k);
                    }
                    if (currentObj instanceof String) {
                        strForHash += currentObj;
                    }
                }
            }
            return strForHash;
        } catch (JSONException e) {
            return "invalid_data_JSON";
        }
    }

    @Override
    protected void onPostExecute(Long bytesSent) {
        // Runs on the UI thread after doInBackground returns; the byte count is not passed on.
        if (callback != null) {
            callback.taskComplete();
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Runs on the UI thread; each string handed to publishProgress becomes one statusUpdate
        // call, and with no callback the messages are dropped.
        if (callback != null) {
            for (String msg : values) {
                callback.statusUpdate(msg);
            }
        }
    }

    @Override
    public void handleData(JSONObject json) {
        try {
            // Builds a one-element URL array from the configured endpoint. An AsyncTask can be
            // executed only once, so each DataSender instance handles a single handleData call.
            URL[] urls = new URL[]{new URL(dataCollectorEndpoint)};
            setData(json);
            execute(urls);
        } catch (MalformedURLException e) {
            // With a malformed endpoint nothing is executed, so taskComplete is not called in this
            // case.
            Log.e(TAG, e.getMessage());
            if (callback != null) {
                callback.statusUpdate(e.getMessage());
            }
        }
    }
}
