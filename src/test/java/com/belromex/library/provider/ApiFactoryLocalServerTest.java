/*
 * A Robolectric test that runs ApiFactory against an in-process HTTP server. @Before starts the
 * server on a free port, points the hzfinance.server property at it and initialises ApiFactory
 * afresh. Each request the server gets records its path, token header and body in fields, and
 * answers with one canned warning record. The tests then check those fields and the parsed reply.
 * @After restores the property and clears ApiFactory again.
 */
package com.belromex.library.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belromex.library.provider.pageConfig.PageDomainType;
import com.nortevio.data.javabean.QuoteResult;
import com.nortevio.data.warning.HistoryWarning;
import com.nortevio.data.warning.WarninigParam;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ApiFactoryLocalServerTest {
    private HttpServer server;
    private String path;
    private String body;
    private String token;
    private String previousServer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the last request is kept; each call overwrites path, token and body.
            path = exchange.getRequestURI().getPath();
            token = exchange.getRequestHeaders().getFirst("token");
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                body = bytes.toString("UTF-8");
            }
            // errorCode 0 and one record in datas; the tests check the name, triTime and preset1
            // of this record.
            byte[] reply = ("{\"errorCode\":0,\"datas\":[{\"instCode\":\"600000\",\"instName\":\"浦发银行\","
                    + "\"type\":1,\"triTime\":1500000000,\"preset1\":10.5,\"lastPrice\":10.6}]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Passing the length sends a fixed Content-Length for the reply bytes.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Saved so @After can restore a value set before this test, or remove the property when
        // there was none.
        previousServer = System.getProperty("hzfinance.server");
        // The trailing slash is part of the base address; the page test below builds its origin
        // without it.
        System.setProperty("hzfinance.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // ApiFactory is cleared and initialised only after the property points here, so its APIs
        // are made with this address.
        ApiFactory.clear();
        ApiFactory.init(new ParameterGetter() {
            public boolean isDebuggable() {
                return false;
            }

            public String getVersionName() {
                return "4.9.1";
            }

            public String getToken() {
                // This is the value the warning test expects in the token header.
                return "token-1";
            }

            public String getAppId() {
                return "app-1";
            }
        });
    }

    @After
    public void stopServer() {
        if (previousServer == null) {
            System.clearProperty("hzfinance.server");
        } else {
            System.setProperty("hzfinance.server", previousServer);
        }
        // Cleared again so a later test does not reuse APIs that point at this stopped server.
        ApiFactory.clear();
        // A delay of 0 stops the server without waiting for exchanges in progress.
        server.stop(0);
    }

    @Test
    public void warningHistoryComesFromTheLocalServerWithTheToken() {
        WarninigParam.QueryHistoryWarning param = new WarninigParam.QueryHistoryWarning();
        param.userId = "u1";
        param.page = 2;
        param.page_size = 20;

        // toBlocking().single() waits for the call and requires exactly one emitted result.
        QuoteResult<HistoryWarning> result = ApiFactory.getWarningApi().queryHistoryWarning(param).toBlocking().single();

        assertEquals("/warning/queryHistory", path);
        assertEquals("token-1", token);
        // The body is passed as the failure message, so a failure shows the JSON that was sent.
        assertTrue(body, body.contains("\"userId\":\"u1\"") && body.contains("\"page\":2") && body.contains("\"page_size\":20"));
        assertTrue(result.isSuccess());
        HistoryWarning warning = result.datas.get(0);
        assertEquals("浦发银行", warning.instName);
        assertEquals(1500000000L, warning.triTime);
        // Doubles are compared within 1e-9.
        assertEquals(10.5, warning.preset1, 1e-9);
    }

    @Test
    public void pageUrlsKeepTheirPathOnTheLocalServer() {
        String origin = "http://127.0.0.1:" + server.getAddress().getPort();
        // The page path is appended to the server origin, so only host and port change.
        assertEquals(origin + "/jsapp/app/privacyprotoco/index.html", PageDomain.get(PageDomainType.PRIVACY));
        // The debug flag is set back in finally, so a failed assertion cannot leave it on for
        // other tests.
        Domain.setIsDebug(true);
        try {
            assertEquals(origin + "/jsapp/app/finance_forgotpass/index.html", PageDomain.get(PageDomainType.RESET_PASSWORD));
        } finally {
            Domain.setIsDebug(false);
        }
    }
}
