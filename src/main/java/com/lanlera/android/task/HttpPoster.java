/*
 * Sends one blocking HTTP POST on a new client and reports the outcome to a ResponseCallback. post
 * sets the timeouts and headers, attaches the optional body, runs the request and unpacks a gzip
 * reply. Only status 200 counts as success; any other status, or a protocol or I/O error, ends in
 * onFailure. The callback runs on the calling thread before post returns, and the client's
 * connection manager is shut down afterwards.
 */
package com.lanlera.android.task;

import com.lanlera.android.util.NetworkUtil;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpPoster {
    public void post(String url, ProgressRequestBody requestBody, ResponseCallback callback) {
        BasicHttpParams httpParams = new BasicHttpParams();
        // Timeouts are in milliseconds: 30 s to wait for data and 15 s to connect.
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("User-Agent", NetworkUtil.getLogTag());
        httpPost.setHeader("Accept-Encoding", "gzip");
        httpPost.setHeader("Accept-Language", Locale.getDefault().getLanguage());
        // With a null body the POST is sent with no entity.
        if (requestBody != null) {
            httpPost.setEntity(requestBody);
        }

        HttpResponse response;
        try {
            response = httpClient.execute(httpPost);
            int resultCode = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            // A gzip body, as Accept-Encoding allows, is unpacked before it is read.
            if (entity != null && entity.getContentEncoding() != null
                    && "gzip".equalsIgnoreCase(entity.getContentEncoding().getValue())) {
                entity = new GzipDecompressingEntity(entity);
            }
            String resultContent = EntityUtils.toString(entity, "UTF-8");

            // Only 200 succeeds. Any other status, including other 2xx codes such as 201, calls
            // onFailure, and the body already read is dropped.
            if (resultCode == HttpStatus.SC_OK) {
                callback.onSuccess(url, resultContent);
            } else {
                callback.onFailure(url);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            callback.onFailure(url);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailure(url);
        } finally {
            // Each call builds its own client, so shutting it down here frees that call's
            // connections whether the call succeeded or threw.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    public static interface ResponseCallback {
        void onSuccess(String url, String result);

        void onFailure(String url);
    }
}
