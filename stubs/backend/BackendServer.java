/*
 * Stand-in for the lending backend: a small HTTP server on 127.0.0.1 that keeps its state in memory
 * and computes every answer {code, msg, data} from the request's path and that state. The app hides
 * its field names (""), so requests carry no field values; each answer is what the path and the state
 * allow; a path it does not serve answers an error. Run alone: java backend.BackendServer [port].
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    private final HttpServer http;
    private final Gson gson = new Gson();

    /** How many requests each path received (events, reports, clicks, fcm tokens, host and face-check reports included). */
    public final Map<String, Integer> received = new LinkedHashMap<>();
    public final List<String> guids = new ArrayList<>();
    public final Map<String, String> failures = new HashMap<>();
    public final List<Map<String, Object>> products = new ArrayList<>();
    public final List<Map<String, Object>> coupons = new ArrayList<>();
    public final List<Map<String, Object>> downloads = new ArrayList<>();
    public final List<Map<String, Object>> orders = new ArrayList<>();
    public Map<String, Object> user;
    public boolean registered;
    public int isLogin = 0;
    public int editPwd = 0;
    public int versionNum = 3;
    public int versionType = 0;
    public int redPoints = 0;
    public int firstApproval = 0;
    public String safeHome = "Jangan bagikan kode verifikasi kepada siapa pun.";
    private int nextUid = 1000;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        addProduct("Dana Cepat", 0.001);
        addProduct("Kredit Cantik", 0.0015);
        addProduct("Dana Tunai", 0.002).put("cap_status", 1);
        addCoupon("Potongan bunga 10%");
        addCoupon("Gratis biaya admin");
        addOrder("Dana Cepat", 0);
        addOrder("Kredit Cantik", 1);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    /** The start's settings (README): HOME_EMPTY, VERSION_NUM, VERSION_TYPE, RED_POINTS, FIRST_APPROVAL, DOWNLOADS, IS_LOGIN, EDIT_PWD. */
    public synchronized void configure(Map<String, String> settings) {
        if (settings.get("HOME_EMPTY") != null) {
            products.clear();
        }
        versionNum = setting(settings, "VERSION_NUM", versionNum);
        versionType = setting(settings, "VERSION_TYPE", versionType);
        redPoints = setting(settings, "RED_POINTS", redPoints);
        firstApproval = setting(settings, "FIRST_APPROVAL", firstApproval);
        isLogin = setting(settings, "IS_LOGIN", isLogin);
        editPwd = setting(settings, "EDIT_PWD", editPwd);
        for (int i = 1, count = setting(settings, "DOWNLOADS", 0); i <= count; i++) {
            downloads.add(map("product_name", "Aplikasi " + i));
        }
    }

    private static int setting(Map<String, String> settings, String name, int value) {
        return settings.get(name) == null ? value : Integer.parseInt(settings.get(name));
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized int count(String path) {
        return received.getOrDefault(path, 0);
    }

    /** The next request to the path is answered with an error carrying this message. */
    public synchronized void failNext(String path, String message) {
        failures.put(path, message);
    }

    public final synchronized Map<String, Object> addProduct(String name, double dailyRate) {
        int pid = products.size() + 1;
        String packageName = pid == 1 ? "" : "com.example.product" + pid;
        List<Map<String, Object>> prices = new ArrayList<>();
        for (int amount = 1000000; amount <= 3000000; amount += 1000000) {
            prices.add(map("num", "1", "price", String.valueOf(amount),
                    "time", List.of(map("time_min", 91, "time_max", 91 + 30 * prices.size()))));
        }
        List<List<Map<String, Object>>> process = new ArrayList<>();
        for (String step : new String[]{"Isi data", "Verifikasi wajah", "Pencairan"}) {
            process.add(List.of(map("title", step, "state", process.isEmpty() ? 1 : 0)));
        }
        Map<String, Object> product = map("pid", String.valueOf(pid), "appid", String.valueOf(pid), "product_name", name,
                "icon", "", "package_name", packageName,
                "jump_url", packageName.isEmpty() ? baseUrl() + "h5/product?pid=" + pid : "https://play.google.com/store/apps/details?id=" + packageName,
                "cap_status", 0, "rate", dailyRate, "price", prices, "application_amount", prices.get(0).get("price"),
                "application_term", "91", "application_fixed", 0, "loan_app", 1, "is_refill", 0, "is_click", 1,
                "click_text", "Ajukan sekarang", "click_color", 1, "page_url", "h5/page?pid=" + pid,
                "loan_process", process, "borrowing_type", List.of("1"), "device_conf", new ArrayList<>(),
                "pass_rate", "95", "review", "Riwayat pembayaran baik");
        products.add(product);
        return product;
    }

    public final synchronized Map<String, Object> addCoupon(String describe) {
        Map<String, Object> coupon = map("coupon_id", String.valueOf(coupons.size() + 1), "is_select", "0", "describe", describe);
        coupons.add(coupon);
        return coupon;
    }

    /** An order of the product in the given state (0 and 1: the two tabs of the orders screen). */
    public final synchronized Map<String, Object> addOrder(String productName, int status) {
        Map<String, Object> order = map("product_name", productName, "status", status);
        orders.add(order);
        return order;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        exchange.getRequestBody().readAllBytes();
        String body;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            received.merge(path, 1, Integer::sum);
            String failure = failures.remove(path);
            if (path.startsWith("h5/")) {
                body = page(path, exchange.getRequestURI().getQuery());
                type = "text/html; charset=utf-8";
            } else if (failure != null) {
                body = gson.toJson(map("code", 1, "msg", failure));
            } else {
                try {
                    body = gson.toJson(map("code", 0, "msg", "", "data", answer(path)));
                } catch (IllegalStateException e) {
                    body = gson.toJson(map("code", 1, "msg", e.getMessage()));
                }
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The first product; with none, the product paths answer an error. */
    private Map<String, Object> product() {
        if (products.isEmpty()) {
            throw new IllegalStateException("Produk tidak tersedia");
        }
        return products.get(0);
    }

    private Object answer(String path) {
        if (path.startsWith("api/orders/")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> order : orders) {
                if (path.equals("api/orders/" + order.get("status"))) {
                    list.add(order);
                }
            }
            return list;
        }
        switch (path) {
            case "api/guid":
                guids.add(UUID.randomUUID().toString());
                return map("guid", guids.get(guids.size() - 1));
            case "api/safe_tips":
                return map("safe_home", safeHome);
            case "api/version":
                return map("f_type", versionType, "f_version_num", versionNum, "f_url", "market://details?id=com.kredit.cantik.dana");
            case "api/red_point":
                return map("redPoint", List.of(map("redPointBadge", map("redPointCount", redPoints))));
            case "api/remark":
                return map("first_approval", firstApproval);
            case "api/click":
                firstApproval = 0;
                return "ok";
            case "api/user/exist":
                return map("is_login", user == null ? 0 : isLogin, "user_info", user, "is_voice", 1, "code_length", 4, "status", registered ? 1 : 0);
            case "api/user/":
                registered = true;
                user = map("uid", user == null ? String.valueOf(nextUid++) : user.get("uid"),
                        "access_token", UUID.randomUUID().toString(), "edit_pwd", editPwd);
                return user;
            case "api/home":
                return map("jump_url", "h5/link", "appid", products.isEmpty() ? "" : product().get("appid"), "list", products);
            case "api/product/details":
                return map("pass_rate", product().get("pass_rate"), "review", product().get("review"),
                        "details_info", List.of(map("content", "Usia 18-60 tahun"), map("content", "Memiliki KTP")));
            case "api/limit_test":
                return map("product_id", product().get("pid"), "process", ((List<?>) product().get("loan_process")).get(0),
                        "submit_state", map("msg", product().get("click_text"), "click", 1, "url", "h5/page?pid=" + product().get("pid")));
            case "api/loan/details":
                return loanDetails();
            case "api/loan/calculate":
                return preview();
            case "api/coupons":
                return coupons;
            case "api/coupon/choose":
                select(true);
                return "ok";
            case "api/coupon/cancel":
                select(false);
                return "ok";
            case "api/downloads":
                return map("downloads", downloads);
            case "api/event":
            case "api/report":
            case "api/fcm_token":
            case "api/host_report":
            case "api/face/error":
                return "ok";
            default:
                throw new IllegalStateException("Alamat tidak dikenal: " + path);
        }
    }

    private void select(boolean chosen) {
        for (Map<String, Object> coupon : coupons) {
            coupon.put("is_select", "0");
        }
        if (chosen && !coupons.isEmpty()) {
            coupons.get(0).put("is_select", "1");
        }
    }

    private Map<String, Object> chosenCoupon() {
        for (Map<String, Object> coupon : coupons) {
            if ("1".equals(coupon.get("is_select"))) {
                return coupon;
            }
        }
        return null;
    }

    private Map<String, Object> loanDetails() {
        Map<String, Object> details = new LinkedHashMap<>(product());
        Map<String, Object> chosen = chosenCoupon();
        details.put("coupon", map("num", String.valueOf(coupons.size()),
                "select", chosen == null ? null : map("describe", chosen.get("describe"))));
        return details;
    }

    /** Loan preview for the product's current amount and term: interest = amount x daily rate x days, halved by a chosen coupon. */
    private Map<String, Object> preview() {
        Map<String, Object> product = product();
        int amount = Integer.parseInt((String) product.get("application_amount"));
        int days = Integer.parseInt((String) product.get("application_term"));
        double rate = (Double) product.get("rate") * (chosenCoupon() == null ? 1 : 0.5);
        int interest = (int) Math.round(amount * rate * days);
        int fee = amount / 20;
        return map("interest_total_amount", interest, "repay_total_amount", amount + interest,
                "actual_amount", amount - fee, "product_rate", String.format("%.2f%%", rate * 100));
    }

    private String page(String path, String query) {
        return "<html><body><h3>" + (path.equals("h5/link") ? "Penawaran" : "Pengajuan pinjaman") + "</h3><p>"
                + (query == null ? "" : query) + "</p><a href=\"" + baseUrl() + "h5/link\">Lanjut</a></body></html>";
    }
}
