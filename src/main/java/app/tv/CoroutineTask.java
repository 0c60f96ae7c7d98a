/*
 * Coroutine body whose work is chosen by kind. Kind 0 does nothing, and kinds 1 to 3 show a long
 * toast with a low-memory message. Any other kind fetches JSON from a portal and returns an MD5
 * digest of the reported IP, a salt and the current time, followed by "/" and that time. invoke
 * calls create and then invokeSuspend with Unit, so each call runs on a fresh instance.
 */
package app.tv;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import android.widget.Toast;

import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

public final class CoroutineTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;

    /**
     * i is passed to SuspendLambda as given; create always passes 2.
     */
    public CoroutineTask(int i, int kind, Continuation continuation) {
        super(i, continuation);
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each branch keeps the kind, except that any kind above 3 becomes 4, which invokeSuspend
        // handles the same way.
        switch (this.kind) {
            case 0:
                return new CoroutineTask(2, 0, continuation);
            case 1:
                return new CoroutineTask(2, 1, continuation);
            case 2:
                return new CoroutineTask(2, 2, continuation);
            case 3:
                return new CoroutineTask(2, 3, continuation);
            default:
                return new CoroutineTask(2, 4, continuation);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((CoroutineTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((CoroutineTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((CoroutineTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((CoroutineTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((CoroutineTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        // Each branch first rethrows if obj carries a failed result, before doing any work.
        switch (this.kind) {
            case 0:
                ResultUtils.throwOnFailure(obj);
                return unit;
            case 1:
                ResultUtils.throwOnFailure(obj);
                // A duration of 1 is Toast.LENGTH_LONG; the French text reports lack of memory and
                // a cancelled load.
                Toast.makeText(AppConfig.appContext, "Mémoire insuffisante. Chargement annulé.", 1).show();
                return unit;
            case 2:
                ResultUtils.throwOnFailure(obj);
                Toast.makeText(AppConfig.appContext, "Mémoire insuffisante.", 1).show();
                return unit;
            case 3:
                ResultUtils.throwOnFailure(obj);
                Toast.makeText(AppConfig.appContext, "Mémoire insuffisante. Chargement des séries annulé.", 1).show();
                return unit;
            default:
                // If any step below throws, str is still empty when returned, so callers get an
                // empty string instead of an exception.
                String str = "";
                ResultUtils.throwOnFailure(obj);
                try {
                    URL url = new URL("https://portal.example/rest/tvmac/macinfo");
                    Charset charset = Charsets2.DEFAULT;
                    // The whole response is read and decoded with the default charset; a missing
                    // "ip" field gives an empty ip.
                    String ip = new JSONObject(new String(ResultUtils.readBytes(url), charset)).optString("ip", "");
                    // the salt is decoded from two masked arrays
                    byte[] saltBytes = new byte[21];
                    // Byte i combines entry i of both arrays, so each array needs at least 21
                    // entries.
                    for (int i = 0; i < 21; i++) {
                        saltBytes[i] = (byte) ((ApiHelper.saltPartA[i] - ((i % 5) * 37)) ^ (ApiHelper.saltPartB[i] - 11));
                    }
                    String salt = new String(saltBytes, Charsets2.DEFAULT);
                    // The same timestamp is hashed and appended after the slash, so the output
                    // carries the exact time that was hashed.
                    long currentTimeMillis = System.currentTimeMillis();
                    // The order is ip, then salt, then milliseconds; changing it changes the
                    // digest.
                    String input = ip + salt + currentTimeMillis;
                    String token = AppConfig.token;
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    byte[] bytes = input.getBytes(charset);
                    Checks.checkExpression("getBytes(...)", bytes);
                    StringBuilder sb = new StringBuilder();
                    // The digest's 16 bytes are joined, with SwitchFunction(3) applied to each
                    // byte; the result has the form digest/millis.
                    sb.append(ArrayUtils.joinToString(digest.digest(bytes), new SwitchFunction(3)));
                    sb.append("/");
                    sb.append(currentTimeMillis);
                    str = sb.toString();
                    return str;
                } catch (Exception e) {
                    e.printStackTrace();
                    return str;
                }
        }
    }
}
