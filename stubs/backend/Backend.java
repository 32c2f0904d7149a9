/* Stand-in for the app's backend (a game's server): the calls of ../shared/NOTES.md on localhost:5000, users in memory. */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Backend {
    public static final Map<Integer, JSONObject> users = new HashMap<>();
    public static final List<String> payouts = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        Start();
    }

    public static void Start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 5000), 0);
        server.createContext("/", Backend::Handle);
        server.start();
    }

    private static void Handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            answer = Answer(exchange.getRequestURI().getPath(), new JSONObject(new String(exchange.getRequestBody().readAllBytes())));
        } catch (JSONException | IllegalStateException e) {
            status = 403;
            answer = e.getMessage();
        }
        exchange.sendResponseHeaders(status, answer.getBytes().length);
        exchange.getResponseBody().write(answer.getBytes());
        exchange.close();
    }

    private static synchronized String Answer(String path, JSONObject body) throws JSONException {
        JSONObject user = users.get(body.getInt("ID"));
        boolean known = user != null && user.getString("API_Key").equals(body.getString("API_Key"));
        if (path.equals("/User/GetUser")) {
            if (!known) {
                user = new JSONObject().put("ID", users.size() + 1).put("API_Key", UUID.randomUUID().toString())
                        .put("Diamonds", 0).put("Scratches", 5);
                users.put(user.getInt("ID"), user);
            }
            return user.toString();
        }
        if (known && path.equals("/Withdraw/Paypal")) {
            payouts.add(body.getString("PaypalMail") + " " + user.getInt("Diamonds"));
            return user.put("Diamonds", 0).toString();
        }
        if (!known || !path.equals("/Scratch/StartScratching") || user.getInt("Scratches") <= 0) {
            throw new IllegalStateException("wrong key, no such call or no scratch left");
        }
        Random random = new Random();
        JSONObject slots = new JSONObject().put("slot1", 1 + random.nextInt(100))
                .put("slot2", 1 + random.nextInt(100)).put("slot3", 1 + random.nextInt(100));
        user.put("Diamonds", user.getInt("Diamonds") + slots.getInt("slot1") + slots.getInt("slot2") + slots.getInt("slot3"));
        user.put("Scratches", user.getInt("Scratches") - 1);
        return slots.toString();
    }
}
