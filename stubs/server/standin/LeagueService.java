// Stand-in for the league web service (a game's server, not to be had here). It answers the app's
// POSTs to .../V1.2.1_Android/fsws.svc/json/<call> over https (port 443) from
// the request and from the small data file stubs/server/league-data.json: standings, scorers,
// scores and averages are worked out from the players' votes; line-ups sent with
// setFormazioneLega are kept (in memory) per user, league and cup.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LeagueService {

    /**
     * The started flag is a system property rather than a static field because it is JVM-wide, so
     * every class loader that loads this class sees the same flag.
     */
    private static final String STARTED = "standin.started";
    /**
     * The same password opens the key store and unlocks its key in the key manager factory below.
     */
    private static final char[] STORE_PASSWORD = "changeit".toCharArray();

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    /**
     * Players by id, filled once in the constructor; every id listed in a team's rosa must be
     * here, since the lookups below call methods on the result without a null check.
     */
    private final Map<Integer, JsonNode> players = new HashMap<>();
    /** Line-ups sent with setFormazioneLega, by "username/idlega/coppa". */
    private final Map<String, ObjectNode> sentLineups = new HashMap<>();

    /**
     * The whole data file is read up front; it must hold a players array, and each player needs an
     * id, or the loop throws.
     */
    LeagueService(File dataFile) throws IOException {
        data = mapper.readTree(dataFile);
        for (JsonNode p : data.get("players")) {
            players.put(p.get("id").asInt(), p);
        }
    }

    /**
     * Starts the stand-in once per JVM (the tests' sandboxes and the start command share it), from
     * the system properties stub.data (the data file) and stub.keystore (the https key store).
     */
    public static synchronized void ensureStarted() throws Exception {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        // A missing stub.data property makes new File throw a NullPointerException, and the flag
        // stays unset.
        LeagueService service = new LeagueService(new File(System.getProperty("stub.data")));
        // Each provider is named explicitly, so the JDK's implementations are used even when
        // another provider heads the list.
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        // Only the server key is set; null trust managers and a null random source leave both to
        // the defaults.
        ssl.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS sets up its curves once, through the first provider; in Robolectric's
        // sandbox that is Conscrypt, which refuses some of them, so it steps aside for that, and
        // the key exchange keeps to a curve that Conscrypt knows.
        System.setProperty("jdk.tls.namedGroups", "secp256r1");
        // The first provider is taken out only while the engine is created, and is then put back
        // at position 1, so the sandbox sees its original provider order again.
        Provider first = Security.getProviders()[0];
        boolean jdkFirst = "SUN".equals(first.getName());
        if (!jdkFirst) {
            Security.removeProvider(first.getName());
        }
        ssl.createSSLEngine();
        if (!jdkFirst) {
            Security.insertProviderAt(first, 1);
        }
        // Listens on loopback only; a backlog of 0 leaves the queue length to the system default.
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Every path reaches handle, which takes the call name from the last path segment.
        https.createContext("/", service::handle);
        https.start();
        // The flag is set only after the server starts, so a failure earlier leaves it unset and a
        // later call runs the whole start again.
        System.setProperty(STARTED, "true");
    }

    /**
     * The status is 200, or 401 with an empty array when answer gives null, or 404 with "[]" for
     * an unknown call; other exceptions, such as an IOException from a JSON body that will not
     * parse, leave the method.
     */
    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            // For example, a path ending in /fsws.svc/json/getLega gives the call getLega.
            String call = path.substring(path.lastIndexOf('/') + 1);
            JsonNode request = mapper.readTree(exchange.getRequestBody());
            // An empty object replaces a null parse result, so the path lookups in answer still
            // work on a request with no body.
            Object answer = answer(call, request == null ? mapper.createObjectNode() : request);
            if (answer == null) {
                status = 401;
                answer = mapper.createArrayNode();
            }
            // A String answer is already JSON text, built by getLega, and is sent unchanged;
            // anything else is serialised by Jackson.
            body = answer instanceof String ? (String) answer : mapper.writeValueAsString(answer);
        } catch (IllegalArgumentException e) {
            status = 404;
            body = "[]";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // The length given is the byte count of the UTF-8 encoding, which is why the body is
        // encoded first.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to one call, or null when the username and password are wrong. */
    Object answer(String call, JsonNode request) throws IOException {
        JsonNode user = user(request);
        // getUtente is the only call answered without a valid user: a wrong pair gives one object
        // with empty userid and nome instead of a 401.
        if ("getUtente".equals(call)) {
            ObjectNode utente = mapper.createObjectNode();
            utente.put("userid", user == null ? "" : user.get("userid").asText());
            utente.put("nome", user == null ? "" : user.get("nome").asText());
            return mapper.createArrayNode().add(utente);
        }
        if (user == null) {
            return null;
        }
        String username = user.get("username").asText();
        // getLega and getPartitaLega need no idlega; getPartitaLega looks up its match id across
        // every league.
        if ("getLega".equals(call)) {
            return getLega(username);
        }
        if ("getPartitaLega".equals(call)) {
            return getPartitaLega(request.path("idpartitalega").asLong());
        }
        // An unknown idlega gives an empty array with status 200, even when the call name is
        // unknown, because this check comes before the switch.
        JsonNode league = league(request.path("idlega").asText());
        if (league == null) {
            return mapper.createArrayNode();
        }
        // myTeam is null when the user has no team in this league; rosa and formazione then give
        // an empty array, and setFormazione refuses.
        JsonNode myTeam = teamOf(league, username);
        boolean coppa = request.path("coppa").asBoolean();
        switch (call) {
            case "getRosa":
                return rosa(league, myTeam);
            case "getGiornataLega":
                return giornata(league, false, request.path("giornataincorso").asBoolean());
            case "getGiornataCoppaLega":
                return giornata(league, true, request.path("giornataincorso").asBoolean());
            case "getClassificaLega":
                return classifica(league, false);
            case "getClassificaCoppaLega":
                return classifica(league, true);
            case "getFantaMarcatoriLega":
                return marcatori(league);
            case "getFormazioneLega":
                return formazione(league, myTeam, username, coppa);
            case "setFormazioneLega":
                return setFormazione(league, myTeam, username, request);
            default:
                throw new IllegalArgumentException(call);
        }
    }

    /**
     * Gives the first user whose username and password both equal the request's.
     */
    private JsonNode user(JsonNode request) {
        for (JsonNode u : data.get("users")) {
            if (u.get("username").asText().equals(request.path("username").asText())
                    && u.get("password").asText().equals(request.path("password").asText())) {
                return u;
            }
        }
        return null;
    }

    /**
     * Ids are compared as text, so a request idlega sent as the number 7 or the string "7" both
     * match "7".
     */
    private JsonNode league(String idlega) {
        for (JsonNode l : data.get("leagues")) {
            if (l.get("idlega").asText().equals(idlega)) {
                return l;
            }
        }
        return null;
    }

    private JsonNode teamOf(JsonNode league, String username) {
        for (JsonNode t : league.get("teams")) {
            if (t.get("username").asText().equals(username)) {
                return t;
            }
        }
        return null;
    }

    /**
     * The calendar code passes indices 0 to 3 only, so each league needs at least four teams, and
     * only the first four play.
     */
    private JsonNode team(JsonNode league, int index) {
        return league.get("teams").get(index);
    }

    // ---- leagues -------------------------------------------------------------------------------

    /**
     * One LegaSquadra per league of the user. The app re-quotes nome, nomesquadra, supporters,
     * presidente and arena with regular expressions that need each of them followed by another
     * field, so they come first and idlega last.
     */
    private String getLega(String username) throws IOException {
        // Each league object is serialised on its own and the array is joined by hand, so the
        // result is sent as text with the fields in the order put below; an ObjectNode keeps
        // insertion order.
        List<String> leghe = new ArrayList<>();
        for (JsonNode l : data.get("leagues")) {
            JsonNode t = teamOf(l, username);
            if (t == null) {
                continue;
            }
            ObjectNode lega = mapper.createObjectNode();
            lega.put("nome", l.get("nome").asText());
            lega.put("nomesquadra", t.get("nomesquadra").asText());
            lega.put("supporters", t.get("supporters").asText());
            lega.put("presidente", t.get("presidente").asText());
            lega.put("arena", t.get("arena").asText());
            lega.put("crediti", t.get("crediti").asDouble());
            lega.put("giornatacorrente", l.get("giornatacorrente").asInt());
            lega.put("idsquadra", t.get("idsquadra").asLong());
            // The position comes from the league standings, which are rebuilt from the whole
            // calendar on each call.
            lega.put("posizione", positionOf(l, t.get("nomesquadra").asText()));
            lega.put("squadreiscritte", l.get("teams").size());
            lega.put("stato", l.get("stato").asText());
            lega.put("tipo", l.get("tipo").asText());
            lega.put("coppa", l.get("coppa").asBoolean());
            lega.put("giornatacorrentecoppa", l.get("giornatacorrentecoppa").asInt());
            lega.put("statocoppa", l.get("statocoppa").asText());
            lega.put("serie", l.get("serie").asText());
            lega.put("idlega", l.get("idlega").asLong());
            leghe.add(mapper.writeValueAsString(lega));
        }
        return "[" + String.join(",", leghe) + "]";
    }

    /**
     * Gives 0 when no row has that name; getLega only passes names of teams in the same league.
     */
    private int positionOf(JsonNode league, String nomesquadra) {
        for (JsonNode row : classifica(league, false)) {
            if (row.get("nomesquadra").asText().equals(nomesquadra)) {
                return row.get("posizione").asInt();
            }
        }
        return 0;
    }

    // ---- calendar ------------------------------------------------------------------------------

    /**
     * The league calendar is a double round robin of the four teams, in round order; the cup has
     * two groups of two (first with second, third with fourth) playing home and away, then a final
     * between the group winners.
     */
    private List<ObjectNode> matches(JsonNode league, boolean cup) {
        // Index i plays in round i / 2 + 1 as match i % 2 + 1. For example, i = 5 gives round 3,
        // match 2, team 1 at home to team 2, so the league runs six rounds and the cup groups two.
        int[][] pairs = cup
                ? new int[][] {{0, 1}, {2, 3}, {1, 0}, {3, 2}}
                : new int[][] {{0, 1}, {2, 3}, {2, 0}, {1, 3}, {0, 3}, {1, 2},
                               {1, 0}, {3, 2}, {0, 2}, {3, 1}, {3, 0}, {2, 1}};
        List<ObjectNode> list = new ArrayList<>();
        // For league 7, league matches get ids 7001 to 7012 and cup matches 7501 to 7504, and the
        // final is 7505; ids stay apart as long as no league exceeds 499 matches.
        long base = league.get("idlega").asLong() * 1000 + (cup ? 500 : 0);
        for (int i = 0; i < pairs.length; i++) {
            list.add(match(league, base + i + 1, i / 2 + 1, i % 2 + 1, pairs[i][0], pairs[i][1],
                    cup ? "CoppaLega Fase1" : null));
        }
        if (cup) {
            List<Integer> winners = new ArrayList<>();
            for (int group = 0; group < 2; group++) {
                String first = null;
                // The table is sorted, so the loop keeps the first row's name, the group leader.
                for (ObjectNode row : table(league, list, group * 2, group * 2 + 2)) {
                    first = first == null ? row.get("nomesquadra").asText() : first;
                }
                // The leader's name is mapped back to a team index; team names must be distinct,
                // or one group could add two winners.
                for (int t = 0; t < 4; t++) {
                    if (team(league, t).get("nomesquadra").asText().equals(first)) {
                        winners.add(t);
                    }
                }
            }
            // The final is built even before the groups are played; the stable sort then keeps the
            // tied teams in their order, so teams 0 and 2 meet.
            list.add(match(league, base + pairs.length + 1, 3, 1, winners.get(0), winners.get(1),
                    "CoppaLega Finale"));
        }
        return list;
    }

    private ObjectNode match(JsonNode league, long id, int giornata, int numero, int casa,
            int trasferta, String fase) {
        boolean cup = fase != null;
        ObjectNode m = mapper.createObjectNode();
        m.put("giornata", giornata);
        m.put("idpartitalega", id);
        // The flag marks the competition's current round: the cup's current round for cup matches,
        // the league's for the rest.
        m.put("giornatacorrente", giornata == league.get(cup ? "giornatacorrentecoppa" : "giornatacorrente").asInt());
        m.put("idlega", league.get("idlega").asLong());
        m.put("numeropartita", numero);
        m.put("squadracasa", team(league, casa).get("nomesquadra").asText());
        m.put("squadratrasferta", team(league, trasferta).get("nomesquadra").asText());
        // An unplayed round scores 0, so both sides show 0 goals and a score of "0".
        double casaPunti = score(league, casa, giornata, cup);
        double trasfertaPunti = score(league, trasferta, giornata, cup);
        m.put("golsquadracasa", goals(casaPunti));
        m.put("golsquadratrasferta", goals(trasfertaPunti));
        m.put("punteggiosquadracasa", format(casaPunti));
        m.put("punteggiosquadratrasferta", format(trasfertaPunti));
        if (cup) {
            m.put("fase", fase);
        }
        // The team indices are kept for table and getPartitaLega; giornata strips them before the
        // match is sent.
        m.put("casa", casa);
        m.put("trasferta", trasferta);
        return m;
    }

    private ArrayNode giornata(JsonNode league, boolean cup, boolean soloInCorso) {
        ArrayNode partite = mapper.createArrayNode();
        // A cup request for a league without a cup still gives one object, whose partite list is
        // empty.
        if (!cup || league.get("coppa").asBoolean()) {
            for (ObjectNode m : matches(league, cup)) {
                if (!soloInCorso || m.get("giornatacorrente").asBoolean()) {
                    // Only the copy loses casa and trasferta, since without changes the node it is
                    // called on.
                    partite.add(m.deepCopy().without(List.of("casa", "trasferta")));
                }
            }
        }
        ObjectNode giornata = mapper.createObjectNode();
        giornata.set("partite", partite);
        return mapper.createArrayNode().add(giornata);
    }

    // ---- players, scores -----------------------------------------------------------------------

    private boolean played(JsonNode league, int giornata) {
        // Rounds 1 to giornategiocate count as played; later rounds score nothing and count in no
        // table.
        return giornata <= league.get("giornategiocate").asInt();
    }

    /** The player's vote and bonus/malus of a round: null when he did not play. */
    private String[] voto(JsonNode player, int giornata) {
        JsonNode voti = player.get("voti");
        // voti holds one entry per round, such as "6.5 10000000", or "-" when the player did not
        // play; the entry splits into the vote and the bonus digits.
        if (giornata < 1 || giornata > voti.size() || "-".equals(voti.get(giornata - 1).asText())) {
            return null;
        }
        return voti.get(giornata - 1).asText().split(" ");
    }

    /** Vote plus bonus and malus: goals +3, conceded -1, own goals -2, assists +1, bookings -0.5,
     * sendings-off -1, missed penalties -3, saved penalties +3. */
    static double fantavoto(String[] voto) {
        // Each of the first eight digits is a count times its weight. For example, "6.5 10010000"
        // gives 6.5 + 3 + 1 = 10.5; the second part needs at least eight characters.
        double[] weight = {3, -1, -2, 1, -0.5, -1, -3, 3};
        double total = Double.parseDouble(voto[0]);
        for (int i = 0; i < weight.length; i++) {
            total += weight[i] * Character.getNumericValue(voto[1].charAt(i));
        }
        return total;
    }

    static int goals(double punti) {
        // A score below 66 gives no goals, and each further 6 adds one: 65.5 gives 0, 66 and 71.5
        // give 1, and 72 gives 2.
        return punti < 66 ? 0 : 1 + (int) ((punti - 66) / 6);
    }

    private static String format(double punti) {
        // Whole scores drop the fraction: 70.0 gives "70", while 70.5 stays "70.5".
        return punti == Math.rint(punti) ? String.valueOf((long) punti) : String.valueOf(punti);
    }

    /**
     * The team's line-up for a round: players in squad order with lineup T (starters, by the
     * modulo: a goalkeeper, then defenders, midfielders and forwards) or P (the rest), each with
     * its position. For the current round a line-up sent with setFormazioneLega takes its place.
     */
    private List<ObjectNode> lineup(JsonNode league, JsonNode team, int giornata, boolean cup) {
        // The current round is compared as text with the requested round, so a sent line-up
        // replaces the default only for the current round; earlier rounds keep the default.
        String current = league.get(cup ? "giornatacorrentecoppa" : "giornatacorrente").asText();
        ObjectNode sent = sentLineups.get(lineupKey(team.get("username").asText(), league, cup));
        Map<Integer, JsonNode> chosen = new HashMap<>();
        String modulo = league.get("modulo").asText();
        if (sent != null && current.equals(String.valueOf(giornata))) {
            modulo = sent.get("modulo").asText();
            for (JsonNode c : sent.get("calciatori")) {
                chosen.put(c.get("idcalciatore").asInt(), c);
            }
        }
        // With modulo 3-4-3, the starters are one player of role P, three of D, four of C and
        // three of A; a modulo must have three parts, and each ruolo must start with one of these
        // letters, or the lookup below unboxes null.
        String[] parts = modulo.split("-");
        Map<Character, Integer> starters = Map.of('P', 1, 'D', Integer.parseInt(parts[0]),
                'C', Integer.parseInt(parts[1]), 'A', Integer.parseInt(parts[2]));
        Map<Character, Integer> taken = new HashMap<>();
        int titolari = 0;
        int riserve = 0;
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode id : team.get("rosa")) {
            JsonNode p = players.get(id.asInt());
            ObjectNode g = mapper.createObjectNode();
            g.put("idcalciatore", id.asLong());
            char ruolo = p.get("ruolo").asText().charAt(0);
            // With a sent line-up, players left out of it get lineup " " and position 0, so score
            // counts them neither as starters nor as reserves.
            if (sent != null && current.equals(String.valueOf(giornata))) {
                JsonNode c = chosen.get(id.asInt());
                g.put("lineup", c == null ? " " : c.get("lineup").asText());
                g.put("posizione", c == null ? 0 : c.get("posizione").asInt());
            } else if (taken.merge(ruolo, 1, Integer::sum) <= starters.get(ruolo)) {
                g.put("lineup", "T");
                g.put("posizione", ++titolari);
            } else {
                g.put("lineup", "P");
                g.put("posizione", ++riserve);
            }
            list.add(g);
        }
        return list;
    }

    /**
     * A played round's score: the starters' fantavoti, and for each starter who did not play (at
     * most three) the first reserve of his role who did.
     */
    private double score(JsonNode league, int teamIndex, int giornata, boolean cup) {
        if (!played(league, giornata)) {
            return 0;
        }
        List<ObjectNode> lineup = lineup(league, team(league, teamIndex), giornata, cup);
        // Sorting by position puts the reserves in their bench order, so the first eligible
        // reserve of a role is tried first.
        lineup.sort((a, b) -> Integer.compare(a.get("posizione").asInt(), b.get("posizione").asInt()));
        double total = 0;
        List<Character> missing = new ArrayList<>();
        for (ObjectNode g : lineup) {
            if ("T".equals(g.get("lineup").asText())) {
                JsonNode p = players.get(g.get("idcalciatore").asInt());
                String[] voto = voto(p, giornata);
                if (voto != null) {
                    total += fantavoto(voto);
                } else if (missing.size() < 3) {
                    missing.add(p.get("ruolo").asText().charAt(0));
                }
            }
        }
        for (ObjectNode g : lineup) {
            JsonNode p = players.get(g.get("idcalciatore").asInt());
            String[] voto = voto(p, giornata);
            // ruolo is a boxed Character, so missing.remove below removes one matching role rather
            // than an index; each reserve fills at most one missing starter of his own role.
            Character ruolo = p.get("ruolo").asText().charAt(0);
            if ("P".equals(g.get("lineup").asText()) && voto != null && missing.remove(ruolo)) {
                total += fantavoto(voto);
            }
        }
        return total;
    }

    /**
     * Every league and, where enabled, its cup calendar is rebuilt to find the match; each side's
     * line-up rows are sent, with punteggio -1 and all-zero bonus digits when the round is
     * unplayed or the player has no vote.
     */
    private ArrayNode getPartitaLega(long idpartitalega) {
        ArrayNode giocatori = mapper.createArrayNode();
        for (JsonNode league : data.get("leagues")) {
            for (boolean cup : new boolean[] {false, true}) {
                if (cup && !league.get("coppa").asBoolean()) {
                    continue;
                }
                for (ObjectNode m : matches(league, cup)) {
                    if (m.get("idpartitalega").asLong() != idpartitalega) {
                        continue;
                    }
                    int giornata = m.get("giornata").asInt();
                    for (String side : new String[] {"casa", "trasferta"}) {
                        JsonNode team = team(league, m.get(side).asInt());
                        for (ObjectNode g : lineup(league, team, giornata, cup)) {
                            JsonNode p = players.get(g.get("idcalciatore").asInt());
                            String[] voto = played(league, giornata) ? voto(p, giornata) : null;
                            // The rows are fresh nodes from lineup, so adding fields changes no
                            // stored line-up.
                            g.put("idpartitalega", idpartitalega);
                            g.put("nome", p.get("nome").asText());
                            g.put("cognome", p.get("cognome").asText());
                            g.put("ruolo", p.get("ruolo").asText());
                            g.put("squadra", team.get("nomesquadra").asText());
                            g.put("punteggio", voto == null ? -1 : fantavoto(voto));
                            g.put("bonusmalus", voto == null ? "00000000000" : voto[1]);
                            giocatori.add(g);
                        }
                    }
                }
            }
        }
        return giocatori;
    }

    private ObjectNode giocatore(JsonNode league, JsonNode team, int id) {
        JsonNode p = players.get(id);
        ObjectNode g = mapper.createObjectNode();
        g.put("idcalciatore", id);
        g.put("nome", p.get("nome").asText());
        g.put("cognome", p.get("cognome").asText());
        g.put("ruolo", p.get("ruolo").asText());
        g.put("squadra", p.get("club").asText());
        g.put("stato", p.get("stato").asText());
        g.put("quotazione", p.get("quotazione").asInt());
        g.put("nomesquadra", team.get("nomesquadra").asText());
        // A real match is chosen by substring match on the club's name; when several match, the
        // last one wins, and when none do, the field is left out.
        for (JsonNode partita : data.get("partitereali")) {
            if (partita.asText().contains(p.get("club").asText())) {
                g.put("partitareale", partita.asText());
            }
        }
        int giocate = 0;
        double voti = 0;
        double fantavoti = 0;
        // The loop stops at the first unplayed round. For example, votes of 6, 6 and 6.5 give a
        // mediavoto of 18.5 / 3 = 6.1667, rounded to 6.17.
        for (int giornata = 1; played(league, giornata); giornata++) {
            String[] voto = voto(p, giornata);
            if (voto != null) {
                giocate++;
                voti += Double.parseDouble(voto[0]);
                fantavoti += fantavoto(voto);
            }
        }
        g.put("giocate", giocate);
        g.put("mediavoto", giocate == 0 ? 0 : Math.round(voti / giocate * 100) / 100.0);
        g.put("fantamedia", giocate == 0 ? 0 : Math.round(fantavoti / giocate * 100) / 100.0);
        return g;
    }

    /**
     * A null team (a user with no team in this league) gives an empty array.
     */
    private ArrayNode rosa(JsonNode league, JsonNode team) {
        ArrayNode rosa = mapper.createArrayNode();
        if (team != null) {
            for (JsonNode id : team.get("rosa")) {
                rosa.add(giocatore(league, team, id.asInt()));
            }
        }
        return rosa;
    }

    // ---- standings and scorers -----------------------------------------------------------------

    /** The standings rows in the teams' order, each with its position (the app sorts them). */
    private ArrayNode classifica(JsonNode league, boolean cup) {
        List<ObjectNode> rows = new ArrayList<>();
        if (!cup) {
            rows.addAll(table(league, matches(league, false), 0, 4));
        } else if (league.get("coppa").asBoolean()) {
            // Only the first four cup matches, the group stage, count; the final is left out, and
            // each group gets its own positions 1 and 2.
            List<ObjectNode> groups = matches(league, true).subList(0, 4);
            rows.addAll(table(league, groups, 0, 2));
            rows.addAll(table(league, groups, 2, 4));
        }
        List<String> teams = new ArrayList<>();
        league.get("teams").forEach(t -> teams.add(t.get("nomesquadra").asText()));
        // Rows are put back in team order after the position is set; the position is kept in each
        // row.
        rows.sort((a, b) -> teams.indexOf(a.get("nomesquadra").asText()) - teams.indexOf(b.get("nomesquadra").asText()));
        return mapper.createArrayNode().addAll(rows);
    }

    /** The standings of the teams from..to-1 over the played matches among them: three points a
     * win, one a draw; ties broken by goal difference, then goals scored. */
    private List<ObjectNode> table(JsonNode league, List<ObjectNode> matches, int from, int to) {
        List<ObjectNode> rows = new ArrayList<>();
        for (int t = from; t < to; t++) {
            ObjectNode row = mapper.createObjectNode();
            row.put("nomesquadra", team(league, t).get("nomesquadra").asText());
            // r holds wins, draws, losses, goals scored and goals conceded. signum(subiti - fatti)
            // + 1 gives 0 for a win: 2 scored and 1 conceded gives signum(-1) + 1 = 0.
            int[] r = new int[5];
            for (ObjectNode m : matches) {
                boolean casa = m.get("casa").asInt() == t;
                // Only played matches in which this team took part count, so the full league list
                // or the group list can both be passed.
                if ((casa || m.get("trasferta").asInt() == t) && played(league, m.get("giornata").asInt())) {
                    int fatti = m.get(casa ? "golsquadracasa" : "golsquadratrasferta").asInt();
                    int subiti = m.get(casa ? "golsquadratrasferta" : "golsquadracasa").asInt();
                    r[Integer.signum(subiti - fatti) + 1]++;
                    r[3] += fatti;
                    r[4] += subiti;
                }
            }
            row.put("vinte", r[0]);
            row.put("neutre", r[1]);
            row.put("perse", r[2]);
            row.put("golfatti", r[3]);
            row.put("golsubiti", r[4]);
            row.put("punti", 3 * r[0] + r[1]);
            rows.add(row);
        }
        // Points come first, then goal difference (conceded minus scored, ascending), then goals
        // scored; the sort is stable, so teams tied on all three keep their team order.
        rows.sort((a, b) -> a.get("punti").asInt() != b.get("punti").asInt()
                ? b.get("punti").asInt() - a.get("punti").asInt()
                : a.get("golsubiti").asInt() - a.get("golfatti").asInt() != b.get("golsubiti").asInt() - b.get("golfatti").asInt()
                ? (a.get("golsubiti").asInt() - a.get("golfatti").asInt()) - (b.get("golsubiti").asInt() - b.get("golfatti").asInt())
                : b.get("golfatti").asInt() - a.get("golfatti").asInt());
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("posizione", i + 1);
        }
        return rows;
    }

    private ArrayNode marcatori(JsonNode league) {
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode team : league.get("teams")) {
            for (JsonNode id : team.get("rosa")) {
                JsonNode p = players.get(id.asInt());
                int gol = 0;
                for (int giornata = 1; played(league, giornata); giornata++) {
                    String[] voto = voto(p, giornata);
                    // The first bonus digit counts the goals of each played round.
                    gol += voto == null ? 0 : Character.getNumericValue(voto[1].charAt(0));
                }
                if (gol > 0) {
                    ObjectNode m = mapper.createObjectNode();
                    m.put("golsegnati", String.valueOf(gol));
                    m.put("idcalciatore", id.asText());
                    m.put("idlega", league.get("idlega").asText());
                    m.put("nomecalciatore", p.get("nome").asText() + " " + p.get("cognome").asText());
                    m.put("nomefantasquadra", team.get("nomesquadra").asText());
                    m.put("nomesquadra", p.get("club").asText());
                    list.add(m);
                }
            }
        }
        // golsegnati is text, but asInt parses it, so the order is by goals; ties keep team and
        // squad order.
        list.sort((a, b) -> b.get("golsegnati").asInt() - a.get("golsegnati").asInt());
        return mapper.createArrayNode().addAll(list);
    }

    // ---- line-ups ------------------------------------------------------------------------------

    private static String lineupKey(String username, JsonNode league, boolean cup) {
        // For example, user u1 in league 7 for the cup gives "u1/7/true".
        return username + "/" + league.get("idlega").asText() + "/" + cup;
    }

    private SimpleDateFormat dateFormat() {
        // A fixed time zone makes the deadline and the insertion time read and write the same,
        // whatever the JVM's default zone.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
        return format;
    }

    private ArrayNode formazione(JsonNode league, JsonNode team, String username, boolean cup) {
        ArrayNode answer = mapper.createArrayNode();
        if (team == null || (cup && !league.get("coppa").asBoolean())) {
            return answer;
        }
        ObjectNode sent = sentLineups.get(lineupKey(username, league, cup));
        // The round is the competition's current round, so lineup applies any sent line-up.
        int giornata = league.get(cup ? "giornatacorrentecoppa" : "giornatacorrente").asInt();
        ObjectNode dettaglio = mapper.createObjectNode();
        dettaglio.put("giornata", giornata);
        dettaglio.put("modulo", sent == null ? league.get("modulo").asText() : sent.get("modulo").asText());
        dettaglio.put("nomesquadra", team.get("nomesquadra").asText());
        dettaglio.put("tipo", "Standard");
        dettaglio.put("datalimiteconsegna", league.get("datalimiteconsegna").asText());
        dettaglio.put("datainserimento", sent == null ? league.get("datainserimento").asText() : sent.get("datainserimento").asText());
        ArrayNode calciatori = mapper.createArrayNode();
        for (ObjectNode scelta : lineup(league, team, giornata, cup)) {
            // Each player gets his full card from giocatore, then the choice from lineup is laid
            // over it.
            ObjectNode g = giocatore(league, team, scelta.get("idcalciatore").asInt());
            g.put("lineup", scelta.get("lineup").asText());
            g.put("posizione", scelta.get("posizione").asInt());
            calciatori.add(g);
        }
        ObjectNode read = mapper.createObjectNode();
        read.put("esito", "1");
        read.put("messaggio", "");
        read.set("dettaglio", dettaglio);
        read.set("calciatori", calciatori);
        return answer.add(read);
    }

    /** Keeps the line-up sent for the current round, unless its deadline has passed. */
    private ArrayNode setFormazione(JsonNode league, JsonNode team, String username, JsonNode request) {
        boolean cup = request.path("coppa").asBoolean();
        Date deadline;
        try {
            // A deadline that will not parse raises an IllegalStateException, which handle does
            // not catch.
            deadline = dateFormat().parse(league.get("datalimiteconsegna").asText());
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        // The refusal answers with esito "0" and is sent with status 200.
        if (team == null || new Date().after(deadline) || (cup && !league.get("coppa").asBoolean())) {
            ObjectNode refused = mapper.createObjectNode();
            refused.put("esito", "0");
            refused.put("messaggio", "Formazione non salvata: il termine per la consegna ("
                    + league.get("datalimiteconsegna").asText() + ") e' scaduto");
            return mapper.createArrayNode().add(refused);
        }
        ObjectNode sent = mapper.createObjectNode();
        // The modulo comes from the first dettaglioFormazioneLega entry; when it is missing,
        // asText falls back to the league's default.
        sent.put("modulo", request.path("dettaglioFormazioneLega").path(0).path("modulo").asText(league.get("modulo").asText()));
        sent.put("datainserimento", dateFormat().format(new Date()));
        // The players are kept as sent, with no check against the squad or the modulo; lineup
        // reads idcalciatore, lineup and posizione from each.
        sent.set("calciatori", request.path("calciatoreFormazioneLega"));
        // A later line-up for the same user, league and competition replaces this one; all are
        // kept in memory only, so they are lost when the JVM exits.
        sentLineups.put(lineupKey(username, league, cup), sent);
        // The answer shows the stored line-up as getFormazioneLega would.
        return formazione(league, team, username, cup);
    }
}
