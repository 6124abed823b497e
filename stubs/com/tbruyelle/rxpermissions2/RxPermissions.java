/*
 * Stand-in for RxPermissions: answers from the platform's permission state (granted, and whether a
 * rationale should be shown) instead of a system prompt. ianiDinkk is requestEachCombined and
 * aCiknn is subscribe, under the names the app calls.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> combine(permissions).granted);
    }

    public Combined ianiDinkk(String... permissions) {
        return new Combined(Observable.fromCallable(() -> combine(permissions)));
    }

    private Permission combine(String... permissions) {
        boolean granted = true;
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        return new Permission(TextUtils.join(", ", permissions), granted, rationale);
    }

    public static final class Combined extends Observable<Permission> {
        private final Observable<Permission> source;

        Combined(Observable<Permission> source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(Observer<? super Permission> observer) {
            source.subscribe(observer);
        }

        public Disposable aCiknn(Consumer<? super Permission> onNext) {
            return subscribe(onNext);
        }
    }
}
