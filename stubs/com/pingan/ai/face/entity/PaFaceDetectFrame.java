/* Stand-in for the face SDK's detection frame (com.pingan.ai.face): one preview frame and, on completion, its JPEG image. */
package com.pingan.ai.face.entity;

public class PaFaceDetectFrame {
    public int frameIndex;
    public int brightness;
    public byte[] imageFrame;
}
