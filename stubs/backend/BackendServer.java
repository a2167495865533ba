// Stand-in for the app's backend web service (the real server is not available here): a small
// HTTP server on the JDK's com.sun.net.httpserver that answers every call of Appservice, keeping
// users, task work, withdrawals and help questions in memory. Task totals come from tasks.txt and
// notices from notifications.txt, both read from the classpath beside this class.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** The account the app signs in to the sign-in service with. */
    static final String APPLICATION_GMAIL = "app@example.com";
    /** Daily ad click limit given to every user. */
    static final int MAX_CLICK = 20;
    /** Credited to the referrer once, when a user who joined under them is added. */
    static final BigDecimal REFERRAL_EARNING = new BigDecimal("10");

    private static final List<String> USER_PATHS = Arrays.asList("/Weekly/AddUser", "/Android/getUserBalance",
            "/Android/UnderJoining", "/Android/WalletWithdrawal", "/Android/withdrawalData", "/Help_Support/add",
            "/Help_Support/report", "/Weekly/PendingWorkTask", "/Weekly/NiceWork");

    private static final List<User> users = new ArrayList<>();
    private static final Map<String, Task> tasks = loadTasks();
    private static final List<String> notifications = readLines("/backend/notifications.txt");
    private static HttpServer server;

    static class Task {
        /** Total views, clicks and installs. */
        int[] totals = new int[3];
        BigDecimal earning;
    }

    static class User {
        String uniqueId, name, mobileNo, password, referralCode, gcmId, lastTask;
        User referrer;
        boolean referralCredited;
        /** Views, clicks and installs done, per task number. */
        Map<String, int[]> done = new HashMap<>();
        BigDecimal earning = BigDecimal.ZERO, referralEarning = BigDecimal.ZERO, wallet = BigDecimal.ZERO;
        List<JsonObject> withdrawals = new ArrayList<>();
        List<String> questions = new ArrayList<>();
    }

    /** Starts the server on 127.0.0.1 (0 = a free port) and returns the port; a second call returns the running port. */
    public static synchronized int start(int port) {
        if (server == null) {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                s.createContext("/", BackendServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-server");
                    t.setDaemon(true);
                    return t;
                }));
                // The server's dispatcher thread takes its daemon status from the thread that starts it.
                Thread starter = new Thread(s::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                server = s;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/");
        Thread.currentThread().join();
    }

    /** The gcm_id last sent by the user with this mobile number, or null if there is no such user. */
    public static String gcmIdOf(String mobileNo) {
        synchronized (users) {
            User user = userByMobile(mobileNo);
            return user == null ? null : user.gcmId;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String form = exchange.getRequestURI().getRawQuery();
            if (exchange.getRequestMethod().equals("POST")) {
                form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonObject answer;
            synchronized (users) {
                answer = answer(path, parseForm(form));
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static JsonObject answer(String path, Map<String, String> form) {
        if (path.equals("/Android/register")) {
            return register(form);
        } else if (path.equals("/Android/authentication")) {
            return authentication(form);
        } else if (path.equals("/Android/userNotification")) {
            return notificationList();
        } else if (!USER_PATHS.contains(path)) {
            return null;
        }
        User user = userById(form.get("user_unique_id"));
        if (user == null) {
            return refusal("User not found");
        }
        switch (path) {
            case "/Weekly/AddUser":
                return addUser(user);
            case "/Android/getUserBalance":
                return balance(user);
            case "/Android/UnderJoining":
                return underJoining(user);
            case "/Android/WalletWithdrawal":
                return withdrawal(user, form);
            case "/Android/withdrawalData":
                return withdrawalHistory(user);
            case "/Help_Support/add":
                user.questions.add(value(form, "description"));
                return ok("Request sent");
            case "/Help_Support/report":
                return helpHistory(user);
            case "/Weekly/PendingWorkTask":
                return pendingWork(user, value(form, "task_name"));
            default:
                return niceWork(user);
        }
    }

    private static JsonObject register(Map<String, String> form) {
        if (userByMobile(value(form, "mobile_no")) != null) {
            return refusal("Mobile number already registered");
        }
        int number = users.size() + 1;
        User user = new User();
        user.uniqueId = "U" + number;
        user.referralCode = "REF" + (1000 + number);
        user.name = value(form, "user_name");
        user.mobileNo = value(form, "mobile_no");
        user.password = value(form, "user_password");
        user.gcmId = value(form, "gcm_id");
        for (User other : users) {
            if (other.referralCode.equals(value(form, "referral"))) {
                user.referrer = other;
            }
        }
        users.add(user);
        return login(user);
    }

    private static JsonObject authentication(Map<String, String> form) {
        User user = userByMobile(value(form, "mobile_no"));
        if (user == null || !user.password.equals(value(form, "user_password"))) {
            return refusal("Invalid mobile number or password");
        }
        user.gcmId = value(form, "gcm_id");
        return login(user);
    }

    private static JsonObject login(User user) {
        JsonObject data = new JsonObject();
        data.addProperty("unique_id", user.uniqueId);
        data.addProperty("refrell_code", user.referralCode);
        data.addProperty("mobile_no", user.mobileNo);
        JsonObject answer = ok("Login successful");
        answer.add("data", data);
        answer.addProperty("applicationgmail", APPLICATION_GMAIL);
        answer.addProperty("block_status", false);
        answer.addProperty("max_click", MAX_CLICK);
        answer.addProperty("gcm_id", user.gcmId);
        return answer;
    }

    private static JsonObject notificationList() {
        JsonArray list = new JsonArray();
        for (String notification : notifications) {
            JsonObject item = new JsonObject();
            item.addProperty("notification", notification);
            list.add(item);
        }
        JsonObject answer = flag("true");
        answer.add("getNotificationList", list);
        return answer;
    }

    private static JsonObject addUser(User user) {
        if (user.referrer == null || user.referralCredited) {
            return ok("User added");
        }
        user.referralCredited = true;
        user.referrer.referralEarning = user.referrer.referralEarning.add(REFERRAL_EARNING);
        return ok("Referral earning credited");
    }

    private static JsonObject balance(User user) {
        JsonObject answer = flag("true");
        answer.addProperty("earning", amount(user.earning));
        answer.addProperty("referral_earning", amount(user.referralEarning));
        answer.addProperty("wallet", amount(user.wallet));
        answer.addProperty("main_balance", amount(mainBalance(user)));
        answer.addProperty("block_status", false);
        answer.addProperty("max_click", MAX_CLICK);
        return answer;
    }

    private static JsonObject underJoining(User user) {
        JsonArray list = new JsonArray();
        for (User joined : users) {
            if (joined.referrer == user) {
                JsonObject item = new JsonObject();
                item.addProperty("user_name", joined.name);
                item.addProperty("user_count", String.valueOf(joinedUnder(joined)));
                list.add(item);
            }
        }
        JsonObject answer = flag("true");
        answer.add("getGroupList", list);
        return answer;
    }

    private static JsonObject withdrawal(User user, Map<String, String> form) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(value(form, "amount").trim());
        } catch (NumberFormatException e) {
            return refusal("Invalid amount");
        }
        if (amount.signum() <= 0) {
            return refusal("Invalid amount");
        }
        if (amount.compareTo(mainBalance(user)) > 0) {
            return refusal("Insufficient balance");
        }
        JsonObject item = new JsonObject();
        item.addProperty("mobile_no", value(form, "mobile_no"));
        item.addProperty("amount", amount(amount));
        item.addProperty("date", LocalDate.now().toString());
        item.addProperty("status", "Pending");
        user.withdrawals.add(item);
        user.wallet = user.wallet.add(amount);
        return ok("Withdrawal request sent");
    }

    private static JsonObject withdrawalHistory(User user) {
        JsonArray list = new JsonArray();
        for (JsonObject item : user.withdrawals) {
            list.add(item);
        }
        JsonObject answer = flag("true");
        answer.add("getWithdrawalHistory", list);
        return answer;
    }

    private static JsonObject helpHistory(User user) {
        JsonArray list = new JsonArray();
        for (String question : user.questions) {
            JsonObject item = new JsonObject();
            item.addProperty("q", question);
            item.addProperty("a", "");
            list.add(item);
        }
        JsonObject answer = flag("true");
        answer.add("getHelpHistory", list);
        return answer;
    }

    private static JsonObject pendingWork(User user, String taskName) {
        Task task = tasks.get(taskName);
        if (task == null) {
            return refusal("Task not found");
        }
        user.lastTask = taskName;
        int[] done = doneOn(user, taskName);
        JsonObject answer = flag("true");
        answer.addProperty("impression", String.valueOf(task.totals[0] - done[0]));
        answer.addProperty("click", String.valueOf(task.totals[1] - done[1]));
        answer.addProperty("download", String.valueOf(task.totals[2] - done[2]));
        answer.addProperty("total_impression", String.valueOf(task.totals[0]));
        answer.addProperty("total_click", String.valueOf(task.totals[1]));
        answer.addProperty("total_download", String.valueOf(task.totals[2]));
        return answer;
    }

    private static JsonObject niceWork(User user) {
        if (user.lastTask == null) {
            return refusal("No task selected");
        }
        Task task = tasks.get(user.lastTask);
        int[] done = doneOn(user, user.lastTask);
        for (int i = 0; i < 3; i++) {
            if (done[i] < task.totals[i]) {
                done[i]++;
                user.earning = user.earning.add(task.earning);
                return ok("Nice work");
            }
        }
        return refusal("Task already completed");
    }

    private static int[] doneOn(User user, String taskName) {
        int[] done = user.done.get(taskName);
        if (done == null) {
            done = new int[3];
            user.done.put(taskName, done);
        }
        return done;
    }

    private static int joinedUnder(User user) {
        int count = 0;
        for (User other : users) {
            if (other.referrer == user) {
                count++;
            }
        }
        return count;
    }

    private static BigDecimal mainBalance(User user) {
        return user.earning.add(user.referralEarning).subtract(user.wallet);
    }

    private static User userById(String uniqueId) {
        for (User user : users) {
            if (user.uniqueId.equals(uniqueId)) {
                return user;
            }
        }
        return null;
    }

    private static User userByMobile(String mobileNo) {
        for (User user : users) {
            if (user.mobileNo.equals(mobileNo)) {
                return user;
            }
        }
        return null;
    }

    private static String amount(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    private static JsonObject flag(String flag) {
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", flag);
        return answer;
    }

    private static JsonObject ok(String message) {
        JsonObject answer = flag("true");
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject refusal(String message) {
        JsonObject answer = flag("false");
        answer.addProperty("message", message);
        return answer;
    }

    private static String value(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static Map<String, Task> loadTasks() {
        Map<String, Task> loaded = new HashMap<>();
        for (String line : readLines("/backend/tasks.txt")) {
            String[] parts = line.trim().split("\\s+");
            Task task = new Task();
            for (int i = 0; i < 3; i++) {
                task.totals[i] = Integer.parseInt(parts[i + 1]);
            }
            task.earning = new BigDecimal(parts[4]);
            loaded.put(parts[0], task);
        }
        return loaded;
    }

    /** The lines of a classpath resource, without blank lines and lines starting with '#'. */
    private static List<String> readLines(String resource) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream(resource), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    lines.add(line.trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lines;
    }
}
