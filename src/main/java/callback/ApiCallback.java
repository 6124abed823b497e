/*
 * Base for response handlers, carrying the context and whether a loading indicator is wanted,
 * which defaults to true. getResponseType reads T from the generic superclass of the concrete
 * class, so callers subclass with a concrete type argument, as the anonymous classes do.
 */
package callback;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 接口回调：the answer arrives on the main thread, parsed into T (the type argument of the anonymous subclass).
 */
public abstract class ApiCallback<T> {
    public final Context context;
    public final boolean showLoading;

    public ApiCallback(Context context) {
        this(context, true);
    }

    public ApiCallback(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    public Type getResponseType() {
        Type type = getClass().getGenericSuperclass();
        // new ApiCallback<PinjamBean>(ctx){...} yields PinjamBean. A class whose direct superclass
        // is not parameterized yields Object.class.
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(Throwable error, String message);
}
