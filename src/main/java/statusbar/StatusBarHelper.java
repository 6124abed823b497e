/*
 * Collects status bar, navigation bar, title bar and keyboard settings through chained setters and
 * applies them to the Activity's window only when init runs. The setters only store values, so
 * their order does not matter. init must run after the content view exists, because it looks up
 * the title bar and content views by id. A 0 in a colour or title bar field means unset.
 */
package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

// 状态栏与导航栏：颜色、字体深浅、标题栏避让、软键盘模式
public class StatusBarHelper {
    private final Activity activity;
    /**
     * The colour fields hold colour resource ids, which init resolves through ContextCompat; they
     * are not colour ints.
     */
    private int statusBarColor = 0;
    private int navigationBarColor = 0;
    private int titleBarId = 0;
    private boolean darkFont = false;
    private boolean fitsSystemWindows = false;
    private boolean keyboardEnable = false;
    /**
     * Applied only when keyboardEnable is true.
     */
    private int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public StatusBarHelper statusBarColor(int colorRes) {
        statusBarColor = colorRes;
        return this;
    }

    public StatusBarHelper navigationBarColor(int colorRes) {
        navigationBarColor = colorRes;
        return this;
    }

    public StatusBarHelper barColor(int colorRes) {
        statusBarColor = colorRes;
        navigationBarColor = colorRes;
        return this;
    }

    public StatusBarHelper statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public StatusBarHelper fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public StatusBarHelper keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public StatusBarHelper keyboardMode(int mode) {
        keyboardMode = mode;
        return this;
    }

    /**
     * 状态栏透明，内容延伸到状态栏下，标题栏加上状态栏高度的顶部内边距
     */
    public StatusBarHelper titleBar(int viewId) {
        titleBarId = viewId;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // A title bar takes precedence: the status bar turns transparent and any statusBarColor is
        // ignored.
        if (titleBarId != 0) {
            // These flags let the layout extend under the status bar while its insets stay stable.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.setStatusBarColor(Color.TRANSPARENT);
            View titleBar = activity.findViewById(titleBarId);
            if (titleBar != null) {
                // Each init call adds the status bar height to the current top padding; a view
                // with 8 px of top padding and a 24 px status bar ends at 32 px.
                titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight(),
                        titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            }
        } else if (statusBarColor != 0) {
            window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColor));
        }
        if (navigationBarColor != 0) {
            window.setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColor));
        }
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // The flag must be cleared explicitly, because flags began from the decor's current
            // visibility, which may already carry it.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setFitsSystemWindows(fitsSystemWindows);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(keyboardMode);
        }
    }

    public int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 0 when the platform dimension is missing, which leaves the title bar
        // padding unchanged.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
