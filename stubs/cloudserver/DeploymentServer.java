/*
 * Stand-in for the cloud deployment service, which can't be had (README: "Stand-ins").
 * Serves each deployment (a user with its configs, the JSON that the app reads) from
 * <folder>/<uuid>.json:
 *   GET  /api/public/wedge_deployments/{uuid}[?refresh=true]  the file; every request reads it
 *                                                             anew, so a refresh is always fresh
 *   POST /api/public/wedge_deployments/{uuid}/input_config     stores the uploaded configs as the
 *                                                             file's "config", answers 204
 * An unknown uuid gets 404, a file holding "trialExpired": true gets 403. Listens on loopback only.
 */
package cloudserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class DeploymentServer {
  private static final String DEPLOYMENTS = "/api/public/wedge_deployments/";

  private final Path folder;
  private final HttpServer server;

  /** Port 0 takes a free one. */
  public DeploymentServer(Path folder, int port) throws IOException {
    this.folder = folder;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext(DEPLOYMENTS, this::handle);
  }

  /** Starts serving and returns the base URL to give the app. */
  public String start() {
    server.start();
    InetSocketAddress address = server.getAddress();
    return "http://" + address.getHostString() + ":" + address.getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private synchronized void handle(HttpExchange exchange) throws IOException {
    String[] path = exchange.getRequestURI().getPath().substring(DEPLOYMENTS.length()).split("/");
    boolean upload = path.length == 2 && path[1].equals("input_config");
    Path file = folder.resolve(path[0] + ".json");
    String method = exchange.getRequestMethod();
    byte[] body = new byte[0];
    int status;
    if ((path.length != 1 && !upload) || !path[0].matches("[\\w-]+") || !Files.isRegularFile(file)) {
      status = 404;
    } else {
      JsonObject deployment = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
      JsonElement trialExpired = deployment.get("trialExpired");
      if (trialExpired != null && trialExpired.getAsBoolean()) {
        status = 403;
      } else if (!method.equals(upload ? "POST" : "GET")) {
        status = 405;
      } else if (upload) {
        try (InputStreamReader reader =
            new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
          deployment.add("config", JsonParser.parseReader(reader).getAsJsonArray());
          Files.writeString(file, deployment.toString());
          status = 204;
        } catch (JsonParseException | IllegalStateException e) {
          status = 400;
        }
      } else {
        status = 200;
        body = deployment.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
      }
    }
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    exchange.getResponseBody().write(body);
    exchange.close();
  }

  /** Arguments: the deployments folder, then the port (8080 if left out). */
  public static void main(String[] args) throws IOException {
    int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
    String baseUrl = new DeploymentServer(Paths.get(args[0]), port).start();
    System.out.println("Serving deployments from " + args[0] + " at " + baseUrl);
  }
}
