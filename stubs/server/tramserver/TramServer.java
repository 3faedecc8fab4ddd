/*
 * Stand-in for the tram timetable web server and the service notices feed, which can't be had
 * here. It computes the timetables from the stops in src/main/res/raw/parades_*_info (a line's
 * stops are the stops with its bit, in code order; each hop between neighbouring stops takes
 * HOP minutes, and the trams leave every few minutes from each end of the line) and serves:
 * - /horaris/mobil?xarxa=&origen=&desti=&dia=&hora=&tipus= : the next trams of a direct route;
 * - /horaris/web?... : the same for a route with one transfer;
 * - /avisos.rss : an RSS 2.0 feed of the notices in a text file, one "title;link" a line.
 * Start from the project root: java stubs/server/tramserver/TramServer.java [port]
 */
package tramserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TramServer {
    /** Minutes between two neighbouring stops. */
    static final int HOP = 2;
    /** Service day in minutes from its midnight; past 24:00 it is the night after. */
    public static final int SERVEI_INICI = 5 * 60;
    public static final int SERVEI_FI = 24 * 60 + 30;

    record Parada(String nom, int codi, int linies) {
    }

    /** A tram between two stops of one line: departure and arrival in minutes. */
    record Pas(int linia, int sortida, int arribada, String direccio) {
    }

    private final HttpServer server;
    private final Map<String, List<Parada>> xarxes = new HashMap<>();
    private final Path avisos;
    private final int inici;
    private final int fi;

    /**
     * @param raw    folder with parades_baix_info and parades_besos_info
     * @param avisos text file of the notices
     * @param inici  first departure of the day, in minutes
     * @param fi     last departure, in minutes (may pass 24 * 60)
     */
    public TramServer(int port, Path raw, Path avisos, int inici, int fi) throws IOException {
        this.avisos = avisos;
        this.inici = inici;
        this.fi = fi;
        xarxes.put("trambaix", llegirParades(raw.resolve("parades_baix_info")));
        xarxes.put("trambesos", llegirParades(raw.resolve("parades_besos_info")));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/horaris/mobil", e -> respondre(e, horaris(e, false), StandardCharsets.UTF_8, "text/html"));
        server.createContext("/horaris/web", e -> respondre(e, horaris(e, true), StandardCharsets.UTF_8, "text/html"));
        server.createContext("/avisos.rss", e -> respondre(e, rss(), StandardCharsets.ISO_8859_1, "application/rss+xml"));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8077;
        new TramServer(port, Path.of("src/main/res/raw"), Path.of("stubs/server/avisos.txt"), SERVEI_INICI, SERVEI_FI).start();
        System.out.println("TramServer: http://localhost:" + port + "/");
    }

    private static List<Parada> llegirParades(Path fitxer) throws IOException {
        List<Parada> parades = new ArrayList<>();
        for (String linia : Files.readAllLines(fitxer, StandardCharsets.UTF_8)) {
            String[] camps = linia.split(";");
            parades.add(new Parada(camps[0], Integer.parseInt(camps[1]), Integer.parseInt(camps[2])));
        }
        parades.sort(Comparator.comparingInt(Parada::codi));
        return parades;
    }

    private void respondre(HttpExchange e, String cos, Charset charset, String tipus) throws IOException {
        byte[] bytes = cos == null ? new byte[0] : cos.getBytes(charset);
        e.getResponseHeaders().set("Content-Type", tipus + "; charset=" + charset.name());
        e.sendResponseHeaders(cos == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The page of a route, or null (404) when the request names no such route. */
    private String horaris(HttpExchange e, boolean transbord) {
        String query = e.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        // DescarregaHoraris appends "?unused=N" after the app's own parameters
        for (String param : (query == null ? "" : query.split("\\?")[0]).split("&")) {
            String[] kv = param.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        List<Parada> parades = xarxes.get(params.get("xarxa"));
        if (parades == null) {
            return null;
        }
        Parada origen = cercar(parades, params.get("origen"));
        Parada desti = cercar(parades, params.get("desti"));
        LocalDate dia;
        int hora;
        try {
            String d = params.getOrDefault("dia", "Avui");
            dia = d.equalsIgnoreCase("avui") ? LocalDate.now() : LocalDate.parse(d, DateTimeFormatter.ofPattern("d/M/yyyy"));
            String h = params.getOrDefault("hora", "");
            if (h.isEmpty()) {
                LocalTime ara = LocalTime.now();
                // 0:00 to 3:59 belong to the service day before
                hora = ara.getHour() * 60 + ara.getMinute() + (ara.getHour() < 4 ? 24 * 60 : 0);
            } else {
                String[] hm = h.split(":");
                hora = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
            }
        } catch (RuntimeException ex) {
            return null;
        }
        if (origen == null || desti == null || origen == desti) {
            return null;
        }
        DayOfWeek dow = dia.getDayOfWeek();
        int interval = dow == DayOfWeek.SATURDAY || dow == DayOfWeek.SUNDAY ? 10 : 7;
        return transbord ? paginaTransbord(parades, origen, desti, hora, interval)
                : paginaDirecte(parades, origen, desti, hora, interval);
    }

    private static Parada cercar(List<Parada> parades, String codi) {
        for (Parada p : parades) {
            if (String.valueOf(p.codi()).equals(codi)) {
                return p;
            }
        }
        return null;
    }

    private static List<Parada> linia(List<Parada> parades, int bit) {
        List<Parada> linia = new ArrayList<>();
        for (Parada p : parades) {
            if ((p.linies() & bit) != 0) {
                linia.add(p);
            }
        }
        return linia;
    }

    /**
     * The first tram of line bit that leaves from at or after minute des towards to, or null after
     * the end of service. Trams leave each end of the line every interval minutes, the lines of
     * a shared stretch a little apart.
     */
    private Pas seguent(List<Parada> parades, int bit, Parada from, Parada to, int des, int interval) {
        List<Parada> linia = linia(parades, bit);
        int i = linia.indexOf(from);
        int j = linia.indexOf(to);
        int capcalera = j > i ? 0 : linia.size() - 1;
        int base = inici + Integer.numberOfTrailingZeros(bit) * 2 + Math.abs(i - capcalera) * HOP;
        int k = Math.max(0, (des - base + interval - 1) / interval);
        int sortida = base + k * interval;
        if (sortida > fi) {
            return null;
        }
        return new Pas(bit, sortida, sortida + Math.abs(j - i) * HOP, linia.get(j > i ? linia.size() - 1 : 0).nom());
    }

    private String paginaDirecte(List<Parada> parades, Parada origen, Parada desti, int hora, int interval) {
        List<Pas> trams = new ArrayList<>();
        for (int bit = 1; bit <= (origen.linies() & desti.linies()); bit <<= 1) {
            if ((origen.linies() & desti.linies() & bit) == 0) {
                continue;
            }
            for (Pas pas = seguent(parades, bit, origen, desti, hora, interval); pas != null;
                    pas = seguent(parades, bit, origen, desti, pas.sortida() + 1, interval)) {
                trams.add(pas);
            }
        }
        trams.sort(Comparator.comparingInt(Pas::sortida));
        StringBuilder html = new StringBuilder("<html><body><div class=\"cont\"><ul>\n");
        for (Pas pas : trams) {
            html.append("<li class=\"item\"><span>").append(nomLinia(pas.linia())).append("</span> <span>")
                    .append(pas.direccio()).append("</span><p class=\"timeslot\">").append(hhmm(pas.sortida()))
                    .append(" - ").append(hhmm(pas.arribada())).append("</p></li>\n");
        }
        return html.append("</ul></div></body></html>\n").toString();
    }

    private String paginaTransbord(List<Parada> parades, Parada origen, Parada desti, int hora, int interval) {
        // The transfer stop, on a line of the origin and a line of the destination, with the fewest hops
        Parada transbord = null;
        int bit1 = 0;
        int bit2 = 0;
        int millor = Integer.MAX_VALUE;
        for (int a = 1; a <= origen.linies(); a <<= 1) {
            for (int b = 1; b <= desti.linies(); b <<= 1) {
                if ((origen.linies() & a) == 0 || (desti.linies() & b) == 0) {
                    continue;
                }
                List<Parada> la = linia(parades, a);
                List<Parada> lb = linia(parades, b);
                for (Parada p : la) {
                    int salts = Math.abs(la.indexOf(origen) - la.indexOf(p)) + Math.abs(lb.indexOf(p) - lb.indexOf(desti));
                    if (lb.contains(p) && p != origen && p != desti && salts < millor) {
                        millor = salts;
                        transbord = p;
                        bit1 = a;
                        bit2 = b;
                    }
                }
            }
        }
        StringBuilder html = new StringBuilder("<html><body><table>\n");
        if (transbord != null) {
            html.append("<tr class=\"stops\"><td>").append(origen.nom()).append("</td><td>").append(transbord.nom())
                    .append("</td><td>").append(transbord.nom()).append("</td><td>").append(desti.nom())
                    .append("</td><td></td></tr>\n</table>\n");
            for (Pas pas1 = seguent(parades, bit1, origen, transbord, hora, interval); pas1 != null;
                    pas1 = seguent(parades, bit1, origen, transbord, pas1.sortida() + 1, interval)) {
                Pas pas2 = seguent(parades, bit2, transbord, desti, pas1.arribada() + 1, interval);
                if (pas2 == null) {
                    break;
                }
                for (Pas pas : new Pas[] {pas1, pas2}) {
                    html.append("<div class=\"cell\">").append(nomLinia(pas.linia())).append(' ').append(hhmm(pas.sortida()))
                            .append("</div><div class=\"cell\">").append(nomLinia(pas.linia())).append(' ')
                            .append(hhmm(pas.arribada())).append("</div>\n");
                }
            }
        } else {
            html.append("</table>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    private static String nomLinia(int bit) {
        return "T" + (Integer.numberOfTrailingZeros(bit) + 1);
    }

    private static String hhmm(int minuts) {
        return String.format("%02d:%02d", minuts / 60 % 24, minuts % 60);
    }

    private String rss() throws IOException {
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<rss version=\"2.0\"><channel>\n"
                + "<title>Avisos del servei</title><link>http://localhost/</link><description>Avisos</description>\n");
        for (String linia : Files.readAllLines(avisos, StandardCharsets.UTF_8)) {
            String[] camps = linia.split(";", 2);
            if (camps.length == 2) {
                rss.append("<item><title>").append(xml(camps[0])).append("</title><link>").append(xml(camps[1]))
                        .append("</link><description>").append(xml(camps[0])).append("</description></item>\n");
            }
        }
        return rss.append("</channel></rss>\n").toString();
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
