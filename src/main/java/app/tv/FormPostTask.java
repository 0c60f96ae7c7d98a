/*
 * Posts a form to a fixed HTTPS endpoint as a coroutine body and hands the outcome to a callback
 * as a string. The form has fields m and k from type and key, then one field per params entry. The
 * call runs synchronously through MessageCenter.client. The callback gets an empty string for 204
 * and the body text for other successes. It gets null for any other status, a missing body, or an
 * Exception along the way.
 */
package app.tv;

import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.CoroutineScope;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class FormPostTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final String key;
    public final Map params;
    public final String type;

    public FormPostTask(final String type, final String key, final Map params, final Function1 callback, final Continuation continuation) {
        // Arity 2 matches invoke's two arguments, the scope and the continuation.
        super(2, continuation);
        this.type = type;
        this.key = key;
        this.params = params;
        this.callback = callback;
    }
    
    public final Continuation create(final Object value, final Continuation continuation) {
        final FormPostTask formPostTask = new FormPostTask(this.type, this.key, this.params, this.callback, continuation);
        return formPostTask;
    }
    
    public final Object invoke(final Object scope, final Object continuation) {
        // Each invoke makes a fresh instance bound to the given continuation and runs it at once,
        // so it never suspends.
        return ((FormPostTask)this.create((CoroutineScope)scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        final Object coroutine_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failure already held in result is rethrown before any request is made.
        ResultKt.throwOnFailure(result);
        String response;
        try {
            final FormBody.Builder add = new FormBody.Builder().add("m", this.type).add("k", this.key);
            for (final Map.Entry entry : (Set<Map.Entry>) this.params.entrySet()) {
                // Keys and values are cast to String; any other type throws ClassCastException,
                // which the outer catch turns into a null callback.
                add.add((String)entry.getKey(), (String)entry.getValue());
            }
            // execute blocks the calling thread until the response arrives.
            final Response execute = MessageCenter.client.newCall(new Request.Builder().url("https://service.example/np").post(add.build()).build()).execute();
            String string;
            try {
                // 204 means success without content; other failures yield null
                if (execute.code() == 204) {
                    string = "";
                }
                else if (execute.isSuccessful()) {
                    final ResponseBody body = execute.body();
                    if (body != null) {
                        string = body.string();
                    }
                    else {
                        string = null;
                    }
                }
                else {
                    string = null;
                }
            }
            catch (final Throwable t) {
                // The response is closed even when reading fails, and the failure is rethrown to
                // the outer catch.
                CloseableKt.closeFinally(execute, t);
                throw t;
            }
            CloseableKt.closeFinally(execute, null);
            response = string;
        }
        catch (final Exception ex) {
            response = null;
        }
        // An Error, which is not an Exception, escapes the outer catch before this line, so in
        // that case the callback is not called.
        this.callback.invoke(response);
        return Unit.INSTANCE;
    }
}
