/*
 * Stand-in for the face SDK's detector manager (com.pingan.ai.face): judges each preview frame by the
 * brightness of its luma plane (flat: no face, too dark, too bright, else a face) and completes with the
 * (grey) JPEG of the last frame once as many face frames in a row as the SDK's motions (three blinks) were seen.
 */
package com.pingan.ai.face.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.pingan.ai.face.a.a;
import com.pingan.ai.face.control.FixedLinkedList;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.ai.face.manager.impl.OnPaFaceDetectorListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class PaFaceDetectorManager {
    public static final int TIP_FACE = 2001;
    public static final int TIP_NO_FACE = 2002;
    public static final int TIP_TOO_DARK = 2004;
    public static final int TIP_TOO_BRIGHT = 2005;
    public static final int ERROR_BAD_FRAME = 3001;
    public static final int MOTION_BLINK = 1002;
    private static final PaFaceDetectorManager instance = new PaFaceDetectorManager();

    private a sdk;
    private FixedLinkedList<PaFaceDetectFrame> faceFrames;
    private OnPaFaceDetectorListener listener;
    private boolean detecting;

    public static PaFaceDetectorManager getInstance() {
        return instance;
    }

    public boolean initFaceDetector(Context context) {
        sdk = a.f();
        sdk.b(context);
        sdk.setMotions(Arrays.asList(MOTION_BLINK, MOTION_BLINK, MOTION_BLINK));
        faceFrames = new FixedLinkedList<>(sdk.g());
        return sdk.copyModel(context, "face_detect.model");
    }

    public void setOnFaceDetectorListener(OnPaFaceDetectorListener listener) {
        this.listener = listener;
    }

    public void startFaceDetect() {
        faceFrames.clear();
        sdk.a(true);
        detecting = true;
    }

    public void stopFaceDetect() {
        detecting = false;
        sdk.a(false);
    }

    public void release() {
        stopFaceDetect();
        sdk.i();
        listener = null;
    }

    public void detectPreviewFrame(int index, byte[] data, int width, int height, int rotation, int format) {
        if (!detecting || listener == null) {
            return;
        }
        PaFaceDetectFrame frame = new PaFaceDetectFrame();
        frame.frameIndex = index;
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            stopFaceDetect();
            listener.onInterruptError(ERROR_BAD_FRAME, new ArrayList<>(faceFrames));
            return;
        }
        int min = 255, max = 0;
        long sum = 0;
        for (int i = 0; i < width * height; i++) {
            int y = data[i] & 0xff;
            sum += y;
            min = Math.min(min, y);
            max = Math.max(max, y);
        }
        frame.brightness = (int) (sum / (width * height));
        int tip = max - min < 16 ? TIP_NO_FACE : frame.brightness < 40 ? TIP_TOO_DARK
                : frame.brightness > 220 ? TIP_TOO_BRIGHT : TIP_FACE;
        if (tip != TIP_FACE) {
            faceFrames.clear();
            listener.onDetectTips(tip, frame);
            return;
        }
        faceFrames.add(frame);
        listener.onDetectTips(tip, frame);
        if (faceFrames.size() == sdk.g()) {
            stopFaceDetect();
            frame.imageFrame = toJpeg(data, width, height);
            listener.onDetectComplete(0, new PaFaceDetectFrame[]{frame});
        }
    }

    private static byte[] toJpeg(byte[] data, int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = data[i] & 0xff;
            pixels[i] = 0xff000000 | y << 16 | y << 8 | y;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
