package com.obnoria.backend;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: log in with an SMS code and keep a cloud watch list, against the back-end replacement. Plain HTTP on the
 * paths and fields of SmsServerApi, UserCenterApi and CustomShareApi (RetrofitFactory is not on this branch).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAndCloudWatchListTest {
    private static final String PHONE = "13900000002";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0, new FileReader("stubs/com/obnoria/backend/seed.json"), "127.0.0.1", 8901);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void smsLoginThenWatchListKeepsTheAddedStock() throws Exception {
        assertEquals(1, call("api/1/android/captcha/sms/freesend", "phone=" + PHONE + "&reffer=1", null).get("code").getAsInt());
        JsonObject wrong = call("api/1/user/android/sms/login", "phone=" + PHONE + "&captcha=000000x", null);
        assertEquals(0, wrong.get("code").getAsInt());

        JsonObject login = call("api/1/user/android/sms/login", "phone=" + PHONE + "&captcha=" + server.smsCodeOf(PHONE), null);
        assertEquals(1, login.get("code").getAsInt());
        String token = login.getAsJsonObject("data").get("token").getAsString();

        String add = "username=" + PHONE + "&stockCode=600000&stockName=%E6%B5%A6%E5%8F%91%E9%93%B6%E8%A1%8C&stockType=1&marketType=sh&serverId=131";
        assertEquals(true, call("api/1/optional/add", add, token).get("success").getAsBoolean());
        JsonObject list = call("api/1/optional/query?username=" + PHONE + "&serverId=131", null, token);
        assertEquals("600000", list.getAsJsonArray("data").get(0).getAsJsonObject().get("stockCode").getAsString());
        assertEquals(1, list.getAsJsonArray("data").size());
    }

    private JsonObject call(String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
