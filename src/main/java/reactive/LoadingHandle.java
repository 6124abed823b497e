/*
 * Wraps an RxJava Disposable and forwards dispose and isDisposed to it unchanged, so callers can
 * cancel a subscription without handling the Disposable type.
 */
package reactive;

import io.reactivex.disposables.Disposable;

/**
 * 一次订阅的句柄，可取消
 */
public class LoadingHandle implements Disposable {
    private final Disposable disposable;

    public LoadingHandle(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void dispose() {
        disposable.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposable.isDisposed();
    }
}
