package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's state, in memory: the seed file (settings, countries, user types, packages,
 * first accounts), then every account, OTP, permission, token, order and trend page the app makes.
 * Callers lock on the Store instance (its methods are synchronized) for a read-modify-write.
 */
public class Store {
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One user: a viewer ("M", id is its uuid) or a device ("S", id is its cid). */
    public static class Account {
        public String id, type, name, mob, countryCode, email = "", pass, verified = "N", otp = "";
        public String userType = "", city = "", state = "", country = "", hospName = "", token = "";
        public String serial = "", deviceType = "", appUsers = "1", monitors = "1", paidAmount = "0";
        /** Paid-up until; a new account's is the moment it was made, so it starts expired. */
        public LocalDateTime validity;
        public int graceCount;
        /** "Y" for a home-care device: the app then runs its pack check. */
        public String homeCare = "N";
    }

    /** One order, as order_history sends it. */
    public static class Order {
        public String id, uid, serial, kind, status = "I", date, dueDate, appUsers, monitors, days, amount, paymentType;
    }

    public final JsonObject seed;
    public final JsonObject settings;
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** device cid -> (viewer uuid -> monitors: "0" restricted, anything else allowed). */
    public final Map<String, Map<String, String>> permissions = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    /** "serial/monitor/page" -> the bytes of that trend page, as the device uploaded it. */
    public final Map<String, byte[]> trendPages = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 101;
    private String lastOtp = "";

    public Store(JsonObject seed) {
        this.seed = seed;
        this.settings = seed.getAsJsonObject("settings");
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account acc = newAccount(a.get("type").getAsString(), text(a, "name"), text(a, "mob"), text(a, "country_code"), text(a, "pass"));
            acc.verified = "Y";
            acc.email = text(a, "email");
            acc.userType = text(a, "user_type");
            acc.hospName = text(a, "hosp_name");
            acc.serial = text(a, "serial");
            acc.deviceType = text(a, "device_type");
            if (a.has("app_users")) acc.appUsers = text(a, "app_users");
            if (a.has("monitors")) acc.monitors = text(a, "monitors");
            if (a.has("is_homecare")) acc.homeCare = text(a, "is_homecare");
            if (a.has("viewer_of")) {
                for (JsonElement s : a.getAsJsonArray("viewer_of")) {
                    permit(deviceBySerial(s.getAsString()).id, acc.id, "1");
                }
            }
        }
    }

    /** Reads the seed from -Dstub.seed=FILE, else from stubserver/seed.json on the class path. */
    public static Store load() throws IOException {
        String file = System.getProperty("stub.seed");
        try (InputStream in = file != null ? Files.newInputStream(Path.of(file))
                : Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IOException("stubserver/seed.json is not on the class path");
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    public static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    public LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    public synchronized Account newAccount(String type, String name, String mob, String countryCode, String pass) {
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        a.type = type;
        a.name = name;
        a.mob = mob;
        a.countryCode = countryCode;
        a.pass = pass;
        a.validity = now();
        accounts.put(a.id, a);
        return a;
    }

    /** Adds a verified device with its serial and validity; for tests. */
    public synchronized Account addDevice(String serial, String name, String hospName, String mob, String pass, int validDays) {
        Account a = newAccount("S", name, mob, "91", pass);
        a.serial = serial;
        a.hospName = hospName;
        a.deviceType = "MC";
        a.verified = "Y";
        a.validity = now().plusDays(validDays);
        return a;
    }

    /** Adds a verified viewer; for tests. */
    public synchronized Account addViewer(String name, String mob, String pass) {
        Account a = newAccount("M", name, mob, "91", pass);
        a.verified = "Y";
        return a;
    }

    public synchronized Account account(String id) {
        return id == null ? null : accounts.get(id);
    }

    public synchronized Account deviceBySerial(String serial) {
        for (Account a : accounts.values()) {
            if (a.type.equals("S") && a.serial.equals(serial)) return a;
        }
        return null;
    }

    public synchronized Account byMob(String mob, String type) {
        for (Account a : accounts.values()) {
            if (a.mob.equals(mob) && (type == null || a.type.equals(type))) return a;
        }
        return null;
    }

    /** A fresh 4-digit OTP for the account, kept as its current and as the last one sent. */
    public synchronized String newOtp(Account a) {
        a.otp = String.format("%04d", random.nextInt(10000));
        lastOtp = a.otp;
        return a.otp;
    }

    public synchronized String lastOtp() {
        return lastOtp;
    }

    public synchronized void permit(String cid, String uid, String monitors) {
        permissions.computeIfAbsent(cid, k -> new LinkedHashMap<>()).put(uid, monitors);
    }

    /** True when the viewer may see the device (a permission other than "0"). */
    public synchronized boolean mayView(String uid, String cid) {
        String m = permissions.getOrDefault(cid, Map.of()).get(uid);
        return m != null && !m.equals("0");
    }

    public synchronized List<Account> devicesOf(String uid) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.type.equals("S") && mayView(uid, a.id)) list.add(a);
        }
        return list;
    }

    /** Time left until the device's validity, never negative. */
    public synchronized Duration left(Account device) {
        Duration d = Duration.between(now(), device.validity);
        return d.isNegative() ? Duration.ZERO : d;
    }

    public synchronized String nextOrderId() {
        return "ORD" + (1000 + orders.size() + 1);
    }

    public synchronized void putTrendPage(String serial, int monitor, int page, byte[] data) {
        trendPages.put(serial + "/" + monitor + "/" + page, data);
    }

    public synchronized byte[] trendPage(String serial, int monitor, int page) {
        return trendPages.get(serial + "/" + monitor + "/" + page);
    }

    public JsonArray countries() {
        return seed.getAsJsonArray("countries");
    }

    public int randomInt(int bound) {
        return random.nextInt(bound);
    }
}
