/*
 * Stand-in for the push service of the push SDK (com.elvano.push):
 * - the gate (HTTP GET /gates): the Apollo server addresses as plain text "host:port,host:port";
 * - the Apollo server (TCP): frames of a 16-byte big-endian header (int total length, int type,
 *   8 reserved bytes) and a protobuf body from src/main/proto/cs.proto. It answers 1000 (set user)
 *   with 1001 ret=1 and 1004 (ping) with 1005, keeps the users and the 1002 receipts it gets, and
 *   sends a 1003 push to a user when push() is called;
 * - the JSON API of UrlContast (any other HTTP path): {"status":0,"msg":"ok","path":...}.
 */
package stubserver;

import com.elvano.push.Cs;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PushServer {

    /** appId -> the user last set by that app. */
    public final Map<Integer, String> users = new ConcurrentHashMap<>();
    /** Every 1002 receipt received, in order. */
    public final List<Cs.C2S_PushMessage> receipts = new CopyOnWriteArrayList<>();
    /** Connections accepted, pings answered, connections the client has closed. */
    public final AtomicInteger connections = new AtomicInteger();
    public final AtomicInteger pings = new AtomicInteger();
    public final AtomicInteger closed = new AtomicInteger();
    /** What the gate answers; by default this server's own Apollo address. */
    public volatile String gateList;

    private final HttpServer http;
    private final ServerSocket apollo;
    /** "appId:userId" -> the client's output, where pushes for that user go. */
    private final Map<String, DataOutputStream> clients = new ConcurrentHashMap<>();
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();

    public PushServer(int httpPort, int apolloPort) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        apollo = new ServerSocket(apolloPort, 50, local);
        gateList = "127.0.0.1:" + apollo.getLocalPort();
        http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String body = path.equals("/gates") ? gateList
                        : "{\"status\":0,\"msg\":\"ok\",\"path\":\"" + path + "\"}";
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        http.start();
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "PushServer accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String gateUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/gates";
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Sends a 1003 push to the user's connection; false if that user is not connected. */
    public boolean push(int appId, String userId, int messageId, String info) throws IOException {
        DataOutputStream out = clients.get(appId + ":" + userId);
        if (out == null) {
            return false;
        }
        write(out, 1003, Cs.S2C_PushMessage.newBuilder().setAppId(appId).setMessageId(messageId)
                .setInfo(info).build().toByteArray());
        return true;
    }

    public void stop() throws IOException {
        http.stop(0);
        apollo.close();
        for (Socket socket : sockets) {
            socket.close();
        }
    }

    private void accept() {
        while (!apollo.isClosed()) {
            try {
                final Socket socket = apollo.accept();
                sockets.add(socket);
                connections.incrementAndGet();
                Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "PushServer client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                int length = in.readInt();
                int type = in.readInt();
                in.skipBytes(8);
                byte[] body = new byte[length - 16];
                in.readFully(body);
                if (type == 1000) {
                    Cs.C2S_Login login = Cs.C2S_Login.parseFrom(body);
                    users.put(login.getAppId(), login.getUserId());
                    clients.put(login.getAppId() + ":" + login.getUserId(), out);
                    write(out, 1001, Cs.S2C_Login.newBuilder().setRet(1).build().toByteArray());
                } else if (type == 1004) {
                    pings.incrementAndGet();
                    write(out, 1005, new byte[0]);
                } else if (type == 1002) {
                    receipts.add(Cs.C2S_PushMessage.parseFrom(body));
                }
            }
        } catch (IOException e) {
            closed.incrementAndGet();
        }
    }

    private static void write(DataOutputStream out, int type, byte[] body) throws IOException {
        synchronized (out) {
            out.writeInt(16 + body.length);
            out.writeInt(type);
            out.write(new byte[8]);
            out.write(body);
            out.flush();
        }
    }

    /** Runs alone: the gate and API on port args[0], the Apollo server on args[1] (or any free port). */
    public static void main(String[] args) throws IOException {
        PushServer server = new PushServer(Integer.parseInt(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("gate " + server.gateUrl() + " -> " + server.gateList);
    }
}
