package app.adp.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.b.a.Vlog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrizo.app.api.MainApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import app.adp.core.net.options.ClientOptions;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class InterceptorsTest {
    private MockWebServer web;

    @Before
    public void setUp() throws Exception {
        web = new MockWebServer();
        web.start();
        // ApiClient reads its base URL from this property, so it is set before any client is
        // created.
        System.setProperty(ApiClient.URL_PROPERTY, web.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        web.shutdown();
    }

    private static Map<String, String> form(RecordedRequest request) {
        Map<String, String> fields = new LinkedHashMap<>();
        // An empty body splits into one empty pair, which maps "" to "".
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            // The limit of 2 keeps any '=' inside a value. A key with no '=' maps to an empty
            // string.
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    @Test
    public void apiHostGetsSystemParamsAndOneEncodedField() throws Exception {
        // With this host config, the form goes out as timestamp plus dcne only.
        HostConfigs.configs.put(web.getHostName(), new HostConfig(true, 0, true));
        ApiClient.extraParams.put("_uid", "u1");
        web.enqueue(new MockResponse().setBody("{}"));
        ApiClient.create(MainApi.class).submitFeedback("好玩", "a.png").execute();
        // Cleared right after the call so _uid does not reach later tests.
        ApiClient.extraParams.clear();

        RecordedRequest request = web.takeRequest();
        String timestamp = request.getRequestUrl().queryParameter("timestamp");
        assertNotNull(timestamp);
        Map<String, String> sent = form(request);
        // Only two fields travel in the form. content, images and every system param ride inside
        // dcne.
        assertEquals(2, sent.size());
        assertEquals(timestamp, sent.get("timestamp"));
        // dcne goes through Vlog.d and gives one JSON object, holding the same timestamp as the
        // query and the form.
        JsonObject fields = JsonParser.parseString(Vlog.d(null, sent.get("dcne"))).getAsJsonObject();
        assertEquals("好玩", fields.get("content").getAsString());
        assertEquals("a.png", fields.get("images").getAsString());
        assertEquals("com.kxqpt.tutu", fields.get("_bundle").getAsString());
        assertEquals("Android", fields.get("_os").getAsString());
        assertEquals("1.0.0", fields.get("_appVersion").getAsString());
        assertEquals("Tutu", fields.get("_appName").getAsString());
        assertEquals("u1", fields.get("_uid").getAsString());
        assertEquals(timestamp, fields.get("timestamp").getAsString());
        assertTrue(fields.has("_openUDID") && fields.has("_appChannel") && fields.has("_model"));
        assertFalse("empty extB is left out", fields.has("_extb"));
    }

    @Test
    public void hostWithoutConfigAddsParamsOnlyWhenTheHeaderAsks() throws Exception {
        // With no config for the host, the interceptor adds params only when the needSystemParam
        // header asks.
        HostConfigs.configs.clear();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new CommonParamsInterceptor(new ClientOptions())).build();
        FormBody body = new FormBody.Builder().add("a", "1").build();
        web.enqueue(new MockResponse());
        web.enqueue(new MockResponse());
        client.newCall(new Request.Builder().url(web.url("/x")).post(body).build()).execute().close();
        client.newCall(new Request.Builder().url(web.url("/x")).header("needSystemParam", "1").post(body).build()).execute().close();

        // Without the header, the body is sent exactly as it was built.
        assertEquals(Map.of("a", "1"), form(web.takeRequest()));
        Map<String, String> withParams = form(web.takeRequest());
        assertEquals("1", withParams.get("a"));
        assertEquals("com.kxqpt.tutu", withParams.get("_bundle"));
    }

    @Test
    public void hostWithEncryptionOffPassesUntouched() throws Exception {
        // Encryption off: no timestamp query, and the fields go as plain form values.
        HostConfigs.configs.put(web.getHostName(), new HostConfig(false, -1, false));
        web.enqueue(new MockResponse().setBody("{}"));
        ApiClient.create(MainApi.class).submitFeedback("c", "i").execute();
        RecordedRequest request = web.takeRequest();
        assertNull(request.getRequestUrl().queryParameter("timestamp"));
        assertEquals(Map.of("content", "c", "images", "i"), form(request));
    }
}
