/* Stand-in for the sync server, which cannot be had (not the original): an HTTP server on 127.0.0.1
 * keeping each user's menu and diary in memory. Run: java -cp target/classes server.SyncServer PORT
 * Protocol, UTF-8 text both ways, one "key=value" per line:
 * POST <base>putmenu | getmenu | diary, body with login= and password= (an unknown login is created
 * with that password; a wrong password gets the error). Reply: "error=IT'S OK" or "error=<text, lines
 * joined by <br>>", then data lines. putmenu keeps the other lines (k1, k2, xe, drop, s1, s2 and
 * p=product;fields); getmenu returns them. diary: op=add|update|delete|list, event lines "e=id;..."
 * and record lines "r=id;...", grouped by id (the first field): add/update replace the id's lines,
 * delete drops them, list returns all; the reply ends with count=<events held>. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SyncServer {
    static class User {
        String password;
        List<String> menu = new ArrayList<String>();
        Map<String, List<String>> diary = new LinkedHashMap<String, List<String>>();
    }

    private final Map<String, User> users = new HashMap<String, User>();
    private final HttpServer http;

    /** Starts serving on 127.0.0.1:port (0 picks a free port, see getPort()). */
    public SyncServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                ByteArrayOutputStream in = new ByteArrayOutputStream();
                InputStream is = ex.getRequestBody();
                byte[] buf = new byte[4096];
                for (int n; (n = is.read(buf)) > 0;) in.write(buf, 0, n);
                byte[] out = answer(path.substring(path.lastIndexOf('/') + 1), in.toString("UTF-8")).getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        http.start();
    }

    public int getPort() { return http.getAddress().getPort(); }

    synchronized String answer(String action, String body) {
        String login = "", password = "", op = "";
        List<String> data = new ArrayList<String>();
        for (String line : body.split("\r?\n")) {
            if (line.startsWith("login=")) login = line.substring(6).trim();
            else if (line.startsWith("password=")) password = line.substring(9);
            else if (line.startsWith("op=")) op = line.substring(3).trim();
            else if (line.indexOf('=') > 0) data.add(line);
        }
        if (login.length() == 0) return "error=Не задан логин<br>Укажите логин и пароль в настройках\n";
        User u = users.get(login);
        if (u == null) {
            u = new User();
            u.password = password;
            users.put(login, u);
        } else if (!u.password.equals(password))
            return "error=Неверный пароль пользователя " + login + "<br>Проверьте пароль в настройках\n";
        StringBuilder r = new StringBuilder("error=IT'S OK\n");
        if (action.equals("putmenu")) {
            u.menu = data;
        } else if (action.equals("getmenu")) {
            if (u.menu.isEmpty()) return "error=На сервере нет меню пользователя " + login + "\n";
            for (String l : u.menu) r.append(l).append('\n');
        } else if (action.equals("diary")) {
            if (op.equals("list")) {
                for (List<String> ls : u.diary.values()) for (String l : ls) r.append(l).append('\n');
            } else if (op.equals("add") || op.equals("update") || op.equals("delete")) {
                Map<String, List<String>> got = new LinkedHashMap<String, List<String>>();
                for (String l : data) {
                    String v = l.substring(l.indexOf('=') + 1);
                    String id = v.indexOf(';') < 0 ? v : v.substring(0, v.indexOf(';'));
                    if (!got.containsKey(id)) got.put(id, new ArrayList<String>());
                    got.get(id).add(l);
                }
                if (op.equals("delete")) u.diary.keySet().removeAll(got.keySet());
                else u.diary.putAll(got);
            } else return "error=Неизвестная операция дневника: " + op + "\n";
            r.append("count=").append(u.diary.size()).append('\n');
        } else return "error=Неизвестный запрос: " + action + "\n";
        System.out.println(login + " " + action + " " + op + ": " + data.size() + " lines in, "
                + u.menu.size() + " menu lines, " + u.diary.size() + " diary events");
        return r.toString();
    }

    public static void main(String[] args) throws IOException {
        SyncServer s = new SyncServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Sync stand-in: http://127.0.0.1:" + s.getPort() + "/dbwork/");
    }
}
