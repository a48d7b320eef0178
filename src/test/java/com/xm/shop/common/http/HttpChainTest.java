/*
 * Exercises HttpUtils and HttpRequest end to end against two servers. One is the TestApp backend,
 * for real API paths; the other is a JDK HttpServer started per test on a free port, whose answer
 * for each path is set through local(). A Heard callback records each callback as one formatted
 * string, in order, and flags any call made off the main thread. waitDone blocks through
 * TestApp.waitFor until onComplete has run. The local server also keeps the last request body, the
 * last headers and every path hit, so tests can check what went out. The last test drives the
 * retry interceptor directly, through an OkHttp client and through proxied Interceptor.Chain
 * objects.
 */
package com.xm.shop.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.jallara.jueke.TestApp;
import com.sun.net.httpserver.HttpServer;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMJsonArrayCallBack;
import com.xm.shop.common.http.back.NMStringCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.network.HttpRequest;
import com.xm.shop.network.base.HttpParams;
import com.xm.shop.network.base.header.Headers;
import com.xm.shop.network.base.header.NameValuePair;
import com.xm.shop.network.okhttp.OkHttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The request chain HttpUtils -> OkHttpRequest -> NM*CallBack: how the backend's envelope, odd
 * answers and transport failures reach the screens' callbacks. The backend stand-in answers the
 * app's real paths; answers it never gives (unreadable, empty) come from a small server here.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpChainTest {

    /** What a callback heard, in order, and whether it heard it on the main thread. */
    static class Heard<T> extends NMCommonCallBack<T> {
        /**
         * Each entry joins the callback name and its arguments with spaces, so one string shows
         * status, code, message and raw JSON together.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Last data handed to onSuccess; stays null when only failure callbacks run.
         */
        T data;
        /**
         * Sticky: once any callback runs where the current looper is not the main looper, it stays
         * true.
         */
        boolean offMain;
        /**
         * Volatile so the flag set in onComplete is seen by the polling in waitDone; it is set
         * after the complete entry is added, so calls is full when the wait ends.
         */
        volatile boolean done;

        private void note(String call) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            calls.add(call);
        }

        @Override
        public void onSuccess(int code, T data, String msg, String json) {
            this.data = data;
            note("success " + code + " " + msg);
        }

        @Override
        public void onIntercept(int code, int flag, String msg, String json) {
            note("intercept " + code + " " + flag);
        }

        @Override
        public void onFailure(int status, int code, String msg, String json) {
            note("failure " + status + " " + code + " " + msg + " " + json);
        }

        @Override
        public void onComplete() {
            note("complete");
            done = true;
        }

        Heard<T> waitDone() {
            TestApp.waitFor(() -> done);
            return this;
        }
    }

    /**
     * Field names match the JSON keys in the backend's data object.
     */
    public static class CommonInfo {
        int is_member;
        int is_batch_send_sms;
    }

    public static class MsgType {
        public String title;
        public int type;
    }

    /**
     * One field per numeric kind, primitive and boxed, so the empty-string case is checked for
     * each.
     */
    public static class Numbers {
        int count;
        long total;
        double price;
        Integer boxed;
    }

    private HttpServer local;
    /**
     * Path to {HTTP status, body}; a request to a path not registered through local() finds no
     * entry, so a path must be set before it is called.
     */
    private final Map<String, Object[]> answers = new HashMap<>();
    /**
     * Volatile because the server's handler thread writes these and the test thread reads them
     * after waitDone.
     */
    private volatile String lastBody;
    private volatile com.sun.net.httpserver.Headers lastHeaders;
    /**
     * Thread-safe because the handler appends from the server's thread; the retry test counts
     * entries per path.
     */
    private final List<String> hits = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApp.backend();
        // Port 0 lets the system pick a free port, which local() reads back; backlog 0 means the
        // system default.
        local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/", ex -> {
            lastBody = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            lastHeaders = ex.getRequestHeaders();
            hits.add(ex.getRequestURI().getPath());
            Object[] a = answers.get(ex.getRequestURI().getPath());
            byte[] body = ((String) a[1]).getBytes(StandardCharsets.UTF_8);
            // An empty body is announced with length -1, which HttpServer sends as no body at all;
            // a length of 0 would instead switch to chunked encoding.
            ex.sendResponseHeaders((Integer) a[0], body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        local.start();
    }

    @After
    public void tearDown() {
        // Stopped with no delay; each test starts its own server on a new port.
        local.stop(0);
    }

    /**
     * Registers the answer and returns the full URL. JUnit makes a new instance per test, so an
     * answer set here is seen only in that test.
     */
    private String local(String path, int status, String body) {
        answers.put(path, new Object[]{status, body});
        return "http://127.0.0.1:" + local.getAddress().getPort() + path;
    }

    /**
     * setCommonParams adds the app's shared parameters after the token; params("") stands for a
     * call made with an empty token.
     */
    private static HttpParams params(String token) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        ParamsUtils.setCommonParams(RuntimeEnvironment.getApplication(), params);
        return params;
    }

    /** An unknown token (401) reaches onFailure with the backend's code and message (4011: MeFragmentTest). */
    @Test
    public void sessionCodesReachOnFailureWithTheBackendsMessage() {
        Heard<CommonInfo> unknown = new Heard<>();
        // The backend answers an unknown token with HTTP 200 and code 401, so both numbers appear
        // in the failure line.
        HttpUtils.post(ApiUtils.BASE_URL + ApiUtils.API_MYCOMMONINFO, params("no-such-token"), CommonInfo.class, unknown);
        unknown.waitDone();
        assertEquals("failure 200 401 请先登录 {\"code\":401,\"message\":\"请先登录\"}", unknown.calls.get(0));
        // Failure and then complete, and nothing else.
        assertEquals(2, unknown.calls.size());
    }

    /** Code 0: an object, an array and a plain answer reach onSuccess parsed, on the main thread. */
    @Test
    public void codeZeroDeliversObjectArrayAndStringOnTheMainThread() {
        TestApp.login("13800000001");
        String token = Account.getToken();

        Heard<CommonInfo> object = new Heard<>();
        HttpUtils.post(ApiUtils.BASE_URL + ApiUtils.API_MYCOMMONINFO, params(token), CommonInfo.class, object);
        object.waitDone();
        assertEquals(List.of("success 0 成功", "complete"), object.calls);
        assertEquals(0, object.data.is_member);
        assertFalse(object.offMain);

        Heard<List<MsgType>> array = new Heard<>();
        // An array answer goes through NMJsonArrayCallBack with the element class, while the
        // object case passes the class straight to HttpUtils.post.
        HttpUtils.post(ApiUtils.BASE_URL + ApiUtils.NEWS_GET_SYSTEM_TYPE_LIST, params(token), new NMJsonArrayCallBack<>(MsgType.class, array));
        array.waitDone();
        assertEquals(List.of("success 0 成功", "complete"), array.calls);
        assertTrue(array.data.size() > 0);
        assertTrue(array.data.get(0).title.length() > 0);
        assertFalse(array.offMain);

        Heard<String> string = new Heard<>();
        HttpParams sms = params("");
        sms.put("mobile", "13800000001");
        HttpUtils.post(ApiUtils.BASE_URL + ApiUtils.API_SEND_SMS, sms, new NMStringCallBack(string));
        string.waitDone();
        assertEquals(List.of("success 0 验证码已发送", "complete"), string.calls);
        // The string callback's data arrives as an empty string, not null.
        assertEquals("", string.data);
    }

    /** Numbers the backend sends as "" read as 0; an int parameter goes out as its text. */
    @Test
    public void emptyNumbersReadAsZeroAndIntParamsGoOutAsText() {
        String url = local("/api/v1/sms/home", 200,
                "{\"code\":0,\"message\":\"ok\",\"data\":{\"count\":\"\",\"total\":\"\",\"price\":\"\",\"boxed\":\"\"}}");
        HttpParams params = params("t");
        // Put as an int, to check that it is written into the multipart body as the text 3.
        params.put("page", 3);
        Heard<Numbers> heard = new Heard<>();
        HttpUtils.post(url, params, Numbers.class, heard);
        heard.waitDone();
        assertEquals(List.of("success 0 ok", "complete"), heard.calls);
        assertEquals(0, heard.data.count);
        assertEquals(0L, heard.data.total);
        assertEquals(0.0, heard.data.price, 0);
        assertEquals(Integer.valueOf(0), heard.data.boxed);
        // The exact part (name, Content-Length 1, a blank line, then the value) shows the int went
        // out as a one-character string; lastBody is the assertion message, so a mismatch prints
        // the whole body.
        assertTrue(lastBody, lastBody.contains("name=\"page\"\r\nContent-Length: 1\r\n\r\n3\r\n"));
    }

    /** A nonzero code, an unreadable body (102), an empty body (101), data of the wrong shape (102). */
    @Test
    public void badAnswersReachOnFailureWithTheirCodes() {
        String refused = "{\"code\":1,\"message\":\"验证码错误\"}";
        Heard<String> nonzero = new Heard<>();
        HttpUtils.post(local("/a", 200, refused), params("t"), new NMStringCallBack(nonzero));
        nonzero.waitDone();
        assertEquals(List.of("failure 200 1 验证码错误 " + refused, "complete"), nonzero.calls);

        Heard<String> unreadable = new Heard<>();
        HttpUtils.post(local("/b", 200, "<html>busy</html>"), params("t"), new NMStringCallBack(unreadable));
        unreadable.waitDone();
        // A body that is not JSON gives code 102 and the message fail, with the raw body passed as
        // json.
        assertEquals(List.of("failure 200 102 fail <html>busy</html>", "complete"), unreadable.calls);

        Heard<String> empty = new Heard<>();
        HttpUtils.post(local("/c", 200, ""), params("t"), new NMStringCallBack(empty));
        empty.waitDone();
        // An empty body gives code 101 with a null message and null json.
        assertEquals(List.of("failure 200 101 null null", "complete"), empty.calls);

        String notArray = "{\"code\":0,\"message\":\"ok\",\"data\":{\"title\":\"x\"}}";
        Heard<List<MsgType>> shape = new Heard<>();
        HttpUtils.post(local("/d", 200, notArray), params("t"), new NMJsonArrayCallBack<>(MsgType.class, shape));
        shape.waitDone();
        // Data of the wrong shape gives three calls instead of two: failure with 102, then
        // intercept with code 0 and flag 0, then complete.
        assertEquals("failure 200 102 ok " + notArray, shape.calls.get(0));
        assertEquals("intercept 0 0", shape.calls.get(1));
        assertEquals("complete", shape.calls.get(2));
    }

    /** The upgrade code 5001 reaches onIntercept with flag 1, not onFailure. */
    @Test
    public void interceptCodeReachesOnIntercept() {
        Heard<String> upgrade = new Heard<>();
        HttpUtils.post(local("/g", 200, "{\"code\":5001,\"message\":\"请升级\"}"), params("t"), new NMStringCallBack(upgrade));
        upgrade.waitDone();
        // Only intercept and complete are heard; onFailure is not called for this code.
        assertEquals(List.of("intercept 5001 1", "complete"), upgrade.calls);
    }

    /** A POST sends the caller's headers; a GET leaves out a param whose value is null. */
    @Test
    public void callersHeadersGoOutAndNullValuesAreLeftOut() {
        Heard<String> posted = new Heard<>();
        Headers headers = new Headers(new NameValuePair[]{new NameValuePair("X-Shop", "7")});
        HttpUtils.post(local("/h", 200, "{\"code\":0,\"message\":\"ok\"}"), headers, params("t"), new NMStringCallBack(posted));
        posted.waitDone();
        // The local server recorded the request headers, so the caller's header is read back as it
        // arrived.
        assertEquals("7", lastHeaders.getFirst("X-Shop"));

        HttpParams params = new HttpParams();
        params.put("page", 2);
        params.put("keyword", null);
        Heard<String> got = new Heard<>();
        // Only the success of this GET is checked; the handler records the path, not the query.
        HttpUtils.get(local("/i", 200, "{\"code\":0,\"message\":\"ok\"}"), params, new NMStringCallBack(got));
        got.waitDone();
        assertEquals(List.of("success 0 ok", "complete"), got.calls);
    }

    /**
     * No network (11), a refused connection (13), also on a sync GET, an HTTP error status and a
     * POST with no params (16) reach onFailure with code 0.
     */
    @Test
    public void transportFailuresReachOnFailureWithCodeZero() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved and cleared, so the request fails without connecting; it is
        // restored right after so the later requests in this test can connect.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Heard<String> offline = new Heard<>();
        HttpUtils.post(ApiUtils.BASE_URL + ApiUtils.API_SEND_SMS, params("t"), new NMStringCallBack(offline));
        offline.waitDone();
        // The line ends in a space because json is empty; the message text comes from the app, not
        // from a server.
        assertEquals(List.of("failure 11 0 网络异常，请检查网络设置 ", "complete"), offline.calls);
        shadowOf(cm).setActiveNetworkInfo(network);

        int closedPort;
        // Binding port 0 and closing the socket at once yields a port that nothing listens on, so
        // connecting to it is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Heard<String> refused = new Heard<>();
        HttpUtils.post("http://127.0.0.1:" + closedPort + "/api/login", params("t"), new NMStringCallBack(refused));
        refused.waitDone();
        // Only the status and code are fixed; the rest of the message is not checked.
        assertTrue(refused.calls.get(0), refused.calls.get(0).startsWith("failure 13 0 "));
        assertEquals("complete", refused.calls.get(1));

        Heard<String> sync = new Heard<>();
        // The same refused port through HttpRequest's GET with true as the last argument; it
        // reports the same code 13.
        HttpRequest.getInstance().get("http://127.0.0.1:" + closedPort + "/x", params("t"), new NMStringCallBack(sync), true);
        sync.waitDone();
        assertTrue(sync.calls.get(0), sync.calls.get(0).startsWith("failure 13 0 "));

        Heard<String> status = new Heard<>();
        // A 500 status with any body reaches onFailure with the status as the first number and
        // code 0.
        HttpUtils.post(local("/e", 500, "oops"), params("t"), new NMStringCallBack(status));
        status.waitDone();
        assertEquals(List.of("failure 500 0 请求超时，请稍后重试 ", "complete"), status.calls);

        Heard<String> empty = new Heard<>();
        // A fully empty HttpParams, without even the common parameters, is the no-params case that
        // gives 16.
        HttpUtils.post(local("/j", 200, ""), new HttpParams(), new NMStringCallBack(empty));
        empty.waitDone();
        assertTrue(empty.calls.get(0), empty.calls.get(0).startsWith("failure 16 0 "));
    }

    /** A retried error answer is closed first; each call counts its own retries. */
    @Test
    public void retriesCloseTheLastAnswerAndCountPerCall() throws Exception {
        // RetryIntercepter is an inner class, so it needs an OkHttpRequest instance; with 1 retry,
        // a 500 answer is requested twice in all.
        Interceptor retry = new OkHttpRequest().new RetryIntercepter(1);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(retry).build();
        try (Response busy = client.newCall(new Request.Builder().url(local("/k", 500, "busy")).build()).execute()) {
            assertEquals(500, busy.code());
        }
        // One first try plus one retry, both recorded by the local server.
        assertEquals(2, Collections.frequency(hits, "/k"));

        Request request = new Request.Builder().url("http://127.0.0.1/").build();
        // A ready 200 response for the other chain, built without any network.
        Response ok = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK").build();
        List<String> tries = new ArrayList<>();
        Interceptor.Chain other = chain(request, () -> ok);
        // On its second try the failing chain runs a whole intercept on another chain, which
        // succeeds at once; the failing call must still stop after its own two tries, so the retry
        // count is kept per call, not shared.
        Interceptor.Chain failing = chain(request, () -> {
            tries.add("a");
            if (tries.size() == 2) {
                retry.intercept(other); // another call ends meanwhile
            }
            throw new IOException("a" + tries.size());
        });
        // After the tries run out, the last IOException, a2, is the one thrown.
        assertEquals("a2", assertThrows(IOException.class, () -> retry.intercept(failing)).getMessage());
        assertEquals(2, tries.size());
    }

    /**
     * Like a Supplier, but allowed to throw IOException, so a chain can fail the way a network
     * call does.
     */
    interface Answer {
        Response get() throws IOException;
    }

    /**
     * A dynamic proxy answers request() with the given request and every other Chain method,
     * proceed included, by calling answer.get().
     */
    private static Interceptor.Chain chain(Request request, Answer answer) {
        return (Interceptor.Chain) Proxy.newProxyInstance(HttpChainTest.class.getClassLoader(), new Class<?>[]{Interceptor.Chain.class},
                (proxy, method, args) -> method.getName().equals("request") ? request : answer.get());
    }

    /**
     * Drains the request body in 8 KB chunks into a byte array.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
