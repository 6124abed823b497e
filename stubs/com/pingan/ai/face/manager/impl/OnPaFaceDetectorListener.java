/* Stand-in for the face SDK's detector listener (com.pingan.ai.face): tips, motion tips, completion and interruptions. */
package com.pingan.ai.face.manager.impl;

import com.pingan.ai.face.entity.PaFaceDetectFrame;

import java.util.List;

public abstract class OnPaFaceDetectorListener {

    public abstract void onDetectComplete(int code, PaFaceDetectFrame[] results);

    public void onDetectTips(int code, PaFaceDetectFrame result) {
    }

    public abstract void onDetectMotionTips(int code);

    public void onInterruptError(int code, List<PaFaceDetectFrame> results) {
    }
}
