// Stand-in for the user service of the larger product, which is not here: it serves only the role
// lookup that RoleFeignService calls, GET /role/name/{name}, for the roles named on the command
// line, each with a UUID made at start; any other name gets 404.
// Run: java stubs/UserServiceStub.java PORT ROLE...
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UserServiceStub {

    public static void main(String[] args) throws IOException {
        Map<String, UUID> roles = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            roles.put(args[i], UUID.randomUUID());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/role/name/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/role/name/".length());
            UUID uuid = roles.get(name);
            if (uuid == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = ("{\"uuid\":\"" + uuid + "\",\"name\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        System.out.println("user service stand-in on port " + args[0] + " with roles " + roles);
    }
}
