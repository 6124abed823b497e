package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.cyvora.sejahtera.bean.ChooseMxqBean;
import com.cyvora.sejahtera.bean.SafeTipsBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okio.Buffer;

import app.api.client.ApiRequestCrypto;
import app.api.client.SignedRequestBuilder;
import callback.ApiCallback;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Set from the callback and polled by await; the atomic references make a value set in the
     * callback visible to the waiting test code.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    private final AtomicReference<String> failure = new AtomicReference<>();

    /**
     * Each call passes an anonymous subclass ("{}" after the constructor), whose generic
     * superclass keeps the type argument at run time; a plain new Recorder<T>() would lose it to
     * erasure.
     */
    private class Recorder<T> extends ApiCallback<T> {
        Recorder() {
            super(RuntimeEnvironment.getApplication(), false);
        }

        @Override
        public void onSuccess(T response) {
            answer.set(response);
        }

        @Override
        public void onFailure(Throwable error, String message) {
            failure.set(message);
        }
    }

    @Test
    public void answersParseIntoTheCallbacksType() {
        ApiClient.getSafeTips(RuntimeEnvironment.getApplication(), new Recorder<SafeTipsBean>() {});
        Backend.await(() -> answer.get() != null);
        assertEquals(backend.server.safeHome, ((SafeTipsBean) answer.get()).getSafe_home());

        // answer is reset before each call; otherwise await would return at once on the previous
        // answer.
        answer.set(null);
        ApiClient.requestList(RuntimeEnvironment.getApplication(), SignedRequestBuilder.buildSignedRequest(null), new Recorder<List<ChooseMxqBean>>() {});
        Backend.await(() -> answer.get() != null);
        List<?> coupons = (List<?>) answer.get();
        assertEquals(2, coupons.size());
        assertEquals("1", ((ChooseMxqBean) coupons.get(0)).getCoupon_id());

        answer.set(null);
        LoanApi.chooseCoupon(RuntimeEnvironment.getApplication(), SignedRequestBuilder.buildSignedRequest(null), new Recorder<String>() {});
        Backend.await(() -> answer.get() != null);
        assertEquals("ok", answer.get());
        assertEquals("1", backend.server.coupons.get(0).get("is_select"));

        answer.set(null);
        ApiClient.post(RuntimeEnvironment.getApplication(), "", new HashMap<>(), new Recorder<Object>() {});
        Backend.await(() -> answer.get() != null);
        assertEquals(backend.server.user.get("uid"), ((Map<?, ?>) answer.get()).get("uid"));
    }

    @Test
    public void anErrorAnswerReachesOnFailureWithItsMessage() {
        // Only the next api/version request fails, and it fails with this message.
        backend.server.failNext("api/version", "Versi tidak tersedia");
        ApiClient.checkVersion(RuntimeEnvironment.getApplication(), new Recorder<Object>() {});
        Backend.await(() -> failure.get() != null);
        assertEquals("Versi tidak tersedia", failure.get());
        // An error answer reaches onFailure only, never onSuccess.
        assertNull(answer.get());
    }

    @Test
    public void aServerThatIsDownGivesTheNetworkMessage() {
        // The server is stopped before the call, so the connection fails and the app's network
        // error text comes back.
        backend.server.stop();
        ApiClient.sendEvent(RuntimeEnvironment.getApplication(), "", new Recorder<Object>() {});
        Backend.await(() -> failure.get() != null);
        assertEquals("Kesalahan jaringan, silakan coba lagi", failure.get());
    }

    @Test
    public void aBodyThatCannotBeEncryptedCarriesNoPlainFields() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", "081234567890");
        // The number must not appear in the signed request string, nor in the bytes of the built
        // request body.
        assertFalse(SignedRequestBuilder.buildSignedRequest(map).contains("081234567890"));
        Buffer body = new Buffer();
        // writeTo copies the body's bytes into an in-memory buffer, so they can be searched as
        // text.
        ApiRequestCrypto.buildRequestBody(map).writeTo(body);
        assertFalse(body.readUtf8().contains("081234567890"));
    }
}
