// Stands in for the app's real server, which can't be had: answers the app's API from a JSON data file.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
	private static final String API = "/app/index.php/api/";
	// the fields of a match answer; lineup and events have their own paths
	private static final String[] MATCH_FIELDS = {"id", "group_id", "round", "team_a_id", "team_b_id",
			"score_a", "score_b", "status", "minute", "time", "stadium"};

	private final HttpServer server;
	private final JSONObject data;
	private final File rssFile;
	private final String rssPath;
	// devices by ime, kept while the server runs
	private final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();

	// an unknown path, id, group, team or device
	private static class NotFound extends Exception {
		NotFound(String message) {
			super(message);
		}
	}

	public static StubServer start() throws IOException {
		return start(System.getProperty("stub.data", "stubs/data.json"));
	}

	public static StubServer start(String dataPath) throws IOException {
		return new StubServer(dataPath);
	}

	private StubServer(String dataPath) throws IOException {
		File file = new File(dataPath).getAbsoluteFile();
		try {
			data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException("bad data file " + file, e);
		}
		rssFile = new File(file.getParentFile(), "rss.xml");
		rssPath = URI.create(data.optString("rss_url")).getPath();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		// through the proxy the request line holds the full URL; the path is the same either way
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.equals(rssPath)) {
				send(exchange, 200, "application/rss+xml; charset=utf-8", Files.readAllBytes(rssFile.toPath()));
				return;
			}
			JSONObject body = new JSONObject();
			int status = 200;
			try {
				if (!path.startsWith(API)) throw new NotFound("unknown path " + path);
				body.put("data", answer(path.substring(API.length()), query(exchange.getRequestURI().getRawQuery())));
			} catch (NotFound e) {
				status = 404;
				body.put("error", e.getMessage());
			}
			send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private Object answer(String name, Map<String, String> q) throws NotFound, JSONException {
		switch (name) {
			case "showMatchList":
				return sorted(list("matches"), true);
			case "showMatchListByGroup":
				return sorted(where("group_id", find("groups", "group", arg(q, "groupId")).optString("id")), true);
			case "showMatchListByClub": {
				String clubId = find("teams", "team", arg(q, "clubId")).optString("id");
				List<JSONObject> matches = where("team_a_id", clubId);
				matches.addAll(where("team_b_id", clubId));
				return sorted(matches, true);
			}
			case "showMatchDetail":
				return match(find("matches", "match", arg(q, "id")));
			case "showDashboard": {
				// next: not started, soonest first; otherwise live and finished, latest first
				if ("next".equals(arg(q, "nor"))) return sorted(where("status", "0"), true);
				List<JSONObject> matches = where("status", "1");
				matches.addAll(where("status", "2"));
				return sorted(matches, false);
			}
			case "showClubList":
				return copies("teams", "id", "name", "flag", "group_id");
			case "showGroup":
				return copies("groups", "id", "name");
			case "showGroupInfor":
				// the team's group
				return copy(find("groups", "group", find("teams", "team", arg(q, "teamId")).optString("group_id")), "id", "name");
			case "showGroupStanding":
				return standing(find("groups", "group", arg(q, "groupId")).optString("id"));
			case "showLineup":
				return find("matches", "match", arg(q, "id")).optJSONArray("lineup");
			case "showEvents":
				return find("matches", "match", arg(q, "id")).optJSONArray("events");
			case "showTopScores":
				return topScores();
			case "showTreeView":
				return tree();
			case "settingApp":
				return data.getJSONObject("settings");
			case "showRss":
				return new JSONObject().put("url", data.optString("rss_url"));
			case "deviceRegister": {
				String ime = arg(q, "ime");
				JSONObject device = devices.get(ime);
				if (device == null) {
					device = new JSONObject().put("ime", ime).put("status", "1").put("clubId", ",");
					devices.put(ime, device);
				}
				return device.put("gcm_id", arg(q, "gcm_id")).put("type", arg(q, "type"));
			}
			case "updateDeviceSetting":
				return need(devices.get(arg(q, "ime")), "device", arg(q, "ime"))
						.put("status", arg(q, "status")).put("clubId", arg(q, "clubId"));
			case "showDeviceSetting":
				return need(devices.get(arg(q, "ime")), "device", arg(q, "ime"));
			default:
				throw new NotFound("unknown path " + API + name);
		}
	}

	private JSONArray standing(String groupId) throws JSONException {
		// per team: played, won, drawn, lost, goals for, goals against, points
		final Map<String, int[]> rows = new LinkedHashMap<String, int[]>();
		Map<String, String> names = new HashMap<String, String>();
		for (JSONObject t : list("teams")) {
			if (t.optString("group_id").equals(groupId)) {
				rows.put(t.optString("id"), new int[7]);
				names.put(t.optString("id"), t.optString("name"));
			}
		}
		for (JSONObject m : where("group_id", groupId)) {
			if (m.optString("status").equals("2")) {
				int a = Integer.parseInt(m.optString("score_a"));
				int b = Integer.parseInt(m.optString("score_b"));
				tally(rows.get(m.optString("team_a_id")), a, b);
				tally(rows.get(m.optString("team_b_id")), b, a);
			}
		}
		List<String> ids = new ArrayList<String>(rows.keySet());
		Collections.sort(ids, new Comparator<String>() {
			@Override
			public int compare(String x, String y) {
				int[] r = rows.get(x), s = rows.get(y);
				if (r[6] != s[6]) return s[6] - r[6];
				if (r[4] - r[5] != s[4] - s[5]) return (s[4] - s[5]) - (r[4] - r[5]);
				return s[4] - r[4];
			}
		});
		JSONArray table = new JSONArray();
		for (String id : ids) {
			int[] r = rows.get(id);
			table.put(new JSONObject().put("team_id", id).put("team", names.get(id)).put("played", r[0])
					.put("won", r[1]).put("drawn", r[2]).put("lost", r[3]).put("goals_for", r[4])
					.put("goals_against", r[5]).put("points", r[6]));
		}
		return table;
	}

	private static void tally(int[] row, int goalsFor, int goalsAgainst) {
		if (row == null) return;
		row[0]++;
		row[goalsFor > goalsAgainst ? 1 : goalsFor == goalsAgainst ? 2 : 3]++;
		row[4] += goalsFor;
		row[5] += goalsAgainst;
		row[6] += goalsFor > goalsAgainst ? 3 : goalsFor == goalsAgainst ? 1 : 0;
	}

	private JSONArray topScores() throws JSONException {
		// goals by player and club, in the order first scored
		final Map<String, Integer> goals = new LinkedHashMap<String, Integer>();
		for (JSONObject m : list("matches")) {
			JSONArray events = m.optJSONArray("events");
			for (int i = 0; events != null && i < events.length(); i++) {
				JSONObject e = events.getJSONObject(i);
				if (e.optString("type").equals("goal")) {
					String key = e.optString("player") + "\n" + e.optString("club_id");
					goals.put(key, goals.containsKey(key) ? goals.get(key) + 1 : 1);
				}
			}
		}
		List<String> keys = new ArrayList<String>(goals.keySet());
		Collections.sort(keys, new Comparator<String>() {
			@Override
			public int compare(String x, String y) {
				return goals.get(y) - goals.get(x);
			}
		});
		JSONArray scorers = new JSONArray();
		for (String key : keys) {
			String[] parts = key.split("\n", 2);
			JSONObject club = byId("teams", parts[1]);
			scorers.put(new JSONObject().put("player", parts[0]).put("club", club == null ? "" : club.optString("name"))
					.put("club_id", parts[1]).put("goals", goals.get(key)));
		}
		return scorers;
	}

	private JSONArray tree() throws JSONException {
		// knockout matches have no group; rounds in the order of their first match
		JSONArray matches = sorted(where("group_id", ""), true);
		Map<String, JSONArray> rounds = new LinkedHashMap<String, JSONArray>();
		for (int i = 0; i < matches.length(); i++) {
			JSONObject m = matches.getJSONObject(i);
			if (!rounds.containsKey(m.optString("round"))) rounds.put(m.optString("round"), new JSONArray());
			rounds.get(m.optString("round")).put(m);
		}
		JSONArray tree = new JSONArray();
		for (Map.Entry<String, JSONArray> round : rounds.entrySet()) {
			tree.put(new JSONObject().put("round", round.getKey()).put("matches", round.getValue()));
		}
		return tree;
	}

	// match answers by time, with the teams' names and flags joined in
	private JSONArray sorted(List<JSONObject> matches, final boolean ascending) throws JSONException {
		List<JSONObject> copy = new ArrayList<JSONObject>(matches);
		Collections.sort(copy, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject x, JSONObject y) {
				int c = Long.compare(Long.parseLong(x.optString("time")), Long.parseLong(y.optString("time")));
				return ascending ? c : -c;
			}
		});
		JSONArray answer = new JSONArray();
		for (JSONObject m : copy) {
			answer.put(match(m));
		}
		return answer;
	}

	private JSONObject match(JSONObject m) throws JSONException {
		JSONObject answer = copy(m, MATCH_FIELDS);
		JSONObject a = byId("teams", m.optString("team_a_id"));
		JSONObject b = byId("teams", m.optString("team_b_id"));
		answer.put("team_a", a == null ? "" : a.optString("name")).put("flag_a", a == null ? "" : a.optString("flag"));
		answer.put("team_b", b == null ? "" : b.optString("name")).put("flag_b", b == null ? "" : b.optString("flag"));
		return answer;
	}

	private List<JSONObject> list(String name) throws JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		JSONArray array = data.optJSONArray(name);
		for (int i = 0; array != null && i < array.length(); i++) {
			items.add(array.getJSONObject(i));
		}
		return items;
	}

	private static JSONObject copy(JSONObject item, String... fields) throws JSONException {
		JSONObject copy = new JSONObject();
		// a field that the data leaves out or sets to null is left out
		for (String field : fields) {
			copy.put(field, item.opt(field));
		}
		return copy;
	}

	private JSONArray copies(String name, String... fields) throws JSONException {
		JSONArray copies = new JSONArray();
		for (JSONObject item : list(name)) {
			copies.put(copy(item, fields));
		}
		return copies;
	}

	// the matches whose field holds the value
	private List<JSONObject> where(String field, String value) throws JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject item : list("matches")) {
			if (item.optString(field).equals(value)) items.add(item);
		}
		return items;
	}

	private JSONObject find(String name, String what, String id) throws NotFound, JSONException {
		return need(byId(name, id), what, id);
	}

	private JSONObject byId(String name, String id) throws JSONException {
		for (JSONObject item : list(name)) {
			if (item.optString("id").equals(id)) return item;
		}
		return null;
	}

	private static JSONObject need(JSONObject item, String what, String id) throws NotFound {
		if (item == null) throw new NotFound("unknown " + what + " '" + id + "'");
		return item;
	}

	private static String arg(Map<String, String> q, String name) {
		return q.containsKey(name) ? q.get(name) : "";
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			String key = i < 0 ? pair : pair.substring(0, i);
			String value = i < 0 ? "" : pair.substring(i + 1);
			q.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return q;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
