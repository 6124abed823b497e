package app.api.client;

import android.content.Context;

import com.cyvora.sejahtera.bean.UserBean;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import device.DeviceIdentity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.codec.binary.Base64;
import org.json.simple.JSONObject;

// 关键字段解码；
// 接口请求加密（构建请求参数）；
// AES 加解密与摘要工具；
public class ApiRequestCrypto {


    public static final String aesKey = decodeLiteral("");
    public static final String aesIv = decodeLiteral("");

    static {
        decodeLiteral("");
        decodeLiteral("");
    }

    public static Map<String, Object> buildBaseParams() {
        Map<String, Object> params = new HashMap<>();
        try {
            Map<String, Object> deviceMap = buildDeviceInfo();
            params.put(decryptField(""), "");
            params.put("", "");
            params.put(decryptField(""), decryptField(""));
            params.put("", "");
            params.put(decryptField(""), "1.0.3");
            params.put("", "");
            params.put(decryptField(""), "app");
            params.put("", "");
            params.put(decryptField(""), PreferenceStore.getInstance().get(PreferenceStore.guidKey,""));
            params.put("", "");
            params.put(decryptField(""), 3);
            params.put("", "");
            params.put(decryptField(""), "com.example.lendingapp");
            params.put("", "");
            UserBean userBean = PreferenceStore.getInstance().getUser();
            if(userBean != null){
                params.put(decryptField(""), userBean.getAccess_token());
                params.put("", "");
            }
            params.put(decryptField(""),deviceMap);
            params.put("", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static String encryptToBase64(String data) {
        try {
            byte[] bytes = aesCipher(Cipher.ENCRYPT_MODE, "", "", data.getBytes(StandardCharsets.UTF_8));
            return new String(Base64.encodeBase64(bytes));
        } catch (Exception e) {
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

    public static String toJson(Map<String, Object> map) {
        return JSONObject.toJSONString(map);
    }

    public static String signRequest(Map<String, Object> params, String timestamp) {
        try {
            String raw = "" +
                    JSONObject.toJSONString(sortedCopy(params)) +
                    "@!@" + timestamp;
            return digestHex(digestHex(raw));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String digestHex(String input) {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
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

    public static String decryptBase64(String input) {
        try {
            byte[] bytes = aesCipher(Cipher.DECRYPT_MODE, "", "", Base64.decodeBase64(input.getBytes()));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return input;
        }
    }

    public static Map<String, Object> buildDeviceInfo() {
        Map<String, Object> deviceMap = new HashMap<>();
        try {
            Context context = ActivityNavigator.getContext();

            deviceMap.put(decryptField(""),DeviceIdentity.get(context));
            deviceMap.put("", "");
            deviceMap.put(decryptField(""),PreferenceStore.getInstance().get(PreferenceStore.gaidKey,""));
            deviceMap.put("", "");
            deviceMap.put(decryptField(""), android.os.Build.MODEL);
            deviceMap.put("", "");
            deviceMap.put(decryptField(""), android.os.Build.BRAND);
            deviceMap.put("", "");
            deviceMap.put(decryptField(""), android.os.Build.VERSION.RELEASE);
            deviceMap.put("", "");
            deviceMap.put(decryptField(""), android.os.Build.VERSION.SDK_INT);
            deviceMap.put("", "");
            deviceMap.put(decryptField(""),device.DeviceFingerprint.collect());
            deviceMap.put("", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return deviceMap;
    }

    // 保护参数加密

    public static RequestBody buildRequestBody(Map<String, Object> encryptParams) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put(decryptField(""), encryptParams);
        requestMap.put("dadadada", "dadada");
        requestMap.put(decryptField(""), buildBaseParams()); //基础参数
        requestMap.put("ewdweffe", "");
        String timestamp = String.valueOf(System.currentTimeMillis());
        String signature = signRequest(requestMap, timestamp);
        requestMap.put("scsdefff", "");
        requestMap.put(decryptField(""), signature);
        requestMap.put("dasdsd", "feweeeffe");
        requestMap.put(decryptField(""), timestamp);
        requestMap.put("aasdads", "");
        String json = toJson(requestMap);
        log.LogUtil.log(json);
        String encryptedBody = "" + encryptToBase64(json);
        log.LogUtil.log(encryptedBody);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encryptedBody);
    }


    // 敏感字段解密

    public static String decryptField(String encryptedField) {
        try {
            byte[] decoded = Base64.decodeBase64(encryptedField.getBytes());
            byte[] decrypted = aesCipher(Cipher.DECRYPT_MODE, aesKey, aesIv, decoded);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return encryptedField;
        }
    }


    public static Map<String, Object> sortedCopy(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, Object> sortedMap = new TreeMap<>(new KeyOrderComparator());
        sortedMap.putAll(map);
        return sortedMap;
    }

    public static String decodeLiteral(String encoded) {
        return new String(android.util.Base64.decode(encoded.getBytes(), android.util.Base64.NO_WRAP));
    }
}
