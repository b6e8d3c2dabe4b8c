// Stand-in for the servers the app calls that can't be had here: the Irish Rail realtime API, the
// journey planner page and Twitter's list timeline. A single source file, run with
//   java stubs/server/StubServer.java PORT DATA_DIR
// It listens on 127.0.0.1 and answers HTTP proxy requests (absolute URIs) by their path, so the app
// keeps its own URLs and only http.proxyHost/http.proxyPort point here. Every answer is computed
// from the data files (stations, a timetable, news items) and the current Europe/Dublin time.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {
    static final ZoneId DUBLIN = ZoneId.of("Europe/Dublin");
    static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter HH_MM_SS = DateTimeFormatter.ofPattern("HH:mm:ss");

    static class Station {
        String code, desc, alias, latitude, longitude;

        String displayName() {
            return alias.length() > desc.length() ? alias : desc;
        }
    }

    /** One stop of a service pattern; a timing point has no station. */
    static class Stop {
        Station station;
        String timingPoint;
        int minutes;

        String name() {
            return station != null ? station.desc : timingPoint;
        }

        String code() {
            return station != null ? station.code : timingPoint.substring(0, 5).toUpperCase(Locale.ROOT);
        }
    }

    static class Line {
        char letter;
        int firstNumber, offset, headway, late, platform;
        String type;
        List<Stop> stops = new ArrayList<>();
        /** The stops that are stations, in order; timing points left out. */
        List<Stop> stations = new ArrayList<>();

        int indexOf(Station station) {
            for (int i = 0; i < stations.size(); i++) {
                if (stations.get(i).station == station) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** One train: a line's run leaving its first stop at start. */
    static class Run {
        Line line;
        int number;
        LocalDateTime start;

        String code() {
            return line.letter + String.valueOf(number);
        }

        LocalDateTime scheduled(Stop stop) {
            return start.plusMinutes(stop.minutes);
        }

        LocalDateTime expected(Stop stop) {
            return scheduled(stop).plusMinutes(line.late);
        }

        Stop origin() {
            return line.stops.get(0);
        }

        Stop destination() {
            return line.stops.get(line.stops.size() - 1);
        }
    }

    final Map<String, Station> stations = new LinkedHashMap<>();
    final List<Line> lines = new ArrayList<>();
    final Path dataDir;
    HttpServer server;

    StubServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        for (String[] row : rows(dataDir.resolve("stations.txt"))) {
            Station station = new Station();
            station.code = row[0];
            station.desc = row[1];
            station.alias = row[2];
            station.latitude = row[3];
            station.longitude = row[4];
            stations.put(station.code, station);
        }
        for (String[] row : rows(dataDir.resolve("timetable.txt"))) {
            Line line = new Line();
            line.letter = row[0].charAt(0);
            line.firstNumber = Integer.parseInt(row[0].substring(1));
            line.type = row[1];
            line.offset = Integer.parseInt(row[2]);
            line.headway = Integer.parseInt(row[3]);
            line.late = Integer.parseInt(row[4]);
            line.platform = Integer.parseInt(row[5]);
            for (String token : row[6].split(" ")) {
                String[] parts = token.split("\\+");
                Stop stop = new Stop();
                if (parts[0].startsWith("~")) {
                    stop.timingPoint = parts[0].substring(1);
                } else {
                    stop.station = stations.get(parts[0]);
                }
                stop.minutes = Integer.parseInt(parts[1]);
                line.stops.add(stop);
                if (stop.station != null) {
                    line.stations.add(stop);
                }
            }
            lines.add(line);
        }
    }

    static List<String[]> rows(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Stub server listening on 127.0.0.1:" + stub.port());
    }

    public static StubServer start(int port, Path dataDir) throws IOException {
        StubServer stub = new StubServer(dataDir);
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        LocalDateTime now = LocalDateTime.now(DUBLIN);
        String body;
        String type = "text/xml; charset=utf-8";
        int status = 200;
        try {
            if (path.endsWith("/getAllStationsXML")) {
                body = allStations();
            } else if (path.endsWith("/getStationDataByCodeXML")) {
                body = stationData(query.get("StationCode"), now);
            } else if (path.endsWith("/getTrainMovementsXML")) {
                body = trainMovements(query.get("TrainId"), query.get("TrainDate"), now);
            } else if (path.startsWith("/bin/query.exe")) {
                type = "text/html; charset=utf-8";
                body = journeyPlanner(query);
            } else if (path.equals("/1.1/lists/statuses.json")) {
                type = "application/json; charset=utf-8";
                body = listStatuses(query.get("owner_screen_name"), query.get("slug"), now);
            } else {
                status = 404;
                body = "Not found: " + path;
            }
        } catch (IOException | RuntimeException e) {
            status = 404;
            body = "Not found: " + e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String element(String name, String value) {
        return "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    String allStations() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ArrayOfObjStation>");
        for (Station station : stations.values()) {
            // Each station gets five elements here; the Irish Rail realtime API's objStation also
            // carries a StationId element, which this stub never writes.
            xml.append("<objStation>")
                    .append(element("StationDesc", station.desc))
                    .append(element("StationAlias", station.alias))
                    .append(element("StationLatitude", station.latitude))
                    .append(element("StationLongitude", station.longitude))
                    .append(element("StationCode", station.code))
                    .append("</objStation>");
        }
        return xml.append("</ArrayOfObjStation>").toString();
    }

    /** The runs of every line that leave on the given day, the day before or the day after. */
    List<Run> runsAround(LocalDate day) {
        List<Run> runs = new ArrayList<>();
        for (Line line : lines) {
            for (int dayOffset = -1; dayOffset <= 1; dayOffset++) {
                LocalDateTime midnight = day.plusDays(dayOffset).atStartOfDay();
                for (int i = 0; line.offset + i * line.headway < 24 * 60; i++) {
                    Run run = new Run();
                    run.line = line;
                    run.number = line.firstNumber + i;
                    run.start = midnight.plusMinutes(line.offset + (long) i * line.headway);
                    runs.add(run);
                }
            }
        }
        return runs;
    }

    static String time(LocalDateTime time) {
        return time.format(HH_MM);
    }

    String stationData(String stationCode, LocalDateTime now) {
        Station station = stations.get(stationCode == null ? "" : stationCode.trim());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ArrayOfObjStationData>");
        if (station == null) {
            return xml.append("</ArrayOfObjStationData>").toString();
        }
        for (Run run : runsAround(now.toLocalDate())) {
            for (Stop stop : run.line.stops) {
                if (stop.station != station) {
                    continue;
                }
                boolean isOrigin = stop == run.origin();
                boolean isDestination = stop == run.destination();
                LocalDateTime expected = run.expected(stop);
                long dueIn = java.time.Duration.between(now, expected).toMinutes();
                if (expected.isBefore(now) || dueIn > 90) {
                    continue;
                }
                String lastLocation = "";
                for (Stop passed : run.line.stations) {
                    if (!run.expected(passed).isAfter(now) && passed != run.destination()) {
                        lastLocation = "Departed " + passed.name();
                    }
                }
                Station origin = run.origin().station;
                Station destination = run.destination().station;
                String direction = Double.parseDouble(destination.latitude) > Double.parseDouble(origin.latitude)
                        ? "Northbound" : "Southbound";
                // These elements are all this stub writes for a train; the Irish Rail API's
                // objStationData also carries Servertime, Querytime, Traindate, Origintime,
                // Destinationtime and Locationtype, which are left out here.
                xml.append("<objStationData>")
                        .append(element("Traincode", run.code()))
                        .append(element("Stationfullname", station.desc))
                        .append(element("Stationcode", station.code))
                        .append(element("Origin", origin.desc))
                        .append(element("Destination", destination.desc))
                        .append(element("Status", lastLocation.isEmpty() ? "No Information" : "En Route"))
                        .append(element("Lastlocation", lastLocation))
                        .append(element("Duein", String.valueOf(dueIn)))
                        .append(element("Late", String.valueOf(run.line.late)))
                        .append(element("Exparrival", isOrigin ? "00:00" : time(expected)))
                        .append(element("Expdepart", isDestination ? "00:00" : time(expected)))
                        .append(element("Scharrival", isOrigin ? "00:00" : time(run.scheduled(stop))))
                        .append(element("Schdepart", isDestination ? "00:00" : time(run.scheduled(stop))))
                        .append(element("Direction", direction))
                        .append(element("Traintype", run.line.type.toUpperCase(Locale.ROOT)))
                        .append("</objStationData>");
            }
        }
        return xml.append("</ArrayOfObjStationData>").toString();
    }

    String trainMovements(String trainId, String trainDate, LocalDateTime now) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ArrayOfObjTrainMovements>");
        LocalDate day = LocalDate.parse(trainDate, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        for (Run run : runsAround(day)) {
            if (!run.code().equalsIgnoreCase(trainId) || !run.start.toLocalDate().equals(day)) {
                continue;
            }
            for (Stop stop : run.line.stops) {
                String locationType = stop.station == null ? "T" : stop == run.origin() ? "O" : stop == run.destination() ? "D" : "S";
                LocalDateTime expected = run.expected(stop);
                String passed = expected.isAfter(now) ? "" : expected.format(HH_MM_SS);
                xml.append("<objTrainMovements>")
                        .append(element("TrainCode", run.code()))
                        .append(element("LocationCode", stop.code()))
                        .append(element("LocationFullName", stop.name()))
                        .append(element("LocationType", locationType))
                        .append(element("ScheduledArrival", run.scheduled(stop).format(HH_MM_SS)))
                        .append(element("ScheduledDeparture", run.scheduled(stop).format(HH_MM_SS)))
                        .append(element("ExpectedArrival", expected.format(HH_MM_SS)))
                        .append(element("ExpectedDeparture", expected.format(HH_MM_SS)))
                        .append(element("Arrival", passed))
                        .append(element("Departure", stop == run.destination() ? "" : passed))
                        .append("</objTrainMovements>");
            }
        }
        return xml.append("</ArrayOfObjTrainMovements>").toString();
    }

    Station stationNamed(String name) {
        for (Station station : stations.values()) {
            if (station.desc.equalsIgnoreCase(name) || station.displayName().equalsIgnoreCase(name)) {
                return station;
            }
        }
        throw new IllegalArgumentException("unknown station " + name);
    }

    /** One leg of a planned journey: a run from one of its stations to a later one. */
    static class Leg {
        Run run;
        Stop from, to;

        LocalDateTime departs() {
            return run.scheduled(from);
        }

        LocalDateTime arrives() {
            return run.scheduled(to);
        }

        List<Stop> between() {
            List<Stop> stations = run.line.stations;
            return stations.subList(stations.indexOf(from) + 1, stations.indexOf(to));
        }
    }

    /** The first leg from one station to another that leaves at or after the given time. */
    Leg firstLeg(Station from, Station to, LocalDateTime after, List<Run> runs) {
        Leg best = null;
        for (Run run : runs) {
            int fromIndex = run.line.indexOf(from);
            int toIndex = run.line.indexOf(to);
            if (fromIndex < 0 || toIndex <= fromIndex) {
                continue;
            }
            Leg leg = new Leg();
            leg.run = run;
            leg.from = run.line.stations.get(fromIndex);
            leg.to = run.line.stations.get(toIndex);
            if (!leg.departs().isBefore(after) && (best == null || leg.departs().isBefore(best.departs()))) {
                best = leg;
            }
        }
        return best;
    }

    /**
     * Direct journeys, and journeys with one change of at least five minutes, leaving within four
     * hours of the asked time, earliest first.
     */
    List<List<Leg>> journeys(Station from, Station to, LocalDateTime after) {
        List<Run> runs = runsAround(after.toLocalDate());
        List<List<Leg>> journeys = new ArrayList<>();
        for (LocalDateTime t = after; journeys.size() < 4 && t.isBefore(after.plusHours(4)); ) {
            List<Leg> best = null;
            Leg direct = firstLeg(from, to, t, runs);
            if (direct != null) {
                best = List.of(direct);
            }
            for (Station change : stations.values()) {
                if (change == from || change == to) {
                    continue;
                }
                Leg first = firstLeg(from, change, t, runs);
                if (first == null || (best != null && !first.departs().isBefore(best.get(0).departs()))) {
                    continue;
                }
                Leg second = firstLeg(change, to, first.arrives().plusMinutes(5), runs);
                if (second != null && second.run.line != first.run.line
                        && (best == null || second.arrives().isBefore(best.get(best.size() - 1).arrives()))) {
                    best = List.of(first, second);
                }
            }
            if (best == null) {
                break;
            }
            journeys.add(best);
            t = best.get(0).departs().plusMinutes(1);
        }
        return journeys;
    }

    static String link(String name) {
        return "<a href=\"/bin/stboard.exe/en?input=" + name.replace(' ', '+') + "&amp;start=1&amp;\">" + name + "</a>";
    }

    static String platform(Leg leg) {
        return "<div>Platform&nbsp;" + leg.run.line.platform + "</div>";
    }

    String journeyPlanner(Map<String, String> query) {
        Station from = stationNamed(query.get("REQ0JourneyStopsS0G"));
        Station to = stationNamed(query.get("REQ0JourneyStopsZ0G"));
        LocalDateTime after = LocalDateTime.of(
                LocalDate.parse(query.get("REQ0JourneyDate"), DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                LocalTime.parse(query.get("REQ0JourneyTime"), HH_MM));
        StringBuilder html = new StringBuilder("<html><head><title>Journey Planner</title></head><body>\n<table class=\"result\">\n");
        int index = 0;
        for (List<Leg> journey : journeys(from, to, after)) {
            Leg first = journey.get(0);
            Leg last = journey.get(journey.size() - 1);
            long minutes = java.time.Duration.between(first.departs(), last.arrives()).toMinutes();
            int stops = 0;
            for (Leg leg : journey) {
                stops += leg.between().size() + 1;
            }
            html.append("<tr id=\"trOverviewC0-").append(index).append("\">")
                    .append("<td class=\"time\">").append(time(first.departs())).append("</td>")
                    .append("<td class=\"time\">").append(time(last.arrives())).append("</td>")
                    .append("<td class=\"duration\">").append(minutes / 60).append(':')
                    .append(String.format("%02d", minutes % 60)).append("</td>")
                    .append("<td><span class=\"changeValue\">").append(journey.size() - 1).append("</span></td>")
                    .append("<td><label>Fares</label>&#8364;").append(String.format(Locale.ROOT, "%.2f", 2.5 + 0.45 * stops))
                    .append("</td></tr>\n");
            html.append("<tr style=\"display:none;\" class=\"connectionDetails serviceDetails\" id=\"trC0-").append(index)
                    .append("\"><td colspan=\"5\">\n");
            for (Leg leg : journey) {
                html.append("<div class=\"locations\"><b>").append(leg.from.station.desc).append("</b> to <b>")
                        .append(leg.to.station.desc).append("</b></div>\n");
            }
            html.append("<table class=\"details\">\n");
            for (int i = 0; i < journey.size(); i++) {
                Leg leg = journey.get(i);
                if (i == 0) {
                    html.append("<tr><td colspan=\"2\" class=\"timeValue\">").append(time(leg.departs()))
                            .append("</td><td class=\"station\">").append(link(leg.from.station.desc)).append(platform(leg))
                            .append("</td></tr>\n");
                }
                html.append("<tr><td colspan=\"3\"><a href=\"#\" title=\"route information\">").append(leg.run.line.type)
                        .append(' ').append(leg.run.code()).append(' ').append(leg.run.origin().name()).append(" - ")
                        .append(leg.run.destination().name()).append("</a></td></tr>\n");
                for (Stop stop : leg.between()) {
                    html.append("<tr><td class=\"timeValue first\"><span class=\"arrDep\">").append(time(leg.run.scheduled(stop)))
                            .append("&nbsp;Arr</span><br /><span class=\"arrDep\">").append(time(leg.run.scheduled(stop)))
                            .append("&nbsp;Dep</span></td><td class=\"station\"><a href=\"/bin/stboard.exe/en#result\">")
                            .append(stop.station.desc).append("</a></td><td class=\"pearl\"></td></tr>\n");
                }
                Leg next = i + 1 < journey.size() ? journey.get(i + 1) : null;
                html.append("<tr class=\"tpDetails intermediateSection\"><td colspan=\"2\" class=\"timeValue\">")
                        .append(time(leg.arrives()));
                if (next != null) {
                    html.append("<br />").append(time(next.departs()));
                }
                html.append("</td><td class=\"station\"><span class=\"platform\">Platform&nbsp;").append(leg.run.line.platform)
                        .append("</span> ").append(link(leg.to.station.desc)).append(platform(leg));
                if (next != null) {
                    html.append(platform(next));
                }
                html.append("</td></tr>\n");
            }
            html.append("</table>\nFuer die Funktionen dieser Seite wird JavaScript benoetigt.</td></tr>\n")
                    .append("<script>var gConnections = ").append(index).append(";</script>\n");
            index++;
        }
        return html.append("</table>\n</body></html>\n").toString();
    }

    String listStatuses(String owner, String slug, LocalDateTime now) throws IOException {
        Path file = dataDir.resolve("lists").resolve(owner).resolve(slug + ".txt");
        DateTimeFormatter twitterTime = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
        StringBuilder json = new StringBuilder("[");
        // Every row of the list's file is returned, and any count or since_id parameter is
        // ignored; Twitter's list timeline returns at most the requested count of tweets, 20 by
        // default.
        for (String[] row : rows(file)) {
            // The timestamp is built in Europe/Dublin, so created_at shows +0000 or +0100 by
            // season, while Twitter always gives created_at in UTC with +0000.
            ZonedDateTime created = now.atZone(DUBLIN).minusMinutes(Long.parseLong(row[0]));
            if (json.length() > 1) {
                json.append(',');
            }
            // The id is the creation time in epoch seconds rather than a Twitter snowflake id, so
            // tweets created in the same second share it; a real tweet object also carries id_str,
            // user and many other fields that this stub omits.
            json.append("{\"id\":").append(created.toEpochSecond())
                    .append(",\"created_at\":\"").append(created.format(twitterTime))
                    .append("\",\"text\":\"").append(row[1].replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
        }
        return json.append("]").toString();
    }
}
