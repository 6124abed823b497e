/*
 * Resolves the server base URL from the stored host, falling back to a local default, and builds
 * page addresses from it.
 */
package network;

import app.api.client.PreferenceStore;

// 接口与页面地址配置
public class AppConfigs {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    public static class ServerConfig {
        private static final ServerConfig CONFIG = new ServerConfig();

        public static ServerConfig getConfig() {
            return CONFIG;
        }

        /**
         * The result always ends with a slash, so "host" becomes "host/" and paths can be appended
         * directly.
         */
        public String getBaseUrl() {
            String host = PreferenceStore.getInstance().get(PreferenceStore.hostKey, DEFAULT_BASE_URL);
            return host.endsWith("/") ? host : host + "/";
        }
    }

    public static class UrlConfig {
        private static final UrlConfig INSTANCE = new UrlConfig();

        public static UrlConfig getInstance() {
            return INSTANCE;
        }

        /**
         * Ends with "pid=", so callers append the product id.
         */
        public String getProductUrl() {
            return ServerConfig.getConfig().getBaseUrl() + "h5/product?pid=";
        }

        public String getPageUrl() {
            return ServerConfig.getConfig().getBaseUrl() + "h5/page?pid=";
        }

        public String getLinkUrl() {
            return ServerConfig.getConfig().getBaseUrl() + "h5/link";
        }
    }
}
