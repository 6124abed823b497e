/*
 * Robolectric tests for the face check screen, SejahteraIdentificationActivity. start can register
 * a front camera with ShadowCamera, creates the activity with a pid extra, and drains its
 * executorService so the detector exists before onResume. It then runs the rest of the lifecycle
 * and idles the main looper. Synthetic frames are pushed through the shadow camera's preview
 * callback. The tests read tipView, timeView, faceRoundView and the latest TipDialog to follow the
 * flow from per-frame tips to a saved image, a 30-second timeout with restart or exit, and the
 * failure paths.
 */
package com.cyvora.sejahtera.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.kredit.cantik.dana.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import dialog.TipDialog;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {
    @Rule
    public Backend backend = new Backend();

    private SejahteraIdentificationActivity start(boolean withCamera) throws InterruptedException {
        if (withCamera) {
            // The shadow reports a camera only when this entry exists. Without it, start leaves
            // cameraReady false, which the no-camera test relies on.
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(0, info);
        }
        ActivityController<SejahteraIdentificationActivity> controller =
                Robolectric.buildActivity(SejahteraIdentificationActivity.class, new Intent().putExtra("pid", "p-7"));
        SejahteraIdentificationActivity activity = controller.create().get();
        // the detector is set up on its own thread; let it finish before onResume uses it
        activity.executorService.shutdown();
        // shutdown lets the already queued setup task finish but accepts no new ones. The wait is
        // capped at five seconds, and its boolean result is ignored.
        activity.executorService.awaitTermination(5, TimeUnit.SECONDS);
        controller.start().resume().visible();
        // Idling runs everything posted during resume, such as the first countdown tick, before
        // any assertion reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A 640x480 NV21 preview frame whose luma runs from low to low + spread. */
    private static void frame(SejahteraIdentificationActivity activity, int low, int spread) {
        // An NV21 frame holds a full-size luma plane followed by an interleaved chroma plane of
        // half that size, so it takes 640*480*3/2 = 460800 bytes.
        byte[] data = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < data.length; i++) {
            // Every byte, chroma included, cycles from low to low+spread-1. For example, low 80
            // with spread 100 gives 80..179, and spread 1 gives a flat frame. The cast wraps
            // values above 127, so 179 is stored as -77.
            data[i] = (byte) (low + i % spread);
        }
        camera(activity).invokePreviewCallback(data);
    }

    private static ShadowCamera camera(SejahteraIdentificationActivity activity) {
        // The Camera sits in a private field of cameraController, so it is read reflectively by
        // the field name "camera".
        return shadowOf((Camera) ReflectionHelpers.getField(activity.cameraController, "camera"));
    }

    private static String tip(SejahteraIdentificationActivity activity) {
        return activity.tipView.getText().toString();
    }

    private static TipDialog timeoutDialog() {
        // The cast assumes the latest dialog is a TipDialog, and the assertion requires it to
        // still be showing.
        TipDialog dialog = (TipDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void showsTheCameraAndTheRoundFrameAndCountsDown30Seconds() throws Exception {
        SejahteraIdentificationActivity activity = start(true);
        assertTrue(activity.previewLayout.getChildAt(0) instanceof SurfaceView);
        assertTrue(camera(activity).isPreviewing());
        assertEquals(View.VISIBLE, activity.faceRoundView.getVisibility());
        // The third argument is a tolerance of 1, allowing for a tick that has already passed.
        // After 10 idle seconds the counter must read about 20.
        assertEquals(30, Integer.parseInt(activity.timeView.getText().toString()), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(20, Integer.parseInt(activity.timeView.getText().toString()), 1);
    }

    @Test
    public void reportsTipsForEachFrame() throws Exception {
        SejahteraIdentificationActivity activity = start(true);
        // Values 0..19 give the too-dark tip. A flat 120 frame gives the no-face tip with a solid
        // ring. The varied 80..179 frame asks for three blinks and makes the ring dashed.
        frame(activity, 0, 20);
        assertEquals(activity.getString(R.string.face_tip_too_dark), tip(activity));
        frame(activity, 120, 1);
        assertEquals(activity.getString(R.string.b_identification_no_face), tip(activity));
        assertFalse(activity.faceRoundView.dashed);
        frame(activity, 80, 100);
        assertEquals(activity.getString(R.string.b_identification_flash_three_times), tip(activity));
        assertTrue(activity.faceRoundView.dashed);
    }

    @Test
    public void savesTheDetectedFaceAndReturnsItsPath() throws Exception {
        SejahteraIdentificationActivity activity = start(true);
        // Three such frames in a row must be enough for the screen to save the image and finish
        // with RESULT_OK. The returned path is the fixed file in the cache directory.
        for (int i = 0; i < 3; i++) {
            frame(activity, 80, 100);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("identification_filepath");
        assertEquals(new File(activity.getCacheDir(), "identification_filepath.jpg").getPath(), path);
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void afterTheTimeoutItOffersARestartOrExit() throws Exception {
        SejahteraIdentificationActivity activity = start(true);
        // Idling 31 seconds passes the 30-second limit, so the timeout dialog must be up and the
        // counter must read 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        TipDialog dialog = timeoutDialog();
        assertEquals("0", activity.timeView.getText().toString());
        assertEquals(activity.getString(R.string.b_identification_detection_failed_timeout),
                ((TextView) dialog.findViewById(R.id.tv_tip_message)).getText().toString());

        dialog.findViewById(R.id.tv_tip_positive).performClick();
        // The positive button restarts the check. After one more second the dialog is gone, the
        // tip is back to the blink prompt, and the fresh countdown reads 29.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.b_identification_flash_three_times), tip(activity));
        assertEquals("29", activity.timeView.getText().toString());

        // Another 30 seconds reaches the limit again. This time the negative button must close the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        timeoutDialog().findViewById(R.id.tv_tip_negative).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACameraTheTimeoutDialogShowsAtOnce() throws Exception {
        SejahteraIdentificationActivity activity = start(false);
        assertFalse(activity.cameraReady);
        timeoutDialog();
        // Without a camera, the timeout dialog is already showing after start, and the tip still
        // holds pg_face_tips.
        assertEquals(activity.getString(R.string.pg_face_tips), tip(activity));
    }

    @Test
    public void anImageThatCannotBeSavedClearsTheCacheAndShowsTheTimeoutDialog() throws Exception {
        SejahteraIdentificationActivity activity = start(true);
        File blocked = new File(activity.getCacheDir(), "identification_filepath.jpg");
        // A directory at the image's path makes writing the file fail. The test then expects that
        // entry to be deleted and the screen to stay open.
        assertTrue(blocked.mkdirs());
        for (int i = 0; i < 3; i++) {
            frame(activity, 80, 100);
        }
        assertFalse(activity.isFinishing());
        assertFalse(blocked.exists());
        timeoutDialog();
    }

    @Test
    public void aBrokenFrameInterruptsWithTheTimeoutDialogAndNoErrorReportWithoutAMessage() throws Exception {
        SejahteraIdentificationActivity activity = start(true);
        // A 16-byte buffer is far smaller than a 640x480 frame. The test expects the timeout
        // dialog, the default tip, and no api/face/error request.
        camera(activity).invokePreviewCallback(new byte[16]);
        timeoutDialog();
        assertEquals(activity.getString(R.string.pg_face_tips), tip(activity));
        assertEquals(0, backend.server.count("api/face/error"));
    }
}
