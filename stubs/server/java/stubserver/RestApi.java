package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import stubserver.Store.Account;
import stubserver.Store.Order;

/**
 * The REST half of the server stand-in: https://<domain>/single-room-chat/rest/<path>, multipart
 * form fields in, JSON out (the disclaimer is HTML). Every reply is computed from the Store.
 * Status is a JSON number; every other value is a JSON string, as the app reads them with getString.
 */
public class RestApi implements HttpHandler {
    public static final String PREFIX = "/single-room-chat/rest/";
    private final Store store;
    private final LiveRelay relay;

    public RestApi(Store store, LiveRelay relay) {
        this.store = store;
        this.relay = relay;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        path = path.startsWith(PREFIX) ? path.substring(PREFIX.length()).replaceAll("/$", "") : "";
        Map<String, String> f = form(ex);
        Object reply;
        synchronized (store) {
            reply = route(path, f);
        }
        int code = reply == null ? 404 : 200;
        if (reply == null) reply = fail("unknown path " + ex.getRequestURI().getPath());
        String type = reply instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply for one path, or null when the path is not served. */
    Object route(String path, Map<String, String> f) {
        switch (path) {
            case "disclaimer": return store.settings.get("disclaimer").getAsString();
            case "location/fetch_country": return countries();
            case "location/fetch_state": return states(f.get("country_id"));
            case "location/fetch_city": return cities(f.get("state_id"));
            case "user/fetch_user_type": return userTypes();
            case "user/register_user": return registerUser(f);
            case "user/register_hsp": return registerDevice(f);
            case "user/login": return login(f.get("user_num"), f.get("pass"), true);
            case "user/login_without_pass": return login(f.get("user_num"), null, false);
            case "extra/check_device_register": return checkDevice(f.get("device_serial"));
            case "otp/resend_otp_device": return resendDevice(f.get("device_serial"));
            case "otp/resend_otp": return resendViewer(f.get("mob"));
            case "extra/resend_otp": return resend(f.get("mob"), f.get("login_type"));
            case "otp/change_user_mob": return changeMob(store.account(f.get("uid")), "M", f);
            case "otp/change_cms_mob": return changeMob(store.deviceBySerial(f.get("device_serial")), "S", f);
            case "user/verify_mob": return verify(f.get("uid"), f.get("value"));
            case "user/update_pass": return updatePass(f.get("uid"), f.get("new_pass"));
            case "user/fetch_cms_users": return cmsUsers(f.get("uid"));
            case "user/search_mob": return searchMob(f.get("mob"));
            case "user/fetch_mob_users": return mobUsers(f.get("admin_id"));
            case "user/update_permissions": return updatePermission(f.get("admin_id"), f.get("uid"), f.get("monitors"));
            case "user/del_permissions": return deletePermission(f.get("admin_id"), f.get("uid"));
            case "package/fetch_pack_info": return packInfo();
            case "package/current_package": return currentPackage(f.get("serial"));
            case "package/cal_net_amount": return netAmount(f);
            case "package/calc_addon_order": return addOnAmount(f.get("new_app_users"), f.get("serial"));
            case "package/place_new_order": return placeNewOrder(f);
            case "package/place_addon_order": return placeAddOnOrder(f);
            case "package/order_history": return orderHistory(f.get("user_id"));
            case "package/cancel_order": return cancelOrder(f.get("order_id"));
            case "package/new_request_grace": return grace(f.get("device_serial"));
            case "token/add_token": return addToken(f.get("uid"), f.get("token"));
            case "version/get_last_version": return version(f.get("os_type"));
            case "trend/fetch_trend": return trendPage(f);
            default: return null;
        }
    }

    // ---- places and types ----

    JsonArray countries() {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.countries()) {
            JsonObject c = e.getAsJsonObject();
            list.add(ok("country_id", text(c, "id"), "country_name", text(c, "name"),
                    "phone_code", text(c, "phone_code"), "domain_name", store.settings.get("domain").getAsString()));
        }
        return list.isEmpty() ? failArray("No countries") : list;
    }

