/*
 * Calls the e-sign REST API over HTTPS and returns each response body parsed as a json-simple
 * JSONObject, or null when the call or the parse fails. GETs go through HttpURLConnection in
 * request, while POSTs and DELETEs go through one OkHttp client that is built when the class
 * loads. Every URL is getBaseUri plus a relative path. The base is found once by calling a fixed
 * server address, then cached in static fields that all instances share until resetUserData clears
 * it. Each request sends the caller's token in the Access-Token header.
 */
package com.adobe.mellaria.rest;

import android.text.TextUtils;

import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.util.Helper;
import com.adobe.mellaria.util.Profiler;
import com.adobe.mellaria.util.ServerUtils;
import com.adobe.mellaria.util.SignSSLSocketFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class RestCaller {

	public static final String AGREEMENTS_REQUEST_URL = "api/rest/v5/agreements";
    public static final String MEGASIGNS_REQUEST_URL = "api/rest/v5/megaSigns";
    /**
     * Ends in a slash so an agreement ID can be appended directly, e.g. "api/rest/v5/agreements/"
     * + id.
     */
    public static final String AGREEMENTDETAILS_REQUEST_URL = "api/rest/v5/agreements/";
	public static final String USER_SETTINGS_REQUEST_URL = "api/rest/v5/users/me/settings";
    public static final String DEFAULT_WORKFLOW_URL = "api/rest/v5/workflows/default";
	private static final String REST_ACCESS_TOKEN = "Access-Token";
	/**
	 * Key in the base-URI discovery response that holds the API host; WEB_ACCESS_POINT below holds
	 * the web host, and getBaseUri picks one of the two.
	 */
	private static final String REST_ACCESS_POINT = "api_access_point";
	private static final String WEB_ACCESS_POINT = "web_access_point";

	public static final String REST_MESSAGE = "message";
	public static final String REST_CODE = "code";

	public static final String REST_AGREEMENT_ID = "agreementId";
	public static final String REST_AGREEMENT_URL = "url";

	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Built once when the class loads, so every instance's post and delete share it.
     */
    private static OkHttpClient sOKClient = getTls12EnabledClient();

	/**
	 * Resets the option bits to OPTION_NONE, so an empty-array response is not translated unless
	 * setOptions is called after construction.
	 */
	public RestCaller(String userAccessToken) {
		mApiKey = userAccessToken;
        setOptions(OPTION_NONE);
	}

    public RestCaller(String userAccessToken, boolean disableExtranetAccessPoint) {
        this(userAccessToken);
        this.disableExtranetAccessPoint = disableExtranetAccessPoint;
    }

	protected String mApiKey;

	/**
	 * Cached base for every relative path, shared across instances; null or empty makes getBaseUri
	 * look it up again.
	 */
	private static String sBaseUri = null;

	private static String sApiBaseUri = null;
	private static String sWebBaseUri = null;

    /**
     * Chooses in getBaseUri between the API access point (true) and the web access point (false).
     * Because sBaseUri is static, only the instance whose lookup first succeeds makes this choice,
     * and later instances reuse it until resetUserData.
     */
    private boolean disableExtranetAccessPoint;

	/**
	 * Returns null if the URL cannot be formed or the request fails. When getBaseUri returns null,
	 * the string starts with "null", which new URL rejects, so the result is null without a second
	 * request.
	 */
	public JSONObject get(String api) {
		JSONObject ret = null;
		try {
			URL url = new URL(getBaseUri()+api);
			ret = request(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Opening the connection only prepares it; the request goes out when parseJson asks for the
	 * input stream, so the token header must be set before that call. The connection is
	 * disconnected in finally in every case, and the response is logged and printed even when json
	 * is null.
	 */
	private JSONObject request(URL url) {
		JSONObject json = null;
		MellariaLog.log("Executing API with url: " + url);
		HttpsURLConnection urlConnection = null;
		try {
			Profiler profiler_open =  new Profiler("RestCaller.request openConnection");
			urlConnection = (HttpsURLConnection) url.openConnection();
			urlConnection.setSSLSocketFactory(new SignSSLSocketFactory());
			profiler_open.end();
			Profiler profiler_set_prop = new Profiler("RestCaller.request setRequestProperty");
			urlConnection.setRequestProperty(REST_ACCESS_TOKEN, mApiKey);
			profiler_set_prop.end();
			Profiler profiler_parse = new Profiler("RestCaller.request parseJson");
			json = parseJson(urlConnection);
			profiler_parse.end();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} finally {
			if (null != urlConnection)
				urlConnection.disconnect();
		}

		MellariaLog.log("Response for request: " + url);
		Helper.printJSON(json);
		return json;
	}

	/**
	 * Reads the whole body line by line and appends "\n" after each line, so a one-line body "[]"
	 * becomes "[]\n" before parsing. HttpURLConnection.getInputStream throws for error status
	 * codes, and any exception here returns null, so an error response gives null rather than its
	 * JSON body. The profiler is ended on both exit paths.
	 */
	protected JSONObject parseJson(HttpURLConnection urlConnection) {
		Profiler profiler = new Profiler("RestCaller.parseJson");
		JSONObject jsonObject1 = null;
		try {
			Profiler profiler_get_input = new Profiler("RestCaller.parseJson HttpURLConnection.getInputStream");
			InputStream in = urlConnection.getInputStream();
			profiler_get_input.end();

			Profiler profiler_io = new Profiler("RestCaller.parseJson java.io.InputStreamReader");
			InputStreamReader inputStreamReader = new InputStreamReader(in);
			profiler_io.end();

			Profiler profiler_bf = new Profiler("RestCaller.parseJson BufferedReader");
			BufferedReader rd = new BufferedReader(inputStreamReader);
			profiler_bf.end();

			StringBuilder result = new StringBuilder("");
			String line;
			Profiler profiler_read = new Profiler("RestCaller.parseJson readLine");
			while ((line = rd.readLine()) != null) {
				result.append(line+"\n");
			}
			rd.close();
			line = result.toString();
			profiler_read.end();
			if (null != line) {
				Profiler profiler1 = new Profiler("RestCaller.parseJson parseJson");
				jsonObject1 = parseJson(line);
				profiler1.end();
			}
		} catch (Exception e) {
			profiler.end();
			return null;
		}
		profiler.end();
		return jsonObject1;
	}

    public static final int OPTION_NONE = 0;
    /**
     * With this bit set, a body of exactly "[]\n" is parsed as an empty object instead of failing.
     */
    public static final int OPTION_TRANSLATE_EMPTYARRAY_TO_OBJECT = 1;

    private int mOptions = OPTION_NONE;

    /**
     * Replaces all option bits rather than adding to them.
     */
    public void setOptions(int options) {
        mOptions = options;
    }

	/**
	 * The parser's result is cast to JSONObject, so a top-level array throws ClassCastException,
	 * which is printed, and the method returns null. Example: with
	 * OPTION_TRANSLATE_EMPTYARRAY_TO_OBJECT set, mOptions & 1 is 1, so "[]\n" is swapped for "{}"
	 * and the result is an empty JSONObject instead of null.
	 */
	private JSONObject parseJson(String json) {
		JSONObject jsonObject1 = null;
		try {
			//Avoid JSONParser parse "[]\n" failed.
			if( (1 == ((mOptions) & (OPTION_TRANSLATE_EMPTYARRAY_TO_OBJECT))) && json.equals("[]\n"))
				json = "{}";
			jsonObject1 = (JSONObject) new JSONParser().parse(json);
		} catch (Exception e) {e.printStackTrace();}
		return jsonObject1;
	}

    /**
     * Posts body as JSON text with the UTF-8 JSON media type. A JSONObject can serve as the header
     * map because json-simple's JSONObject is a Map.
     */
    private Request buildRequest(String uri, JSONObject header, JSONObject body) {
        Request.Builder builder = new Request.Builder().url(getBaseUri()+uri);
        RequestBody requestBody = RequestBody.create(JSON, body.toJSONString());
        addHeaders(builder, header);
        return builder.post(requestBody).build();
    }

	private Request buildRequest(String uri, Map<String,String> header, MultipartBody body){
		Request.Builder builder = new Request.Builder().url(getBaseUri()+uri);
		addHeaders(builder, header);
		return builder.post(body).build();
	}

    /**
     * Runs the call synchronously on the calling thread through the shared client. OkHttp does not
     * throw for error status codes, so an error response's body is parsed like a successful one.
     * Any exception, or a body that is not a JSON object, gives null.
     */
    private JSONObject post(Request request) {
        JSONObject jsonResult = null;
        try {
            Response response = sOKClient.newCall(request).execute();
            if (response != null) {
                jsonResult = parseJson(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * The caller's token is set first, and any Access-Token entry in header is skipped so it
     * cannot replace mApiKey. builder.header replaces rather than appends, so each other key is
     * sent once with its map value.
     */
    private void addHeaders(Request.Builder builder, Map<String,String> header){
        builder.header(REST_ACCESS_TOKEN, mApiKey);
        if (header != null) {
            for (Map.Entry<String, String> map : header.entrySet()) {
                String key = map.getKey();
                if (!key.equals(REST_ACCESS_TOKEN)) {
                    builder.header(key, map.getValue());
                }
            }
        }
    }

	public JSONObject post(String uri, Map<String, String> header, MultipartBody jsonObject) {
		return post(buildRequest(uri, header, jsonObject));
	}

    public JSONObject post(String uri, JSONObject header, JSONObject body) {
        return post(buildRequest(uri, header, body));
    }

    /**
     * Sends a DELETE for the relative path. The response is closed unread and failures are only
     * printed, so the caller gets no result.
     */
    public void delete (String api) {
        delete(buildRequest(api));
    }

    private void delete(Request request) {
        try {
            sOKClient.newCall(request).execute().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a DELETE with no body; its headers come from addHeaders, with a newly created
     * JSONObjectNonEmpty as the extra map.
     */
    private Request buildRequest (String uri) {
        JSONObjectNonEmpty header = new JSONObjectNonEmpty();
        Request.Builder builder = new Request.Builder().url(getBaseUri()+uri);
        addHeaders(builder, header);
        return builder.delete().build();
    }

    /**
     * Sets 30-second connect, write and read timeouts and installs SignSSLSocketFactory with the
     * platform trust manager. If either step throws, the error is logged and the client keeps
     * OkHttp's default TLS setup, while the timeouts still apply.
     */
    private static OkHttpClient getTls12EnabledClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);

        try {
            SSLSocketFactory sslSocketFactory = new SignSSLSocketFactory();
            X509TrustManager trustManager = getTrustManager();
            clientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (Exception e) {
            MellariaLog.log(e.toString());
        }
        return clientBuilder.build();
    }

    /**
     * Initializing the factory with a null KeyStore loads the system's default trusted
     * certificates. A manager is returned only when the factory yields exactly one and it is an
     * X509TrustManager; otherwise, or on any exception, the result is null.
     */
    private static X509TrustManager getTrustManager() {
        X509TrustManager trustManager = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore)null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                trustManager = (X509TrustManager)trustManagers[0];
            }
        } catch (NoSuchAlgorithmException e) {
            trustManager = null;
            e.printStackTrace();
        } catch (KeyStoreException e) {
            trustManager = null;
            e.printStackTrace();
        } catch (Exception e) {
            trustManager = null;
            e.printStackTrace();
        }
        return trustManager;
    }

	/**
	 * Looks up the base only while the cache is null or empty. The discovery response supplies
	 * both access points, and disableExtranetAccessPoint chooses one. If the lookup returns null,
	 * nothing is cached and null is returned, so the next call tries again. The lookup uses this
	 * class's request, so it sends the Access-Token header even when called from RestCallerV6.
	 */
	public String getBaseUri() {
		if (TextUtils.isEmpty(sBaseUri)) {
			try {
				URL url = new URL(ServerUtils.REST_REQUEST_BASE_URI);
				JSONObject json = request(url);
				if (json != null) {
					sApiBaseUri = JsonHelper.getString(json, REST_ACCESS_POINT);
					sWebBaseUri = JsonHelper.getString(json, WEB_ACCESS_POINT);
					sBaseUri = disableExtranetAccessPoint ? sApiBaseUri : sWebBaseUri;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return sBaseUri;
	}

	/**
	 * Clears only sBaseUri, so the next getBaseUri call from any instance repeats the discovery.
	 * sApiBaseUri and sWebBaseUri keep their old values until that lookup overwrites them.
	 */
	public static void resetUserData() {
		sBaseUri = null;
	}
}
