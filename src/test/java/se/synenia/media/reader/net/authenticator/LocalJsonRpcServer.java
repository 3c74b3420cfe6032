/*
 * The handler on the server thread stores the request headers in a one-element array and answers
 * with a fixed JSON-RPC success, and send returns those headers once the session call completes
 * and the server is stopped.
 */
package se.synenia.media.reader.net.authenticator;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.client.ConnectionConfigurator;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2Session;

import java.net.InetSocketAddress;
import java.net.URL;

/**
 * Sends one JSON-RPC request, configured by the given configurator, to a server on 127.0.0.1 and
 * returns the headers that the server received. For the tests and the example.
 */
public class LocalJsonRpcServer {

  public static Headers send(ConnectionConfigurator configurator) throws Exception {
    // Port 0 lets the system choose a free port, which is read back through getAddress.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // An array, because the lambda can only capture effectively final locals.
    Headers[] received = new Headers[1];
    server.createContext("/", exchange -> {
      received[0] = exchange.getRequestHeaders();
      // A well-formed JSON-RPC 2.0 response with the request's id gives session.send a result to
      // parse.
      byte[] body = "{\"jsonrpc\":\"2.0\",\"result\":\"ok\",\"id\":1}".getBytes();
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    try {
      JSONRPC2Session session = new JSONRPC2Session(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
      session.setConnectionConfigurator(configurator);
      session.send(new JSONRPC2Request("ping", 1));
    } finally {
      // Delay 0 stops at once; the finally frees the port even when send throws.
      server.stop(0);
    }
    return received[0];
  }
}