    JsonArray states(String countryId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.countries()) {
            if (!text(e.getAsJsonObject(), "id").equals(countryId)) continue;
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("states")) {
                list.add(ok("state_id", text(s.getAsJsonObject(), "id"), "state_name", text(s.getAsJsonObject(), "name")));
            }
        }
        return list.isEmpty() ? failArray("No states found") : list;
    }

    JsonArray cities(String stateId) {
        JsonArray list = new JsonArray();
        for (JsonElement c : store.countries()) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("states")) {
                if (!text(s.getAsJsonObject(), "id").equals(stateId)) continue;
                for (JsonElement t : s.getAsJsonObject().getAsJsonArray("cities")) {
                    list.add(ok("city_id", text(t.getAsJsonObject(), "id"), "city_name", text(t.getAsJsonObject(), "name")));
                }
            }
        }
        return list.isEmpty() ? failArray("No cities found") : list;
    }

    JsonArray userTypes() {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("user_types")) {
            list.add(ok("type_id", text(e.getAsJsonObject(), "id"), "user_type", text(e.getAsJsonObject(), "name")));
        }
        return list.isEmpty() ? failArray("No user types") : list;
    }

    // ---- accounts, OTPs, login ----

    JsonObject registerUser(Map<String, String> f) {
        String mob = f.get("mob");
        if (!mob.matches("\\d{10}")) return ok("otp", "error", "msg", "Wrong Mobile Number");
        if (f.get("name").isEmpty() || f.get("pass").isEmpty()) return fail("Name and password are required");
        if (store.byMob(mob, "M") != null) return fail("Mobile number already registered");
        Account a = store.newAccount("M", f.get("name"), mob, f.get("country_code"), f.get("pass"));
        a.email = f.get("email");
        a.userType = f.get("u_type").isEmpty() ? f.get("u_type_oth") : f.get("u_type");
        a.city = f.get("city");
        a.state = f.get("state");
        a.country = f.get("country");
        return ok("mob", a.mob, "uuid", a.id, "login_type", a.type, "otp", store.newOtp(a),
                "msg", "Registered, OTP sent to +" + a.countryCode + " " + a.mob, "mob_verified", a.verified);
    }

    JsonObject registerDevice(Map<String, String> f) {
        String serial = f.get("serial");
        if (!serial.matches("\\d+")) return fail("Invalid device serial");
        if (store.deviceBySerial(serial) != null) return fail("Device already registered");
        if (!f.get("tel").matches("\\d{10}")) return fail("Invalid mobile number");
        if (f.get("pass").isEmpty()) return fail("Password is required");
        Account a = store.newAccount("S", f.get("name"), f.get("tel"), f.get("country_code"), f.get("pass"));
        a.serial = serial;
        a.hospName = f.get("hsp_name");
        a.deviceType = f.get("device_type").isEmpty() ? "MC" : f.get("device_type");
        a.userType = f.get("user_type");
        a.email = f.get("email");
        a.city = f.get("city");
        a.state = f.get("state");
        a.country = f.get("country");
        return ok("mob", a.mob, "device_serial", a.serial, "cid", a.id, "login_type", a.type,
                "msg", "Device registered, OTP sent to +" + a.countryCode + " " + a.mob,
                "otp", store.newOtp(a), "aid", a.id, "mob_verified", a.verified);
    }

    /** user/login (checks the password; a device may give its serial or number) and login_without_pass (serial only). */
    JsonObject login(String userNum, String pass, boolean withPass) {
        Account a = store.deviceBySerial(userNum);
        if (a == null && withPass) a = store.byMob(userNum, null);
        if (a == null) return fail(withPass ? "Number not registered" : "device not found");
        if (withPass && !a.pass.equals(pass)) return fail("Wrong password");
        if (a.type.equals("M")) {
            return ok("login_type", "M", "mob_verified", a.verified, "mob", a.mob, "uuid", a.id,
                    "msg", "Welcome " + a.name, "country_code", a.countryCode);
        }
        return ok("login_type", "S", "is_homecare", a.homeCare, "mob_verified", a.verified, "mob", a.mob,
                "device_serial", a.serial, "uuid", a.id, "msg", "Welcome " + a.name, "country_code", a.countryCode);
    }

    JsonObject checkDevice(String serial) {
        Account d = store.deviceBySerial(serial);
        if (d == null) return fail("device not found");
        Duration left = store.left(d);
        return ok("days_left", left.toDays(), "hour_left", left.toHoursPart(), "minute_left", left.toMinutesPart(),
                "second_left", left.toSecondsPart(), "app_validity", d.validity.format(Store.DATE),
                "device_serial", d.serial, "is_homecare", d.homeCare);
    }

    JsonObject resendDevice(String serial) {
        Account d = store.deviceBySerial(serial);
        if (d == null) return fail("device not found");
        return ok("otp", store.newOtp(d), "uid", d.id, "country_code", d.countryCode, "mob", d.mob);
    }

    JsonObject resendViewer(String mob) {
        Account a = store.byMob(mob, "M");
        if (a == null) return fail("Mobile number not registered");
        return ok("otp", store.newOtp(a), "uid", a.id, "country_code", a.countryCode, "mob", a.mob);
    }

    JsonObject resend(String mob, String loginType) {
        Account a = store.byMob(mob, loginType.isEmpty() ? null : loginType);
        if (a == null) return fail("Mobile number not registered");
        return ok("otp", store.newOtp(a), "msg", "OTP sent to +" + a.countryCode + " " + a.mob);
    }

    JsonObject changeMob(Account a, String type, Map<String, String> f) {
        String mob = f.get("mob");
        if (a == null || !a.type.equals(type)) return fail("Account not found");
        if (!mob.matches("\\d{10}")) return fail("Invalid mobile number");
        Account other = store.byMob(mob, type);
        if (type.equals("M") && other != null && other != a) return fail("Mobile number already registered");
        a.mob = mob;
        if (!f.get("country_code").isEmpty()) a.countryCode = f.get("country_code");
        a.verified = "N";
        return ok("otp", store.newOtp(a), "msg", "OTP sent to +" + a.countryCode + " " + a.mob);
    }

    JsonObject verify(String uid, String value) {
        Account a = store.account(uid);
        if (a == null) return fail("Account not found");
        a.verified = value.equals("Y") ? "Y" : "N";
        return ok("mob_verified", a.verified, "msg", "Mobile number verified");
    }

    JsonObject updatePass(String uid, String newPass) {
        Account a = store.account(uid);
        if (a == null) return fail("Account not found");
        if (newPass.isEmpty()) return fail("Password is required");
        a.pass = newPass;
        return ok("msg", "Password changed");
    }

    // ---- who may see what ----

    JsonArray cmsUsers(String uid) {
        if (store.account(uid) == null) return failArray("User not found");
        JsonArray list = new JsonArray();
        for (Account d : store.devicesOf(uid)) {
            list.add(ok("hosp_name", d.hospName, "mob", d.mob, "cid", d.id, "device_serial", d.serial,
                    "name", d.name, "device_type", d.deviceType));
        }
        return list.isEmpty() ? failArray("Access denied! Contact your CMS/Device admin. Try again") : list;
    }

    JsonObject searchMob(String mob) {
        Account a = store.byMob(mob, "M");
        if (a == null) {
            return fail(store.byMob(mob, "S") != null ? "This number belongs to a device, not a remote viewer" : "No remote viewer with this number");
        }
        return ok("mob", a.mob, "uuid", a.id, "name", a.name, "email", a.email, "user_type", a.userType);
    }

    JsonArray mobUsers(String adminId) {
        JsonArray list = new JsonArray();
        store.permissions.getOrDefault(adminId, Map.of()).forEach((uid, monitors) -> {
            Account a = store.account(uid);
            list.add(ok("mob", a.mob, "uid", a.id, "name", a.name, "email", a.email, "user_type", a.userType,
                    "monitors", monitors, "device_type", a.type));
        });
        return list.isEmpty() ? failArray("No users added yet") : list;
    }

    JsonArray updatePermission(String adminId, String uid, String monitors) {
        Account admin = store.account(adminId);
        Account viewer = store.account(uid);
        if (admin == null || !admin.type.equals("S")) return failArray("Only a device account manages its users");
        if (viewer == null || !viewer.type.equals("M")) return failArray("Remote viewer not found");
        if (!monitors.equals("0") && !monitors.equals("1")) return failArray("Choose Allow or Restrict");
        store.permit(admin.id, viewer.id, monitors);
        return array(ok("msg", viewer.name + (monitors.equals("1") ? " may now view " : " may no longer view ") + admin.name));
    }

    JsonArray deletePermission(String adminId, String uid) {
        Map<String, String> users = store.permissions.get(adminId);
        if (users == null || users.remove(uid) == null) return failArray("User is not in your list");
        return array(ok("msg", "User removed"));
    }

    // ---- packages and orders ----

    JsonObject packInfo() {
        JsonObject p = store.seed.getAsJsonObject("packages");
        JsonArray users = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("app_users")) users.add(ok("app_users", e.getAsString()));
        JsonArray monitors = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("monitors")) {
            JsonObject m = e.getAsJsonObject();
            monitors.add(ok("monitor_slot", text(m, "slot"), "monitor_string", text(m, "string"), "monitor_value", text(m, "value")));
        }
        JsonArray times = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("times")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("time_string", text(t, "string"));
            o.addProperty("time_value", text(t, "days"));
            o.addProperty("status", 1);
            o.addProperty("slot", text(t, "slot"));
            o.addProperty("is_selected", false);
            times.add(o);
        }
        for (JsonElement e : users) e.getAsJsonObject().addProperty("status", "1");
        for (JsonElement e : monitors) e.getAsJsonObject().addProperty("status", "1");
        JsonObject reply = ok();
        reply.add("app_users_array", users);
        reply.add("current_pack_array", new JsonArray());
        reply.add("monitor_array", monitors);
        reply.add("time_array", times);
        return reply;
    }

    JsonArray currentPackage(String serial) {
        Account d = store.deviceBySerial(serial);
        if (d == null) return failArray("device not found");
        return array(ok("app_validity", d.validity.format(Store.DATE), "app_users", d.appUsers,
                "monitors", d.monitors, "paid_amount", d.paidAmount));
    }

    /** Rupees for users and monitors over days, at the seed's daily prices. */
    long price(int users, int monitors, long days) {
        return days * (users * store.settings.get("price_app_user_per_day").getAsLong()
                + monitors * store.settings.get("price_monitor_per_day").getAsLong());
    }

    JsonObject timeSlot(String slot) {
        for (JsonElement e : store.seed.getAsJsonObject("packages").getAsJsonArray("times")) {
            if (text(e.getAsJsonObject(), "slot").equals(slot)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Where a new package starts: the end of the device's validity, or now when that is past. */
    LocalDateTime packageStart(String serial) {
        Account d = store.deviceBySerial(serial);
        return d == null || d.validity.isBefore(store.now()) ? store.now() : d.validity;
    }

    JsonObject netAmount(Map<String, String> f) {
        JsonObject time = timeSlot(f.get("time_slot"));
        if (!f.get("app_users").matches("\\d+")) return fail("Choose the number of app users");
        if (time == null) return fail("Choose a time package");
        long days = time.get("days").getAsLong();
        return ok("net_amount", price(Integer.parseInt(f.get("app_users")), 1, days),
                "next_estimated_app_due", packageStart(f.get("device_serial")).plusDays(days).format(Store.DATE),
                "app_users", f.get("app_users"));
    }

    JsonObject addOnAmount(String newUsers, String serial) {
        Account d = store.deviceBySerial(serial);
        if (d == null) return fail("device not found");
        if (!newUsers.matches("\\d+")) return fail("Choose the number of app users");
        long days = (store.left(d).toHours() + 23) / 24;
        if (days == 0) return fail("The package has expired, renew it first");
        return ok("net_amount", price(Integer.parseInt(newUsers), 0, days), "existing_app_users", d.appUsers,
                "package_expiry", d.validity.format(Store.DATE));
    }

    JsonObject placeNewOrder(Map<String, String> f) {
        JsonObject net = netAmount(Map.of("app_users", f.get("app_users"), "time_slot", f.get("time_slot"),
                "device_serial", f.get("serial")));
        if (net.get("status").getAsInt() != 1) return net;
        Order o = order(f, "new", f.get("app_users"), net.get("net_amount").getAsString(), net.get("next_estimated_app_due").getAsString());
        o.monitors = f.get("monitor_val").isEmpty() ? "1" : f.get("monitor_val");
        o.days = text(timeSlot(f.get("time_slot")), "days");
        return ok("order_id", o.id, "msg", "Order " + o.id + " placed: pay Rs " + o.amount + " by " + o.paymentType);
    }

    JsonObject placeAddOnOrder(Map<String, String> f) {
        JsonObject net = addOnAmount(f.get("new_app_users"), f.get("serial"));
        if (net.get("status").getAsInt() != 1) return net;
        Order o = order(f, "addon", f.get("new_app_users"), net.get("net_amount").getAsString(), net.get("package_expiry").getAsString());
        o.monitors = "0";
        o.days = "0";
        return ok("order_id", o.id, "msg", "Order " + o.id + " placed: pay Rs " + o.amount + " by " + o.paymentType);
    }

    Order order(Map<String, String> f, String kind, String users, String amount, String due) {
        Order o = new Order();
        o.id = store.nextOrderId();
        o.uid = f.get("uid");
        o.serial = f.get("serial");
        o.kind = kind;
        o.date = store.now().format(Store.DATE);
        o.dueDate = due;
        o.appUsers = users;
        o.amount = amount;
        o.paymentType = f.get("payment_type");
        store.orders.add(o);
        return o;
    }

    JsonArray orderHistory(String uid) {
        JsonArray list = new JsonArray();
        for (Order o : store.orders) {
            if (!o.uid.equals(uid)) continue;
            list.add(ok("msg", "", "order_status", o.status, "order_date", o.date, "order_id", o.id,
                    "payment_type", o.paymentType, "estimated_due_date", o.dueDate, "app_users", o.appUsers,
                    "monitors", o.monitors, "time_days", o.days, "uid", o.uid, "payable_amount", o.amount));
        }
        return list.isEmpty() ? failArray("No orders yet") : list;
    }

    JsonObject cancelOrder(String orderId) {
        for (Order o : store.orders) {
            if (!o.id.equals(orderId)) continue;
            if (!o.status.equals("I")) return fail("Only an initiated order can be cancelled");
            o.status = "CD";
            return ok("msg", "Order " + o.id + " cancelled");
        }
        return fail("Order not found");
    }

    JsonObject grace(String serial) {
        Account d = store.deviceBySerial(serial);
        if (d == null) return fail("device not found");
        if (d.graceCount >= store.settings.get("grace_max").getAsInt()) return fail("Grace period already used");
        d.graceCount++;
        d.validity = packageStart(serial).plusDays(store.settings.get("grace_days").getAsInt());
        return ok("msg", "Grace period granted till " + d.validity.format(Store.DATE));
    }

    // ---- token, version, trends ----

    JsonObject addToken(String uid, String token) {
        Account a = store.account(uid);
        if (a == null) return fail("User not found");
        if (token.isEmpty()) return fail("Token is empty");
        a.token = token;
        return ok("msg", "Token saved");
    }

    JsonObject version(String osType) {
        if (!osType.equals("A")) return fail("No version for os type " + osType);
        JsonObject v = store.settings.getAsJsonObject("version");
        return ok("version_name", text(v, "name"), "version_code", text(v, "code"), "update_need", text(v, "priority"),
                "update_info", text(v, "info"), "logout_user", text(v, "logout"), "msg", "Latest version " + text(v, "name"));
    }

    /** trend/fetch_trend: a stored page, else asks the device for it when it is online. */
    JsonObject trendPage(Map<String, String> f) {
        String serial = f.get("device_serial");
        if (!f.get("page_no").matches("\\d+") || !f.get("monitor").matches("\\d+")) return fail("Invalid page or monitor");
        int monitor = Integer.parseInt(f.get("monitor"));
        int page = Integer.parseInt(f.get("page_no"));
        byte[] data = store.trendPage(serial, monitor, page);
        if (data == null) {
            Account d = store.deviceBySerial(serial);
            if (d != null && relay.requestTrendPage(d.id, monitor, page)) {
                return fail("Trend page " + page + " requested from the device, try again");
            }
            return fail("Trend page " + page + " is not available");
        }
        JsonArray trend = new JsonArray();
        for (byte b : data) trend.add(b & 0xFF);
        JsonObject reply = ok("msg", "Trend page " + page);
        reply.add("trend", trend);
        return reply;
    }

    // ---- JSON and form helpers ----

    static JsonObject ok(Object... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        for (int i = 0; i < kv.length; i += 2) o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonArray array(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    static JsonArray failArray(String msg) {
        return array(fail(msg));
    }

    static String text(JsonObject o, String key) {
        return Store.text(o, key);
    }

    /** The form fields of a multipart/form-data or url-encoded body; a field not sent reads as "". */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>() {
            @Override
            public String get(Object key) {
                return getOrDefault(key, "");
            }
        };
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b >= 0) {
            String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            for (String part : body.split(boundary)) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) continue;
                String value = part.substring(head + 4).replaceAll("\r\n$", "");
                fields.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        return fields;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
