/*
 * Keeps one eagerly created instance that holds a Context and a package name; both public fields
 * stay null until register is called.
 */
package registry;

import android.content.Context;

// 记录应用注册的包名
public class PackageRegistry {
    private static final PackageRegistry instance = new PackageRegistry();
    public Context context;
    public String packageName;

    public static PackageRegistry getInstance() {
        return instance;
    }

    public void register(Context context, String packageName) {
        // Stores the application context rather than the one passed in, so a registering Activity
        // is not kept alive by the registry.
        this.context = context.getApplicationContext();
        this.packageName = packageName;
    }
}
