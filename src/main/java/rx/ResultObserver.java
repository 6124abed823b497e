/*
 * Adapts RxJava's Observer so subscribers get a LoadingHandle instead of a Disposable; subclasses
 * still implement onNext, onError and onComplete.
 */
package rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import reactive.LoadingHandle;

/**
 * rxjava2 的 Observer，订阅时交给调用方一个 LoadingHandle
 */
public abstract class ResultObserver<T> implements Observer<T> {

    /**
     * Final so subclasses cannot bypass the wrapping; every subscription reaches the LoadingHandle
     * overload.
     */
    @Override
    public final void onSubscribe(Disposable disposable) {
        onSubscribe(new LoadingHandle(disposable));
    }

    public abstract void onSubscribe(LoadingHandle loadingHandle);
}
