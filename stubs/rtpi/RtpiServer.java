/*
 * Stand-in for the RTPI real-time passenger information server that Constants.BASE_URL names,
 * which can't be reached here. It answers GET .../realtimebusinformation?stopid=N with the next
 * hour's arrivals at the stop, worked out from timetable.txt beside this file and its clock, as
 * JSON in the shape the app's models read. The app reaches it through the JVM's proxy setting.
 * Alone, from the project root: mvn -B compile exec:java -Dexec.mainClass=rtpi.RtpiServer -Dexec.args=PORT
 */
package rtpi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RtpiServer {

    private static final int WINDOW_MINUTES = 60;
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    private final List<String[]> timetable = new ArrayList<>();
    private final Clock clock;
    private final HttpServer server;

    /** Starts serving on 127.0.0.1 at the port (0 takes a free one), telling the time by the clock. */
    public RtpiServer(int port, Clock clock) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/rtpi/timetable.txt"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                timetable.add(line.split("\\|"));
            }
        }
        this.clock = clock;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new RtpiServer(Integer.parseInt(args[0]), Clock.systemDefaultZone());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String stopId = null;
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("stopid=")) {
                stopId = parameter.substring("stopid=".length());
            }
        }
        byte[] body = new byte[0];
        int status = 404;
        if (exchange.getRequestURI().getPath().endsWith("/realtimebusinformation") && stopId != null) {
            body = new Gson().toJson(arrivals(stopId)).getBytes(StandardCharsets.UTF_8);
            status = 200;
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The stop's arrivals from now until the window ends, soonest first. */
    Map<String, Object> arrivals(String stopId) {
        LocalDateTime now = LocalDateTime.now(clock).withNano(0);
        List<Map.Entry<LocalDateTime, Map<String, String>>> found = new ArrayList<>();
        for (String[] route : timetable) {
            if (!route[0].equals(stopId)) {
                continue;
            }
            for (int day = 0; day <= 1; day++) {
                LocalDateTime midnight = now.toLocalDate().plusDays(day + 1).atStartOfDay();
                for (LocalDateTime time = now.toLocalDate().plusDays(day).atTime(LocalTime.parse(route[5]));
                     time.isBefore(midnight); time = time.plusMinutes(Integer.parseInt(route[6]))) {
                    if (!time.isBefore(now) && time.isBefore(now.plusMinutes(WINDOW_MINUTES))) {
                        found.add(new AbstractMap.SimpleEntry<>(time, result(route, time, now)));
                    }
                }
            }
        }
        found.sort(Map.Entry.comparingByKey());
        List<Map<String, String>> results = new ArrayList<>();
        found.forEach(arrival -> results.add(arrival.getValue()));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorcode", results.isEmpty() ? "1" : "0");
        answer.put("errormessage", results.isEmpty() ? "No Results" : "");
        answer.put("numberofresults", results.size());
        answer.put("stopid", stopId);
        answer.put("timestamp", DATE_TIME.format(now));
        answer.put("results", results);
        return answer;
    }

    private static Map<String, String> result(String[] route, LocalDateTime time, LocalDateTime now) {
        long minutes = Duration.between(now, time).toMinutes();
        String dueTime = minutes < 1 ? "Due" : String.valueOf(minutes);
        Map<String, String> result = new LinkedHashMap<>();
        result.put("arrivaldatetime", DATE_TIME.format(time));
        result.put("duetime", dueTime);
        result.put("departuredatetime", DATE_TIME.format(time));
        result.put("departureduetime", dueTime);
        result.put("scheduledarrivaldatetime", DATE_TIME.format(time));
        result.put("scheduleddeparturedatetime", DATE_TIME.format(time));
        result.put("destination", route[3]);
        result.put("destinationlocalized", route[3]);
        result.put("origin", route[2]);
        result.put("originlocalized", route[2]);
        result.put("direction", route[4]);
        // The real service gives each result its own operator; here every result carries the same
        // fixed text.
        result.put("operator", "stand-in");
        result.put("additionalinformation", "");
        result.put("lowfloorstatus", "no");
        result.put("route", route[1]);
        result.put("sourcetimestamp", DATE_TIME.format(now));
        result.put("monitored", "true");
        return result;
    }
}
