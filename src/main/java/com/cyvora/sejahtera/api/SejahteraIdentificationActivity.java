/*
 * Runs a timed face-capture screen: a camera preview feeds frames to the face detector, and a
 * successful detection returns a JPEG path to the caller. initView sets up the camera and starts
 * detector setup on a background thread, which then posts startDetect to the UI thread. From then
 * on detectorListener drives the screen: it shows tips, cancels the 30-second timeoutTimer when
 * detection completes, or opens the retry dialog. onPause and onResume stop and restart both the
 * camera and detection. Interrupt codes and completions can be reported to the server through
 * reportError.
 */
package com.cyvora.sejahtera.api;

import callback.ApiCallback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kredit.cantik.dana.R;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.ai.face.manager.PaFaceDetectorManager;
import com.pingan.ai.face.manager.impl.OnPaFaceDetectorListener;
import com.cyvora.sejahtera.api.widget.RoundView;
import com.cyvora.sejahtera.base.BaseActivity;
import com.cyvora.sejahtera.view.PPTextView;

import network.ApiClient;

import camera.CameraController;

import app.api.client.SignedRequestBuilder;

import tips.TipResolver;

import dialog.TipDialog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SejahteraIdentificationActivity extends BaseActivity implements CameraController.PreviewCallback {


    /**
     * tips textView
     */
    public PPTextView tipView;
    /**
     * count time textView
     */
    public PPTextView timeView;
    /**
     * Back arrow in the toolbar; the click is routed to onBackPressed.
     */
    public ImageView backButton;
    public PPTextView titleView;
    /**
     * Round face guide; it is drawn dashed while detection is progressing and solid after a
     * failure message.
     */
    public RoundView faceRoundView;

    /**
     * face detect detectCode
     */
    public int detectCode;
    /**
     * face detect manager
     */
    public volatile PaFaceDetectorManager faceDetectorManager;
    /**
     * face detect index
     */
    public int frameIndex = 0;
    /**
     * Holds the camera preview; setupCamera sizes it to the screen width at a 4:3 ratio.
     */
    public FrameLayout previewLayout;
    public CameraController cameraController;
    /**
     * Set in onResume from the camera's availability; with faceDetectorReady it gates which
     * preview frames are forwarded.
     */
    public boolean cameraReady;
    /**
     * Volatile because initDetector writes it on an executor thread while preview callbacks and
     * onPause read it elsewhere.
     */
    public volatile boolean faceDetectorReady;
    /**
     * Person id taken from the "pid" extra; it is sent with each error report.
     */
    public String personId;
    /**
     * Set by onPause when detection was stopped, so that onResume restarts it exactly once.
     */
    public boolean detectPendingOnResume = false;

    public ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Handles the detector's callbacks; each one updates tipView and the face guide or moves the
     * screen to success or retry.
     */
    public OnPaFaceDetectorListener detectorListener = new OnPaFaceDetectorListener() {

        @Override
        public void onDetectComplete(int code, PaFaceDetectFrame[] results) {
            // The completion path reports with an empty message, which reportError skips.
            String errMsg = "";
            reportError(code, errMsg);

            // The timer is cancelled before the frame is handled so that onFinish cannot open the
            // retry dialog over a finishing screen.
            timeoutTimer.cancel();
            handleDetectedFrame(results[0]);
        }

        @Override
        public void onDetectTips(int code, PaFaceDetectFrame result) {
            super.onDetectTips(code, result);
            // 2001 shows progress for the current detectCode, 2002 shows the no-face message (-1)
            // and 2003 shows the -3 message; every other code is mapped to a string by
            // TipResolver.
            if (code == 2001) {
                showDetectMessage(detectCode);
                faceRoundView.setDashed(true);
            } else if (code == 2002) {
                showDetectMessage(-1);
            } else if (code == 2003) {
                showDetectMessage(-3);
            } else {
                tipView.setText(getString(TipResolver.getTipRes(code)));
            }
        }

        @Override
        public void onDetectMotionTips(int code) {
            String tip = "";
            // Only codes 1002 to 1005 change the tip text; any other motion code leaves it as it
            // is.
            switch (code) {
                case 1003:
                    tip = "";
                    tipView.setText(tip);
                    break;
                case 1002:
                    tip = "";
                    tipView.setText(tip);
                    break;
                case 1004:
                    tip = "";
                    tipView.setText(tip);
                    break;
                case 1005:
                    tip = "";
                    tipView.setText(tip);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onInterruptError(int code, List<PaFaceDetectFrame> results) {
            super.onInterruptError(code, results);
            // Only interrupt codes 3001 to 3004 are handled, and each one reports and then offers
            // a retry; other codes are ignored.
            if (code == 3003 || code == 3004 || code == 3002 || code == 3001) {
                String errMsg = "";
                if (code == 3003) {
                    errMsg = "";
                } else if (code == 3004) {
                    errMsg = "";
                } else if (code == 3002) {
                    errMsg = "";
                } else if (code == 3001) {
                    errMsg = "";
                }
                reportError(code, errMsg);

                showTimeoutDialog();
            }
        }
    };

    // Load the native libraries
    static {
        // Both native libraries load once, when the class is first used, before any detector call.
        System.loadLibrary(SignedRequestBuilder.decryptField(""));
        System.loadLibrary(SignedRequestBuilder.decryptField(""));
    }

    /**
     * Runs on the executor thread. It publishes the manager and its init result through volatile
     * fields, then hands the start to the UI thread.
     */
    private void initDetector() {
        faceDetectorManager = PaFaceDetectorManager.getInstance();
        faceDetectorReady = faceDetectorManager.initFaceDetector(this);
        faceDetectorManager.setOnFaceDetectorListener(detectorListener);
        startDetectOnUiThread();
    }

    /**
     * Detection and the countdown start together; if starting fails, the user gets the retry
     * dialog rather than a screen that never times out.
     */
    private void startDetect() {
        try {
            faceDetectorManager.startFaceDetect();
            timeoutTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
            showTimeoutDialog();
        }
    }


    /**
     * 30-second limit that ticks each second; for example 29,500 ms left shows "29". When it
     * reaches zero the retry dialog opens.
     */
    public CountDownTimer timeoutTimer = new CountDownTimer(30000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int remainTime = (int) (millisUntilFinished / 1000);
            timeView.setText(String.valueOf(remainTime));
        }

        @Override
        public void onFinish() {
            showTimeoutDialog();
        }
    };

    /**
     * Single failure and retry point. It stops detection, resets the tip and counter, and shows a
     * dialog that can't be dismissed. Restart resets detectCode to 0 and starts detection again;
     * Exit finishes the activity.
     */
    public final void showTimeoutDialog() {
        if (faceDetectorManager != null) {
            faceDetectorManager.stopFaceDetect();
        }
        tipView.setText(R.string.pg_face_tips);
        timeView.setText("0");
        timeoutTimer.cancel();
        TipDialog dialog = new TipDialog(this);
        dialog.init();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getString(R.string.b_identification_detection_failed_timeout));
        dialog.setNegativeButton(getString(R.string.str_exit));
        dialog.setPositiveButton(getString(R.string.b_identification_restart));
        dialog.setListener(new TipDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                detectCode = 0;
                showDetectMessage(detectCode);
                startDetectOnUiThread();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_identification);
        tipView = findViewById(R.id.tv_tip);
        timeView = findViewById(R.id.tv_time);
        previewLayout = findViewById(R.id.fl_preview);
        faceRoundView = findViewById(R.id.detect_face_round);
        backButton = findViewById(R.id.ic_back);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(com.pingan.ai.face.R.string.app_name);
        titleView.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> onBackClicked(v));
        // The camera is attached before the detector starts, so preview frames arrive only after
        // the layout exists; frames are dropped until faceDetectorReady turns true.
        setupCamera(previewLayout);
        initDetectorAsync();
        if (getIntent().getExtras() != null) {
            personId = getIntent().getExtras().getString("pid");
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    public final void setupCamera(FrameLayout frameLayout) {
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Height is the width times 4/3; a 1080 px wide screen gives a 1440 px tall preview.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(point.x, point.x * 4 / 3);
        cameraController = new CameraController(this);
        cameraController.addPreview(frameLayout, layoutParams);
        cameraController.setPreviewCallback(this);
    }

    @Override
    public void initData() {

    }

    public final void initDetectorAsync() {
        executorService.submit(() -> {
            initDetector();
        });
    }

    /**
     * Sends nothing when the message is empty. Otherwise it posts five fields: a fixed pair,
     * personId, a 32-character random string, the code as a string and the message. Both callbacks
     * ignore the outcome.
     */
    public void reportError(int errorCode, String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put(SignedRequestBuilder.decryptField(""),
                SignedRequestBuilder.decryptField(""));
        params.put(SignedRequestBuilder.decryptField(""), personId);
        params.put(SignedRequestBuilder.decryptField(""), generateRandomString(32));
        params.put(SignedRequestBuilder.decryptField(""), String.valueOf(errorCode));
        params.put(SignedRequestBuilder.decryptField(""), errorMsg);
        ApiClient.send(SejahteraIdentificationActivity.this, params, new ApiCallback<Object>(this, false) {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
            }
        });
    }

    /**
     * Each character is picked at an index from 0 to 61 of the decoded charset, so that charset
     * must hold at least 62 characters.
     */
    public final String generateRandomString(int size) {
        String charset = SignedRequestBuilder.decryptField("");
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < size; i++) {
            buffer.append(charset.charAt(random.nextInt(62)));
        }
        return buffer.toString();
    }

    @Override
    public void bindListeners() {

    }

    /**
     * The camera is stopped before it is released, and the detector is released only if
     * initDetector has already set it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraController != null) {
            cameraController.stop();
            cameraController.release();
        }

        if (faceDetectorManager != null) {
            faceDetectorManager.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a ready detector is stopped; in that case the flag makes onResume restart it along
        // with a fresh timer.
        if (faceDetectorReady) {
            faceDetectorManager.stopFaceDetect();
            timeoutTimer.cancel();
            detectPendingOnResume = true;
        }
        if (cameraController != null) {
            cameraController.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraController != null) {
            // An unavailable camera ends the attempt in the retry dialog instead of leaving a
            // preview with no frames.
            cameraReady = cameraController.isAvailable();
            if (cameraReady) {
                cameraController.start();
            } else {
                showTimeoutDialog();
            }
        }
        if (detectPendingOnResume) {
            startDetectOnUiThread();
            detectPendingOnResume = false;
        }
    }

    /**
     * startDetect updates views and starts the timer, so callers on other threads go through here.
     */
    public final void startDetectOnUiThread() {
        runOnUiThread(() -> startDetect());
    }

    @Override
    public void onPreviewFrame(byte[] bytes) {
        // Each forwarded frame gets the next index, starting at 1; frames that arrive before both
        // flags are set are dropped without an index.
        if (cameraReady && faceDetectorReady) {
            frameIndex++;
            faceDetectorManager.detectPreviewFrame(frameIndex, bytes, cameraController.getPreviewWidth(),
                    cameraController.getPreviewHeight(),
                    cameraController.getRotation(), cameraController.getFormat());
        }
    }

    /**
     * Returns the file path, or null when the input is null or writing throws. The path is chosen
     * before the finally block runs, and the buffered bytes reach the file when the buffered
     * stream is closed there.
     */
    public final String saveToFile(Context context, byte[] imageFrame, String filename) {
        if (imageFrame == null) {
            return null;
        }
        File file = new File(getCacheDirectory(context), filename);
        FileOutputStream out = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            out = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(out);
            bufferedOutputStream.write(imageFrame);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final File getCacheDirectory(Context context) {
        File cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Negative codes reset detectCode to 0 and draw the guide solid. 0 shows the start prompt, and
     * a positive count n shows the blinking prompt with "(n/3)", for example "(2/3)".
     */
    public final void showDetectMessage(int msgCode) {
        if (msgCode == -3) {
            detectCode = 0;
            tipView.setText(R.string.b_identification_mutii_face);
            faceRoundView.setDashed(false);
        } else if (msgCode == -2) {
            detectCode = 0;
            tipView.setText(R.string.b_identification_change_attack);
            faceRoundView.setDashed(false);
        } else if (msgCode == -1) {
            detectCode = 0;
            tipView.setText(R.string.b_identification_no_face);
            faceRoundView.setDashed(false);
        } else if (msgCode == 0) {
            tipView.setText(R.string.b_identification_flash_three_times);
        } else {
            tipView.setText(getString(R.string.b_identification_continue_blinking) + "(" + msgCode + "/3)");
        }
    }

    //delete file
    public final boolean deleteRecursive(File fdir) {
        // Deletes depth-first and stops at the first child that can't be deleted. The given
        // directory is deleted as well; null gives false.
        if (fdir != null && fdir.isDirectory()) {
            String[] children = fdir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                boolean success = deleteRecursive(new File(fdir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return fdir != null && fdir.delete();
    }

    public static Bitmap decodeBitmap(byte[] imageFrame) {
        return BitmapFactory.decodeByteArray(imageFrame, 0, imageFrame.length);
    }

    public final byte[] compressToJpeg(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 100 re-encodes the decoded frame as JPEG with the least compression.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Decodes the detector's frame, re-encodes it as JPEG and writes it to a fixed name in the
     * cache. A missing or empty file clears the caches and offers a retry; otherwise the path goes
     * back in the "identification_filepath" extra with RESULT_OK.
     */
    public final void handleDetectedFrame(PaFaceDetectFrame detectResult) {
        String fileName = "identification_filepath.jpg";
        Intent resultIntent = new Intent();
        Bitmap faceBitmap = decodeBitmap(detectResult.imageFrame);
        byte[] faceByte = compressToJpeg(faceBitmap);
        String imageFilePath = saveToFile(SejahteraIdentificationActivity.this, faceByte, fileName);
        // An empty path stands in for a null result, so the existence check below fails instead of
        // throwing.
        File imageFile = new File(imageFilePath == null ? "" : imageFilePath);
        if (!imageFile.exists() || imageFile.length() == 0) {
            clearCache(SejahteraIdentificationActivity.this);
            showTimeoutDialog();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("identification_filepath", imageFilePath);
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    //clear cache
    public final void clearCache(Context context) {
        File dir = context.getCacheDir();
        deleteRecursive(dir);

        // The external cache is touched only while external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = context.getExternalCacheDir();
            deleteRecursive(dir);
        }
    }

}
