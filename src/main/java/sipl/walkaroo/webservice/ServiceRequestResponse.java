/*
 * Wraps one HTTP form POST per call. getJSONString builds the form from its arguments and hands it
 * to post on a fresh single-thread executor. post encodes the form as UTF-8, sends it, reads the
 * whole body and always disconnects.
 */
package sipl.walkaroo.webservice;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sipl.walkaroo.configuration.ApplicationConfiguration;

/**
 * Runs a stored procedure of the web API and hands back its JSON text. The call waits for the
 * answer, so callers get the text straight away.
 */
public class ServiceRequestResponse {

    private static final String TAG = ServiceRequestResponse.class.getSimpleName();
    /**
     * Used as both the connect and the read timeout; the read timeout applies to each wait for
     * data, so a slow but steady answer can take longer than 15 s in total.
     */
    private static final int TIMEOUT_MS = 15000;

    Context context;

    public ServiceRequestResponse(Context context) {
        this.context = context;
    }

    /**
     * Posts a form to ApplicationConfiguration.GetURL() with AccessKey, ProcedureName and each
     * argument that is not null (Param1..Param5, Type, Value, Data), and returns the response
     * body. The request runs on a worker thread while this thread waits. Any failure, including a
     * non-2xx answer, returns "".
     */
    public String getJSONString(String procedureName, String param1, String param2, String param3,
                                String param4, String param5, String type, String value, String data) {
        // LinkedHashMap keeps insertion order, so the body always lists AccessKey, then
        // ProcedureName, then the present parameters in Param1..Data order.
        final Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("AccessKey", ApplicationConfiguration.AccessKey);
        form.put("ProcedureName", procedureName);
        String[] names = {"Param1", "Param2", "Param3", "Param4", "Param5", "Type", "Value", "Data"};
        String[] values = {param1, param2, param3, param4, param5, type, value, data};
        for (int i = 0; i < names.length; i++) {
            // A null leaves the name out entirely: with only param1 = "a b" set, the body ends
            // ProcedureName=…&Param1=a+b.
            if (values[i] != null)
                form.put(names[i], values[i]);
        }

        // A new executor is made for every call and shut down in finally; the calling thread
        // blocks in get until post returns or a timeout fires.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(new Callable<String>() {
                @Override
                public String call() throws IOException {
                    return post(ApplicationConfiguration.GetURL(), form);
                }
            }).get();
        } catch (Exception e) {
            // get wraps failures from post, such as timeouts or the IOException an error status
            // raises, in ExecutionException; a null AccessKey or procedure name, which makes
            // URLEncoder throw, also ends here.
            Log.e(TAG, procedureName + ": " + e);
            return "";
        } finally {
            executor.shutdown();
        }
    }

    private static String post(String address, Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (body.length() > 0)
                body.append('&');
            // URLEncoder uses form encoding: a space becomes + and any & or = in a value is
            // escaped, so values cannot break the pairs apart.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            // Reads in 4096-char chunks until end of stream, so the whole body is returned however
            // long it is.
            InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            StringBuilder response = new StringBuilder();
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1)
                response.append(buffer, 0, count);
            reader.close();
            return response.toString();
        } finally {
            connection.disconnect();
        }
    }
}
