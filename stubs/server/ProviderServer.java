/*
 * Serves a data folder over HTTP on 127.0.0.1. A request to /login parses the query's user and
 * password, checks them against the first matching name in accounts.json, and answers with JSON
 * holding a code and the current time. Other paths return that file's bytes, or 404 when it is
 * missing, resolves outside the folder, or is accounts.json.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the provider's server, on 127.0.0.1: /login signs in against the data folder's
 * accounts.json; every other path is that file of the folder (the channel list, guide, VOD list,
 * update information and update file). Start: ProviderServer <data folder> <port>
 */
public class ProviderServer {

    public static void main(String[] args) throws IOException {
        start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " on 127.0.0.1:" + args[1]);
    }

    public static HttpServer start(Path folder, int port) throws IOException {
        Path dir = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            Path file = dir.resolve(path).normalize();
            byte[] body = null;
            try {
                if (path.equals("login")) {
                    body = login(dir, exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
                } else if (file.startsWith(dir) && !path.equals("accounts.json")) {
                    body = Files.readAllBytes(file);
                }
            } catch (NoSuchFileException e) {
                body = null;
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** 0 signed in, -2 no name, -10 wrong password, -11 no such account, -12 disabled or expired */
    public static String login(Path dir, String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String name = params.getOrDefault("user", "");
        long now = System.currentTimeMillis();
        JsonObject result = new JsonObject();
        int code = name.isEmpty() ? -2 : -11;
        for (JsonElement element : JsonParser.parseString(Files.readString(dir.resolve("accounts.json"))).getAsJsonArray()) {
            JsonObject account = element.getAsJsonObject();
            JsonObject user = account.getAsJsonObject("user");
            if (!user.get("user_name").getAsString().equals(name)) {
                continue;
            }
            if (!account.get("password").getAsString().equals(params.getOrDefault("password", ""))) {
                code = -10;
                break;
            }
            long end = user.get("EndTime").getAsLong();
            code = user.get("user_status").getAsInt() == 0 || end > 0 && end < now ? -12 : 0;
            result.add("service", account.get("service"));
            result.add("user", user);
            break;
        }
        result.addProperty("code", code);
        result.addProperty("time", now);
        return result.toString();
    }
}
