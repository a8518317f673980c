// Stands in for the app's account (sign-in/registration) service: a small HTTP server on
// 127.0.0.1 answering POST /register and POST /bind with form-encoded parameters, in the JSON
// shape OFNetSender reads ({"error":"..."} on a refusal).
package com.tordalia.app.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AccountServer {
    private final HttpServer server;
    /** phone -> VIN of the vehicle the service knows for that phone */
    private final Map<String, String> vins = new HashMap<>();
    /** account -> {VIN, plate} bound to it */
    private final Map<String, String[]> accounts = new HashMap<>();

    private AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/register", handler(true));
        server.createContext("/bind", handler(false));
        server.start();
    }

    /** Port 0 takes a free port. */
    public static AccountServer start(int port) throws IOException {
        return new AccountServer(port);
    }

    /** The base URL, for the "accountServiceUrl" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void putVin(String phone, String vin) {
        vins.put(phone, vin);
    }

    /** {VIN, plate} bound to the account (nulls before a bind), or null for an unknown account. */
    public synchronized String[] account(String name) {
        return accounts.get(name);
    }

    public void stop() {
        server.stop(0);
    }

    private HttpHandler handler(final boolean register) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = new HashMap<>();
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : form.split("&")) {
                    String[] kv = pair.split("=", 2);
                    params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
                Object answer = register ? register(params.get("phone")) : bind(params.get("account"), params.get("vin"), params.get("plate"));
                byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        };
    }

    private synchronized Object register(String phone) {
        if (accounts.containsKey(phone)) {
            return Map.of("error", "该手机号已注册");
        }
        accounts.put(phone, new String[2]);
        return Map.of("detail", Map.of("register", Map.of("vin", vins.getOrDefault(phone, ""))));
    }

    private synchronized Object bind(String account, String vin, String plate) {
        String[] held = accounts.get(account);
        if (held == null) {
            return Map.of("error", "账号不存在");
        }
        held[0] = vin;
        held[1] = plate;
        return Map.of();
    }
}
