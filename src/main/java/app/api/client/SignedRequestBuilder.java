package app.api.client;

import android.content.Context;

import com.cyvora.sejahtera.bean.UserBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import device.DeviceIdentity;

import org.apache.commons.codec.binary.Base64;
import org.json.simple.JSONObject;

public class SignedRequestBuilder {


    public static final String aesKey = decodeLiteral("");
    public static final String aesIv = decodeLiteral("");

    static {
        decodeLiteral("");
        decodeLiteral("");
    }

    public static byte[] decrypt(byte[] payload) {
        return aesCipher(Cipher.DECRYPT_MODE, aesKey, aesIv, payload);
    }

    public static String toJson(Map<String, Object> map) {
        return JSONObject.toJSONString(map);
    }

    public static String signRequest(Map<String, Object> params, String timestamp) {
        try {
            String json = JSONObject.toJSONString(sortedCopy(params));
            String raw = decodeLiteral("") + "*|*" + json + "@!@" + timestamp;
            return digestHex(digestHex(raw));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String digestHex(String input) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] bytes = input.getBytes();
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("");
            md.update(bytes);
            byte[] digest = md.digest();
            int length = digest.length;
            char[] out = new char[length << 1];
            int i = 0;
            for (int j = 0; j < length; j++) {
                byte b = digest[j];
                out[i++] = hexDigits[(b >>> 4) & 0xF];
                out[i++] = hexDigits[b & 0xF];
            }
            return new String(out);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptToBase64(String payload) {
        try {
            byte[] encrypted = aesCipher(Cipher.ENCRYPT_MODE, "", "", payload.getBytes(StandardCharsets.UTF_8));
            return new String(Base64.encodeBase64(encrypted));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Map<String, Object> buildDeviceParams(String gaid) {
        Map<String, Object> deviceMap = new HashMap<>();
        try {
            Context context = ActivityNavigator.getContext();
            deviceMap.put(decryptField(""),DeviceIdentity.get(context));
            deviceMap.put(decryptField(""), gaid);
            deviceMap.put(decryptField(""), android.os.Build.MODEL);
            deviceMap.put(decryptField(""), android.os.Build.BRAND);
            deviceMap.put(decryptField(""), android.os.Build.VERSION.RELEASE);
            deviceMap.put(decryptField(""),device.DeviceFingerprint.collect());
        }catch (Exception e){
            e.printStackTrace();
        }
        return deviceMap;
    }


    // 构建接口请求加密参数
    public static String buildSignedRequest(Map<String, Object> encryptParams) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> requestMap = new HashMap<>();

        Map<String, Object> deviceParams = buildDeviceParams(PreferenceStore.getInstance().get(PreferenceStore.gaidKey,""));

        UserBean userBean = PreferenceStore.getInstance().getUser();
        requestMap.put(decryptField(""), "com.example.lendingapp");
        requestMap.put(decryptField(""), userBean != null ? userBean.getUid() : "");
        requestMap.put(decryptField(""), decryptField(""));
        requestMap.put(decryptField(""), "");
        requestMap.put(decryptField(""), PreferenceStore.getInstance().get(PreferenceStore.latitudeKey,""));
        requestMap.put(decryptField(""), PreferenceStore.getInstance().get(PreferenceStore.longitudeKey,""));
        requestMap.put(decryptField(""), "1.0.3");
        requestMap.put(decryptField(""), PreferenceStore.getInstance().get(PreferenceStore.guidKey, ""));
        requestMap.put(decryptField(""), 3);
        requestMap.put(decryptField(""), "app");
        requestMap.put(decryptField(""), deviceParams);

        if(encryptParams != null){
            requestMap.putAll(encryptParams);
        }
        String signature = signRequest(requestMap, timestamp);
        requestMap.put(decryptField(""), signature);
        requestMap.put(decryptField(""), timestamp);

        String json = toJson(requestMap);
        log.LogUtil.log(json);
        String encryptedBody = encryptToBase64(json);
        log.LogUtil.log(encryptedBody);
        return encryptedBody;
    }


    public static String decryptField(String encryptedField) {
        try {
            byte[] decoded = Base64.decodeBase64(encryptedField.getBytes());
            byte[] decrypted = aesCipher(Cipher.DECRYPT_MODE, aesKey, aesIv, decoded);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return encryptedField;
        }
    }

    public static String readAsset(Context context, String assetPath) {
        try {
            context.getAssets().open(assetPath).close();
            InputStream inputStream = context.getAssets().open(assetPath);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            String result = "";
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
            bufferedReader.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static byte[] aesCipher(int mode, String key, String iv, byte[] raw) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aesCipher.init(mode, secretKeySpec, ivSpec);
            return aesCipher.doFinal(raw);
        } catch (Exception ignored) {
            return null;
        }
    }

    public static String decodeLiteral(String encoded) {
        return new String(android.util.Base64.decode(encoded.getBytes(), android.util.Base64.NO_WRAP));
    }

    public static Map<String, Object> sortedCopy(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, Object> sortedMap = new TreeMap<>(new KeyOrderComparator());
        sortedMap.putAll(map);
        return sortedMap;
    }
}
