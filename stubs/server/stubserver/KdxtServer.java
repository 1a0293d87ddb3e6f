// Stands in for the kdxt app's own HTTP server (GET <base>/<controller>/Index?..., Gson-style JSON answers); JDK only, state in memory.
// By hand: java stubs/server/stubserver/KdxtServer.java [port]   (default 8080; new accounts' balance: -Dkdxt.server.startMoney=N)
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class KdxtServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-ddHHmmss");
    // FormDetailFromServerModel's fields (all Strings), in its order
    private static final String[] FIELDS = {"CustomProperties", "Id", "AppointmentTime", "CreateTime", "Distance4User",
            "Distance4way", "EndPosition", "Jingdu4EP", "Jingdu4SP", "Name", "Name4Fahuo", "Name4Shouhuo", "OrderID",
            "PhoneNumFahuo", "PhoneNumShouhuo", "Price", "PriceTotal", "State4want", "StarPosition", "UserID", "Weidu4EP",
            "Weidu4SP", "Weight", "Detail", "FormType", "GetFormUserName"};
    // formSubmit: model field, request parameter, value when the parameter is absent
    private static final String[] SUBMIT = {"Name", "name", "", "Weight", "weight", "0", "Price", "valuePirece", "0",
            "StarPosition", "fahuoCityName", "", "EndPosition", "shouhuoCityName", "", "PhoneNumFahuo", "phoneNumFahuo", "",
            "PhoneNumShouhuo", "phoneNumShouhuo", "", "Name4Fahuo", "name4Fahuo", "", "Name4Shouhuo", "name4Shouhuo", "",
            "Detail", "detailInfo", "", "Distance4way", "distance4way", "0", "Distance4User", "distance4user", "0",
            "Jingdu4SP", "fahuoJingdu", "0", "Weidu4SP", "fahuoWeidu", "0", "Jingdu4EP", "quhuoJingdu", "0",
            "Weidu4EP", "quhuoWeidu", "0", "FormType", "formType", "0", "UserID", "userName", ""};

    private static class Account { String pass; int money, credit = 100; LocalDate drewOn; }

    private final int requestedPort;
    private HttpServer server;
    private volatile Clock clock = Clock.systemDefaultZone();
    private final Map<String, Account> users = new HashMap<>();
    private final Map<Integer, Map<String, String>> orders = new LinkedHashMap<>();
    private final List<String[]> feedback = new ArrayList<>();
    private int nextId = 1;

    public KdxtServer(int port) { requestedPort = port; }

    public KdxtServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        } catch (IOException e) { throw new UncheckedIOException(e); }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() { return server == null ? requestedPort : server.getAddress().getPort(); }

    public void stop() { if (server != null) server.stop(0); }

    public void setClock(Clock clock) { this.clock = clock; }

    public static void main(String[] args) {
        KdxtServer s = new KdxtServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("kdxt server stand-in listening on http://127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String body = answer(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
            if (body == null) { ex.sendResponseHeaders(404, -1); return; }
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(b); }
        } finally { ex.close(); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) q.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; } // some values arrive unencoded
    }

    private static Integer num(String s) {
        try { return Integer.valueOf(s.trim()); } catch (Exception e) { return null; }
    }

    private synchronized String answer(String path, Map<String, String> q) {
        expire();
        final String user = q.containsKey("userName") ? q.get("userName") : "";
        String phone = q.containsKey("phoneNum") ? q.get("phoneNum") : "";
        Account acc = users.get(q.containsKey("phoneNum") ? phone : user);
        switch (path) {
            case "/register/Index":
                if (acc != null) return json("isRegister", 1);
                acc = new Account();
                acc.pass = q.containsKey("passward") ? q.get("passward") : "";
                acc.money = Integer.getInteger("kdxt.server.startMoney", 0);
                users.put(phone, acc);
                return json("isRegister", 0);
            case "/userLogin/Index":
                if (acc == null) return json("state4Login", -1);
                if (!acc.pass.equals(q.get("passward"))) return json("state4Login", 0);
                return json("Name", phone, "Passward", acc.pass, "Money", acc.money, "Credit", acc.credit, "state4Login", 1);
            case "/getRemainMoney/Index":
                return json("remainMoney", acc == null ? -1 : acc.money);
            case "/recharge/Index": {
                Integer n = num(q.get("moneyNum"));
                if (acc == null || n == null || n <= 0) return json("remainMoney", -1);
                return json("remainMoney", acc.money += n);
            }
            case "/formSubmit/Index": return json("isRegister", submit(acc, q));
            case "/formList/Index": return list(o -> "0".equals(o.get("State4want")));
            case "/wodeFormList/Index": return list(o -> user.equals(o.get("UserID")));
            case "/wodeJiedan/Index": return list(o -> user.equals(o.get("GetFormUserName")));
            case "/wodeHistory/Index":
                return list(o -> (user.equals(o.get("UserID")) || user.equals(o.get("GetFormUserName")))
                        && Arrays.asList("2", "-1", "-2").contains(o.get("State4want")));
            case "/feedback/Index":
                feedback.add(new String[]{user, q.get("feedbackMsg")});
                return json("isGetFromServer", 1);
            case "/withdrawDepoist/GetPhoneWithdrawRequest": {
                LocalDate today = LocalDate.now(clock);
                if (acc != null && today.equals(acc.drewOn)) return json("isOneTimeDay", 0, "isSuccessed", 0);
                Integer n = num(q.get("moneyNum"));
                boolean ok = acc != null && n != null && n > 0 && n <= acc.money;
                if (ok) { acc.money -= n; acc.drewOn = today; }
                return json("isOneTimeDay", 1, "isSuccessed", ok ? 1 : 0);
            }
        }
        Map<String, String> o = orders.get(num(q.containsKey("formID") ? q.get("formID") : String.valueOf(q.get("formId"))));
        String state = o == null ? "" : o.get("State4want");
        switch (path) {
            case "/getForm/Index":
                if (o == null || user.isEmpty()) return json("isRegister", 0);
                if (user.equals(o.get("UserID"))) return json("isRegister", -1);
                if (!state.equals("0")) return json("isRegister", 0);
                o.put("State4want", "1");
                o.put("GetFormUserName", user);
                return json("isRegister", 1);
            case "/gettedForm/Index":
                if (!state.equals("1")) return json("isRegister", 0);
                o.put("State4want", "2");
                credit(o.get("GetFormUserName"), o);
                return json("isRegister", 1);
            case "/cancelForm/Index":
                if (!state.equals("0") && !state.equals("1")) return json("isRegister", 0);
                o.put("State4want", "-2");
                credit(o.get("UserID"), o);
                return json("isRegister", 1);
            case "/deleteForm/Index":
                return json("isRegister", o != null && orders.values().remove(o) ? 1 : 0);
            default: return null;
        }
    }

    private int submit(Account acc, Map<String, String> q) {
        Integer price = num(q.get("priceToatial"));
        if (acc == null || price == null || price < 0 || acc.money < price) return 0;
        acc.money -= price;
        Map<String, String> o = new HashMap<>();
        for (int i = 0; i < SUBMIT.length; i += 3) o.put(SUBMIT[i], q.containsKey(SUBMIT[i + 1]) ? q.get(SUBMIT[i + 1]) : SUBMIT[i + 2]);
        String id = String.valueOf(nextId++), now = LocalDateTime.now(clock).format(TIME);
        o.put("Id", id);
        o.put("OrderID", id);
        o.put("CustomProperties", "");
        o.put("GetFormUserName", "");
        o.put("State4want", "0");
        o.put("PriceTotal", String.valueOf(price));
        o.put("CreateTime", now);
        o.put("AppointmentTime", q.containsKey("time") ? q.get("time").replace(" ", "") : now); // "yyyy-MM-dd HHmmss" -> "yyyy-MM-ddHHmmss"
        orders.put(nextId - 1, o);
        return 1;
    }

    private void credit(String name, Map<String, String> o) {
        Account a = users.get(name);
        if (a != null) a.money += Integer.parseInt(o.get("PriceTotal"));
    }

    // open orders past their appointment: -2 if nobody accepted, -1 if accepted but not done
    private void expire() {
        LocalDateTime now = LocalDateTime.now(clock);
        for (Map<String, String> o : orders.values()) {
            String st = o.get("State4want");
            if (!st.equals("0") && !st.equals("1")) continue;
            try {
                if (LocalDateTime.parse(o.get("AppointmentTime"), TIME).isBefore(now)) o.put("State4want", st.equals("0") ? "-2" : "-1");
            } catch (RuntimeException unparsable) { /* never expires */ }
        }
    }

    private String list(Predicate<Map<String, String>> p) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> o : orders.values()) {
            if (!p.test(o)) continue;
            Object[] kv = new Object[FIELDS.length * 2];
            for (int i = 0; i < FIELDS.length; i++) { kv[2 * i] = FIELDS[i]; kv[2 * i + 1] = o.get(FIELDS[i]); }
            sb.append(sb.length() > 1 ? "," : "").append(json(kv));
        }
        return sb.length() > 1 ? sb.append(']').toString() : "[null]";
    }

    private static String json(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i > 0 ? "," : "").append(str(kv[i])).append(':');
            sb.append(kv[i + 1] instanceof Integer ? kv[i + 1].toString() : str(kv[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String str(Object v) {
        if (v == null) return "null";
        StringBuilder sb = new StringBuilder("\"");
        for (char c : v.toString().toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
