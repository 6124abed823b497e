package app.api.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyvora.sejahtera.bean.UserBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;

public class PreferenceStore {
    public volatile static PreferenceStore instance;
    public Map<String, SharedPreferences> nameAndSPs = new HashMap<>();

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    public static String prefsName = "sp_cantikdana";
    public static String hostKey = "host";
    public static String guidKey = "guid";
    public static String userKey = "user";
    public static String secondKey = "second";
    public static String testLimitUrlKey = "testlimiturl";
    public static String launcherTimeKey = "launcher_time";
    public static String latitudeKey = "latitude";
    public static String longitudeKey = "longitude";
    public static String versionKey = "version";
    public static String gaidKey = "gaid";
    public static String hostReportKey = "host_report";
    public static String schemeUrlKey = "scheme_url";
    public static String firstLaunchKey = "first_launch";

    public static String installTimesKey = "install_times";

    public void init(Context context) {
        List<String> prefsNames = new ArrayList<>();
        prefsNames.add(prefsName);
        registerNames(context, prefsNames);
    }

    public static String serialize(Object object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            return new String(Base64.encodeBase64(baos.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static Object deserialize(String encoded) {
        byte[] bytes = Base64.decodeBase64(encoded.getBytes());
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bais);
            return ois.readObject();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 注册SharedPreferences，以方便后面调用
     *
     * @param prefsNames 要注册的所有SharedPreferences的名字集合
     */
    public void registerNames(Context context, List<String> prefsNames) {
        if (null == context) {
            throw new NullPointerException("初始化的Context不能为null");
        } else if (null == prefsNames || prefsNames.isEmpty()) {
            throw new NullPointerException("SharedPreferences的集合不能为空");
        }

        for (String prefsName : prefsNames) {
            checkName(prefsName);

            SharedPreferences sp = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
            nameAndSPs.put(prefsName, sp);
        }
    }

    /**
     * 保存数据
     *
     * @param key   键
     * @param value 值
     */
    public void put(String key, Object value) {
        checkName(prefsName);
        SharedPreferences sp = nameAndSPs.get(prefsName);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        putValue(editor, key, value);
        editor.apply();
    }

    /**
     * 获取数据
     *
     * @param key   键
     * @param defaultValue 默认值（该类型决定从SharedPreferences中取值的类型）
     * @return 值
     */
    public <T> T get(String key, T defaultValue) {
        SharedPreferences sp = nameAndSPs.get(prefsName);
        if (sp == null) {
            throw new NullPointerException("SharedPreferences为空");
        }
        if (defaultValue instanceof Byte) {
            int aByte = sp.getInt(key, ((Byte) defaultValue).byteValue());
            return (T) Byte.valueOf((byte) aByte);
        } else if (defaultValue instanceof Short) {
            int storedShort = sp.getInt(key, ((Short) defaultValue).shortValue());
            short aShort = (short) storedShort;
            return (T) Short.valueOf(aShort);
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, ((Integer) defaultValue)
                    .intValue()));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, ((Long) defaultValue)
                    .longValue()));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(sp.getFloat(key, ((Float) defaultValue)
                    .floatValue()));
        } else if (defaultValue instanceof Double) {
            return (T) Double.valueOf(String.valueOf(sp.getFloat(key, ((Double) defaultValue)
                    .floatValue())));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Character) {
            String stored = sp.getString(key, String.valueOf(defaultValue));
            char cValue = null == stored ? ' ' : stored.charAt(0);
            return (T) Character.valueOf(cValue);
        } else if (defaultValue instanceof String) {
            return (T) sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Set) {
            return (T) sp.getStringSet(key, (Set<String>) defaultValue);
        }
        throw new IllegalArgumentException("defaultValue的参数类型有误");
    }

    /**
     * 检查SharedPreferences的名字
     *
     * @param name SharedPreferences的名字
     */
    public final void checkName(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException("SharedPreferences的名字不能为空");
        }
    }

    /**
     * 将对应的数据保存给SharedPreferences
     *
     * @param editor SharedPreferences的编辑器
     * @param key    键
     * @param value  值
     */
    public final void putValue(SharedPreferences.Editor editor, String key,
                          Object value) {
        checkName(key);
        // 判断数据是否为空
        if (null == value) {
            throw new NullPointerException("数据不能为空");
        }

        if (value instanceof Byte) {// 判断是否为Byte类型
            editor.putInt(key, ((Byte) value).byteValue());
        } else if (value instanceof Short) {
            editor.putInt(key, ((Short) value).shortValue());
        } else if (value instanceof Integer) {// 判断是否为Integer类型
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Long) {// 判断是否为Long类型
            editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof Float) {// 判断是否为Float类型
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Double) {// 判断是否为Double类型
            editor.putFloat(key, ((Double) value).floatValue());
        } else if (value instanceof Boolean) {// 判断是否为Boolean类型
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Character) {// 判断是否为Character类型
            editor.putString(key, String.valueOf(value));
        } else if (value instanceof String) {// 判断是否为String类型
            editor.putString(key, (String) value);
        } else if (value instanceof Set) {// 判断是否为Set<String>类型
            editor.putStringSet(key, (Set<String>) value);
        } else {
            throw new IllegalArgumentException("defaultValue的参数类型有误");
        }
    }

    public UserBean getUser(){
        String userBeanStr = PreferenceStore.instance.get(PreferenceStore.userKey, "");
        if(TextUtils.isEmpty(userBeanStr)){
            return null;
        }else{
            return (UserBean) PreferenceStore.deserialize(userBeanStr);
        }
    }

    /**
     * 移除指定SharedPreferences指定键和值
     *
     * @param key 键
     */
    public void remove(String key) {
        checkName(prefsName);
        checkName(key);

        SharedPreferences sp = nameAndSPs.get(prefsName);
        if (sp == null) {
            return;
        }

        sp.edit().remove(key).apply();
    }


    public void saveUser(UserBean userBean){
        String userBeanStr = "";
        if(userBean != null){
            userBeanStr = PreferenceStore.serialize(userBean);
        }
        PreferenceStore.instance.put(PreferenceStore.userKey, userBeanStr);
    }

    public void clearUser(){
        remove(PreferenceStore.userKey);
    }
}
