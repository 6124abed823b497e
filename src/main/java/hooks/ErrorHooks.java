/*
 * Routes every error RxJava can't deliver to the given handler through RxJavaPlugins.
 */
package hooks;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

// RxJava 全局错误处理
public class ErrorHooks {
    public static void setErrorHandler(Consumer<? super Throwable> handler) {
        RxJavaPlugins.setErrorHandler(handler);
    }
}
