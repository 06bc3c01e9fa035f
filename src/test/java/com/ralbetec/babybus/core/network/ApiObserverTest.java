/*
 * Checks how ApiObserver turns each call's outcome into callbacks. A ResultCode of "0" reaches
 * onSuccess with the Data value, and any other code reaches onFailure with that code and
 * ResultMessage. A refused connection or a socket timeout gives error code "1000" with one fixed
 * message. Any other exception gives "1001" with the exception's own message. onFinish runs once
 * per call in each case.
 */
package com.ralbetec.babybus.core.network;

import static org.junit.Assert.assertEquals;

import io.reactivex.Observable;
import java.net.SocketTimeoutException;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.http.GET;

/** The API client's result mapping: success, a server failure, a transport failure. */
@RunWith(RobolectricTestRunner.class)
public class ApiObserverTest {

    interface Api {
        @GET("Index/Test")
        Observable<ApiResult<String>> fetch();
    }

    /**
     * Stores what each callback received so the assertions can read it after the call. finished
     * counts onFinish calls, so a test can check it fired exactly once.
     */
    static class Recorder extends ApiObserver<String> {
        String data;
        ApiError error;
        int finished;

        @Override public void onSuccess(ApiResult<String> result) { data = result.data; }
        @Override public void onFailure(ApiError e) { error = e; }
        @Override public void onFinish() { finished++; }
    }

    /**
     * blockingSubscribe runs the request and delivers every callback on the calling thread before
     * it returns, so the recorder is already filled when it is handed back.
     */
    private Recorder call(String baseUrl) {
        Recorder recorder = new Recorder();
        ApiClient.getInstance().baseUrl(baseUrl).createService(Api.class).fetch().blockingSubscribe(recorder);
        return recorder;
    }

    @Test
    public void successAndServerFailureAreMappedFromTheResultCode() throws Exception {
        MockWebServer server = new MockWebServer();
        // Queued responses are served in order: the first call gets code "0", and the second gets
        // code "3" with null Data.
        server.enqueue(new MockResponse().setBody("{\"ResultCode\":\"0\",\"ResultMessage\":\"ok\",\"Data\":\"songs\"}"));
        server.enqueue(new MockResponse().setBody("{\"ResultCode\":\"3\",\"ResultMessage\":\"参数错误\",\"Data\":null}"));
        server.start();
        Recorder ok = call(server.url("/").toString());
        assertEquals("songs", ok.data);
        assertEquals(1, ok.finished);
        Recorder failed = call(server.url("/").toString());
        assertEquals("3", failed.error.code);
        assertEquals("参数错误", failed.error.message);
        // takeRequest returns the earliest recorded request, so the header is checked on the first
        // call.
        assertEquals("ClientHeaderInfo is sent", true, server.takeRequest().getHeader("ClientHeaderInfo").contains("AppVersion"));
        server.shutdown();
    }

    @Test
    public void transportFailuresGiveTheNoNetworkError() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        String closed = server.url("/").toString();
        // Shutting the server down before the call leaves a URL that nothing listens on, so the
        // connection is refused and the transport-failure path runs.
        server.shutdown();
        Recorder refused = call(closed);
        assertEquals("1000", refused.error.code);
        assertEquals("网络不给力，请检查网络设置", refused.error.message);
        assertEquals(1, refused.finished);

        Recorder timedOut = new Recorder();
        // Errors fed straight into the observer test the exception mapping without HTTP.
        // SocketTimeoutException also maps to "1000", while the IllegalStateException maps to
        // "1001" and keeps "bad json" as its message.
        Observable.<ApiResult<String>>error(new SocketTimeoutException()).blockingSubscribe(timedOut);
        assertEquals("1000", timedOut.error.code);

        Recorder other = new Recorder();
        Observable.<ApiResult<String>>error(new IllegalStateException("bad json")).blockingSubscribe(other);
        assertEquals("1001", other.error.code);
        assertEquals("bad json", other.error.message);
    }
}
