/*
 * Keeps a list of activity controllers that acts as the back stack, and after every command it
 * runs the main looper alongside the wall clock. The follow step turns the activity starts,
 * results and finishes that the shadows record into lifecycle calls, in the order a device would
 * make them. The screen is read from the window manager's root views: find picks a view to act on
 * by its resource entry name, print lists what is visible, and both see only the top activity's
 * windows. Commands come one per line from standard input and run until the input ends or the last
 * activity finishes.
 */
package console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvora.sejahtera.activity.LauncherActivity;
import com.google.android.gms.auth.api.credentials.Credential;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.api.client.PreferenceStore;
import backend.BackendServer;
import hint.HintClientFactory;
import sms.SmsConsent;

/**
 * The start: runs the backend stand-in on 127.0.0.1 and the app on Robolectric (its host), prints the
 * visible screen as text after every step and takes a person's input from standard input (the steps
 * that README lists), in a device's order.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppConsole {
    /**
     * Controllers from bottom to top, so the last entry is always the visible activity; open adds
     * to it and follow removes from it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Identity set of started intents and intent-sender requests already handled; the last
     * intent-sender request stays readable at every tick, so without this set the same picker
     * would be announced again and again.
     */
    private final java.util.Set<Object> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    /**
     * Activities that open stopped when another screen covered them; follow uses it so it does not
     * pause or stop them a second time when they finish.
     */
    private final java.util.Set<Activity> stopped = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    /**
     * The toast printed last, so the same toast is not printed again at every settle.
     */
    private String lastToast;
    /**
     * The controller whose activity launched the phone-number picker, and the request code to
     * answer it with; the "pick" command consumes both.
     */
    private ActivityController<? extends Activity> picker;
    private int pickRequest;
    /**
     * Counts settle iterations, so the camera is fed only on every tenth one.
     */
    private int ticks;

    public static void main(String[] args) {
        // Runs this class through JUnit so it can be started as a plain program; the exit code is
        // 0 only when the run finishes without failures.
        System.exit(new JUnitCore().run(AppConsole.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Port 0 lets the system choose a free port, and the base URL stored under the host key
        // sends the app's requests there.
        BackendServer server = BackendServer.start(0);
        server.configure(System.getenv());
        PreferenceStore.getInstance().put(PreferenceStore.hostKey, server.baseUrl());
        System.out.println("backend stand-in: " + server.baseUrl());
        // Permissions, location and the camera are set up before launch, so the first screen
        // already sees them.
        grantAsAPersonWould();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        stack.add(Robolectric.buildActivity(LauncherActivity.class, launch).setup());
        settle(1);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // The session ends at end of input, or earlier once follow has removed the last activity.
        while ((line = in.readLine()) != null && !stack.isEmpty()) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so a script of steps can carry
            // its own notes.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // A limit of 3 keeps spaces inside the last word, e.g. "type phone 0812 3456" gives
            // ["type", "phone", "0812 3456"].
            String[] words = line.split(" ", 3);
            try {
                act(words);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            // "wait 2.5" lets the app run for 2500 ms before printing; every other command gets
            // one second.
            settle(words[0].equals("wait") ? Double.parseDouble(words[1]) : 1);
        }
        server.stop();
    }

    /** The host's part of the system prompts: the app's permissions granted, location on, the device in Jakarta. */
    private static void grantAsAPersonWould() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so the app's runtime permission checks
        // pass without a dialog.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2);
        here.setLongitude(106.8);
        // The location is stamped with the current time, so it reads as a recent fix.
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera 0 as front-facing, so code that looks for a front camera finds one.
        ShadowCamera.addCameraInfo(0, front);
    }

    /** The device's camera: a person's face, evenly lit, in every preview frame of a camera the screen holds. */
    private void feedCamera(Object holder, int depth) throws IllegalAccessException {
        // Walks the holder's class and its superclasses up to the first framework class, so fields
        // declared by the framework's own classes are never read.
        for (Class<?> type = holder.getClass(); type != null && !type.getName().startsWith("android"); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(holder);
                if (value instanceof Camera && shadowOf((Camera) value).isPreviewing()) {
                    // 640 * 480 * 3 / 2 = 460800 bytes, the size of one 640x480 frame in the YUV
                    // 4:2:0 layout that preview callbacks deliver by default; byte values cycle
                    // from 80 to 179.
                    byte[] frame = new byte[640 * 480 * 3 / 2];
                    for (int i = 0; i < frame.length; i++) {
                        frame[i] = (byte) (80 + i % 100);
                    }
                    shadowOf((Camera) value).invokePreviewCallback(frame);
                } else if (value != null && depth > 0 && !(value instanceof View) && value.getClass().getClassLoader() == getClass().getClassLoader()
                        && !value.getClass().getName().startsWith("android")) {
                    feedCamera(value, depth - 1);
                }
            }
        }
    }

    private void act(String[] words) {
        switch (words[0]) {
            case "tap":
                View view = find(words[1]);
                // An optional third word picks an item by index; -1 means tap the view itself.
                int item = words.length > 2 ? Integer.parseInt(words[2]) : -1;
                if (view instanceof AdapterView && item >= 0) {
                    AdapterView<?> list = (AdapterView<?>) view;
                    // getChildAt counts from the first visible row, so item 5 with first visible
                    // position 3 uses child 2.
                    list.performItemClick(list.getChildAt(item - list.getFirstVisiblePosition()), item, list.getItemIdAtPosition(item));
                    break;
                }
                // For a plain ViewGroup the index picks a direct child, the unnamed items that
                // print reports as "tap ID N".
                view = item >= 0 ? ((ViewGroup) view).getChildAt(item) : view;
                // A disabled view is not clicked, and no error is printed.
                if (view.isEnabled()) {
                    view.performClick();
                }
                break;
            case "pull":
                SmartRefreshLayout layout = (SmartRefreshLayout) find(words[1]);
                // Anything other than "down" loads more instead of refreshing.
                if ("down".equals(words[2])) {
                    layout.autoRefresh();
                } else {
                    layout.autoLoadMore();
                }
                break;
            case "sms":
                // The split keeps at most three words, so the message is joined back from the
                // second and third.
                String message = words.length > 2 ? words[1] + " " + words[2] : words[1];
                // receive returns false when nothing in the app is waiting for an SMS, and the
                // console says so.
                if (!SmsConsent.receive(RuntimeEnvironment.getApplication(), message)) {
                    System.out.println("(the SMS arrives; no app asked for it)");
                }
                break;
            case "pick":
                // The picker must have been recorded by follow, and its activity must not be
                // finishing.
                if (picker == null || picker.get().isFinishing()) {
                    throw new IllegalStateException("no phone-number picker is open");
                }
                // Answers with RESULT_OK and a Credential built from the typed number; clearing
                // picker afterwards makes a second "pick" fail.
                answer(picker.get(), pickRequest, new Intent().putExtra("com.google.android.gms.credentials.Credential", new Credential(words[1])));
                picker = null;
                break;
            case "type":
                ((TextView) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                List<View> roots = windows();
                // Searches windows from the top down, so a dialog of the top activity gets Back
                // before the activity's own window does.
                for (int i = roots.size() - 1; i >= 0; i--) {
                    if (onTop(roots.get(i))) {
                        roots.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        roots.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                        break;
                    }
                }
                break;
            case "page":
                // "page NAME.METHOD [ARG]" is split on the dot; NAME is the name the interface was
                // registered under in the first WebView of the top activity.
                String[] call = words[1].split("\\.");
                Object bridge = shadowOf((WebView) findWebView(top().getWindow().getDecorView())).getJavascriptInterface(call[0]);
                try {
                    if (words.length > 2) {
                        // The method is looked up by name with one String parameter when an
                        // argument is given, and with none otherwise.
                        bridge.getClass().getMethod(call[1], String.class).invoke(bridge, words[2]);
                    } else {
                        bridge.getClass().getMethod(call[1]).invoke(bridge);
                    }
                } catch (ReflectiveOperationException e) {
                    // Becomes a RuntimeException that run prints, so a misspelt method does not
                    // end the session.
                    throw new IllegalArgumentException("the page has no " + words[1]);
                }
                break;
            case "wait":
            // These do nothing here; the settle that follows in run gives the delay and prints the
            // screen.
            case "screen":
                break;
            default:
                System.out.println("! commands: tap ID [N] | type ID TEXT | pull ID down|up | sms TEXT | pick NUMBER"
                        + " | page NAME.METHOD [ARG] | back | wait SECONDS | screen");
        }
    }

    /** Lets the app run for the given seconds (its clock moving with the real time, its network), following its activity changes until they rest, then prints. */
    private void settle(double seconds) throws Exception {
        // The deadline uses the wall clock, and the looper is advanced by the real nanoseconds
        // between iterations, so delayed messages fire in step with real time.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        long last = System.nanoTime();
        List<ActivityController<? extends Activity>> before;
        do {
            // A copy of the stack taken before this round, to tell whether follow changed it.
            before = new ArrayList<>(stack);
            // The sleep leaves time for network threads to post their answers before the looper is
            // idled.
            Thread.sleep(50);
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
            for (View root : windows()) {
                animate(root);
            }
            follow();
            if (!stack.isEmpty() && ++ticks % 10 == 0) {
                // With 50 ms sleeps this feeds a frame about every half second or more, and only
                // to the top activity and, one level down, its fields.
                feedCamera(top(), 1);
            }
        } while (System.currentTimeMillis() < end || !before.equals(stack));
        print();
    }

    /** The host's frames: scrolling views (a ViewPager's page change) move on as they would when drawn. */
    private static void animate(View view) {
        // computeScroll advances Scroller-driven scrolling as drawing would, so page changes that
        // animate can reach their end.
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                animate(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void follow() {
        // Runs top down and removes by index, so removing entry i leaves the entries still to be
        // visited in place.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            // A start that is not for a result is read from the application's shadow, one per
            // activity per tick.
            Intent started = next != null ? next.intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A start already handled is dropped, so each intent is acted on once.
            if (started == null || !seen.add(started)) {
                started = null;
            } else if (started.getComponent() != null) {
                open(started, activity, next != null ? next.requestCode : -1);
            } else if (next != null && started.hasExtra(SmsConsent.EXTRA_SMS_MESSAGE)) {
                System.out.println("(SMS consent: the person allows the app to read the message)");
                answer(activity, next.requestCode, new Intent().putExtra(SmsConsent.EXTRA_SMS_MESSAGE, started.getStringExtra(SmsConsent.EXTRA_SMS_MESSAGE)));
            } else if (!HintClientFactory.ACTION_HINT_PICKER.equals(started.getAction())) {
                System.out.println("(opens outside the app: " + started + ")");
            }
            ShadowActivity.IntentSenderRequest request = shadow.getLastIntentSenderRequest();
            if (request != null && seen.add(request)) {
                System.out.println("(the phone-number picker is open: pick NUMBER)");
                picker = controllerOf(activity);
                pickRequest = request.requestCode;
            }
            if (activity.isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                ActivityController<? extends Activity> gone = stack.remove(i);
                // An activity that open stopped has already been paused, so only a running one is
                // paused here.
                boolean running = !stopped.remove(activity);
                if (running) {
                    gone.pause();
                }
                // The screen below is shown again only when the finishing activity was on top.
                ActivityController<? extends Activity> below = wasTop && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
                if (below != null) {
                    stopped.remove(below.get());
                    below.restart();
                }
                Object caller = gone.getIntent().getSerializableExtra("console.caller");
                // The stored caller index is checked against the current size, since entries may
                // have been removed after open stored it.
                if (caller instanceof Integer && (Integer) caller < stack.size()) {
                    Activity back = stack.get((Integer) caller).get();
                    // The order of pause gone, restart below, deliver result, resume below, then
                    // stop and destroy gone follows a device, so onActivityResult runs before
                    // onResume.
                    shadowOf(back).receiveResult(gone.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                if (below != null) {
                    below.resume();
                }
                if (running) {
                    gone.stop();
                }
                gone.destroy();
            }
        }
    }

    /** A screen outside the app that the activity started for a result closes with RESULT_OK: the activity pauses, gets the result and resumes. */
    private void answer(Activity activity, int requestCode, Intent data) {
        ActivityController<? extends Activity> controller = controllerOf(activity);
        controller.pause();
        try {
            // onActivityResult is protected, so it is called through reflection; the result code
            // is always RESULT_OK.
            java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            result.setAccessible(true);
            result.invoke(activity, requestCode, Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        controller.resume();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity caller, int requestCode) {
        try {
            // The component's class is loaded by name; a class that cannot be found is reported by
            // the catch below instead of ending the session.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (requestCode >= 0) {
                // A request code of 0 or more means the activity was started for a result; the
                // caller's stack index is stored so follow can send the result back when this one
                // finishes.
                intent.putExtra("console.caller", stack.indexOf(controllerOf(caller)));
            }
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null) {
                // The order of pause below, set up the new activity, then stop below matches how a
                // device covers one screen with another.
                below.pause();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
            if (below != null) {
                below.stop();
                stopped.add(below.get());
            }
        } catch (ClassNotFoundException e) {
            System.out.println("! no activity " + intent.getComponent());
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : stack) {
            // Compares by identity and returns null for an activity that is not on the stack.
            if (controller.get() == activity) {
                return controller;
            }
        }
        return null;
    }

    private Activity top() {
        // Throws on an empty stack; callers check isEmpty first.
        return stack.get(stack.size() - 1).get();
    }

    /** The app's windows, bottom to top: the activity, then its dialogs and pop-ups. */
    private static List<View> windows() {
        try {
            // WindowManagerGlobal keeps every root view added to the window manager, which is how
            // dialogs and pop-ups are found as well as activity windows.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> shown = new ArrayList<>();
            // The list is copied, so windows added or removed during the loop do not disturb it.
            for (View view : new ArrayList<>((List<View>) views.get(instance))) {
                if (view.isShown()) {
                    shown.add(view);
                }
            }
            // Sorting by window type puts application windows before sub-windows and system
            // windows; the sort is stable, so windows of the same type keep the order they were
            // added in.
            shown.sort(java.util.Comparator.comparingInt(view -> ((WindowManager.LayoutParams) view.getLayoutParams()).type));
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private View find(String id) {
        List<View> roots = windows();
        // Only windows of the top activity are searched, topmost first, so a view under an open
        // dialog is never found.
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (!onTop(roots.get(i))) {
                continue;
            }
            View view = find(roots.get(i), id);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + id + " on the screen");
    }

    private View find(View view, String id) {
        // Hidden views are skipped, and so are laid-out views with no visible area, such as rows
        // scrolled out of sight; views with width 0 are still searched because they may not have
        // been laid out yet.
        if (view.getVisibility() != View.VISIBLE || (view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect()))) {
            return null;
        }
        if (id.equals(idOf(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idOf(View view) {
        try {
            // Only ids from the app's own package get a name, so framework ids come out as null;
            // an id that has no resource makes the lookup throw, which is caught below and also
            // gives null.
            return view.getId() == View.NO_ID || !view.getContext().getPackageName().equals(view.getResources().getResourcePackageName(view.getId()))
                    ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void print() {
        if (stack.isEmpty()) {
            System.out.println("== the app has closed");
            return;
        }
        System.out.println("== " + top().getClass().getSimpleName());
        View screen = top().getWindow().getDecorView();
        print(screen, "");
        for (View root : windows()) {
            // Other windows of the top activity, such as a dialog, are printed after the main tree
            // and indented.
            if (root != screen && onTop(root)) {
                System.out.println("-- on top:");
                print(root, "  ");
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // A toast is printed once, when its text differs from the one seen at the previous print.
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
        }
        lastToast = toast;
    }

    private boolean onTop(View root) {
        // A dialog's context may be a wrapper, so the context is unwrapped to find its activity.
        return root == top().getWindow().getDecorView() || activityOf(root.getContext()) == top();
    }

    private static View findWebView(View view) {
        if (view instanceof WebView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int unnamedItems(ViewGroup group) {
        // For an adapter view the adapter's count gives the items; otherwise only clickable
        // children with no name of their own are counted, since "tap ID N" is the only way to
        // reach them.
        if (group instanceof AdapterView && ((AdapterView<?>) group).getAdapter() != null) {
            return ((AdapterView<?>) group).getAdapter().getCount();
        }
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            count += group.getChildAt(i).hasOnClickListeners() && idOf(group.getChildAt(i)) == null ? 1 : 0;
        }
        return count;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private void print(View view, String indent) {
        // Uses the same visibility rule as find, so every view printed can also be found.
        if (view.getVisibility() != View.VISIBLE || (view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        String id = idOf(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        boolean hasText = text != null && text.length() > 0;
        // AppCompat's own container ViewGroups get no line just for having an id.
        boolean frame = view instanceof ViewGroup && view.getClass().getName().startsWith("androidx.appcompat.widget.");
        // A line is printed for a named view or a view with text, e.g. submit [Button] "OK"
        // disabled; the indent grows only under printed views, so unnamed wrappers add no depth.
        if ((id != null && !frame) || hasText) {
            StringBuilder line = new StringBuilder(indent).append(id == null ? "-" : id)
                    .append(" [").append(view.getClass().getSimpleName()).append(']');
            if (view instanceof WebView) {
                ShadowWebView web = shadowOf((WebView) view);
                if (web.getLastLoadedUrl() == null && web.getLastLoadDataWithBaseURL() != null) {
                    // HTML loaded as data is shown as text: tags become spaces and runs of
                    // whitespace collapse to one space.
                    line.append(" page text: \"").append(web.getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ")
                            .replaceAll("\\s+", " ").trim()).append('"');
                } else {
                    line.append(" page: ").append(web.getLastLoadedUrl());
                }
                if (web.getLastEvaluatedJavascript() != null) {
                    line.append(" ran: ").append(web.getLastEvaluatedJavascript());
                }
            }
            if (hasText) {
                line.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
                line.append(" (hint: ").append(((EditText) view).getHint()).append(')');
            }
            if (!view.isEnabled()) {
                line.append(" disabled");
            }
            int items = view instanceof ViewGroup ? unnamedItems((ViewGroup) view) : 0;
            if (items > 0) {
                line.append(" (").append(items).append(" items: tap ").append(id).append(" N)");
            }
            // Reads as (checkable and checked) or selected.
            if (view instanceof Checkable && ((Checkable) view).isChecked() || view.isSelected()) {
                line.append(" selected");
            }
            System.out.println(line);
            indent = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
