package com.cyvora.sejahtera.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import app.api.client.SignedRequestBuilder;

import callback.ApiCallback;

import network.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 监听应用安装，上报安装的包名（与详情页的下载/打开点击同一埋点）
 */
public class PCGReceiver extends BroadcastReceiver {

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(SignedRequestBuilder.decryptField(""), 1);
        map.put(SignedRequestBuilder.decryptField(""), "3");
        map.put(SignedRequestBuilder.decryptField(""), data.getSchemeSpecificPart());
        ApiClient.postData(context, SignedRequestBuilder.buildSignedRequest(map), new ApiCallback<String>(context, false) {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(Throwable e, String msg) {
            }
        });
    }
}
