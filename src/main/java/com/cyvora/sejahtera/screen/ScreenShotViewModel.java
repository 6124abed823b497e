package com.cyvora.sejahtera.screen;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.Locale;

// 监听媒体库新增图片，文件名含 screenshot 即视为截屏；页面销毁时停止监听
public class ScreenShotViewModel {
    private final FragmentActivity activity;
    private Listener listener;
    private ContentObserver observer;
    private String lastUri;

    public interface Listener {
        void onScreenShot(ScreentShotInfo info);

        void onResult(boolean success);
    }

    public ScreenShotViewModel(FragmentActivity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                onMediaChanged(uri);
            }
        };
        try {
            activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        } catch (Exception e) {
            observer = null;
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                stop();
            }
        });
    }

    private void onMediaChanged(Uri uri) {
        if (uri == null || listener == null || uri.toString().equals(lastUri)) {
            return;
        }
        String[] projection = {MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_ADDED};
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String name = cursor.getString(0);
            if (name != null && name.toLowerCase(Locale.ROOT).contains("screenshot")) {
                lastUri = uri.toString();
                listener.onScreenShot(new ScreentShotInfo(lastUri, name, cursor.getLong(1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (observer == null) {
            return;
        }
        activity.getContentResolver().unregisterContentObserver(observer);
        observer = null;
        if (listener != null) {
            listener.onResult(true);
        }
    }
}
