/*
 * Stand-in for the 12306-style ticket and timetable service, for runs and tests under Robolectric.
 * It answers the app's own URLs: over HTTPS (host kyfw.12306.cn, self-signed certificate) the
 * remaining-ticket query (leftTicket/query sends the client to c_url leftTicket/queryA),
 * leftTicket/queryT, leftTicket/queryTicketPrice and czxx/queryByTrainNo; over HTTP (host
 * dynamic.12306.cn) the punctuality page map_zwdcx/cx.jsp, in GBK, from a plain socket, since the app
 * sends the station name's UTF-8 bytes unescaped in the request line. Every answer is computed from
 * the small timetable below and the request's parameters. The run points the host names at this
 * machine through the JVM's hosts file (stubs/hosts) and trusts the certificate through a trust
 * store; the app's code is not changed.
 */
package com.talvito.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TicketServer {

	/** Telecode to name, as in assets/ticketalarm.db. */
	static final Map<String, String> STATIONS = new LinkedHashMap<>();
	static {
		STATIONS.put("VNP", "北京南");
		STATIONS.put("TJP", "天津");
		STATIONS.put("JNK", "济南西");
		STATIONS.put("NKH", "南京南");
		STATIONS.put("AOH", "上海虹桥");
	}

	/** Seat keys of the query answer in display order, with their price keys and yuan per km. */
	static final String[] SEATS = { "swz_num", "tz_num", "zy_num", "ze_num", "gr_num", "rw_num", "yw_num", "rz_num", "yz_num", "wz_num", "qt_num" };
	static final String[] PRICE_KEYS = { "A9", "P", "M", "O", "A6", "A4", "A3", "A2", "A1", "WZ", null };
	static final double[] YUAN_PER_KM = { 1.4, 0.9, 0.75, 0.46, 0.9, 0.6, 0.4, 0.3, 0.2, 0.2, 0 };

	/** A stop: minutes after midnight of the departure day (-1 where there is none) and km from the origin. */
	record Stop(String code, int arrive, int depart, int km) {
	}

	/** A train, the seat types it sells with their capacity per day, and its stops. */
	record Train(String no, String code, String seatTypes, Map<String, Integer> capacity, Stop... stops) {
	}

	static final List<Train> TRAINS = List.of(
			new Train("24000000G10A", "G1", "9MO", Map.of("swz_num", 10, "zy_num", 30, "ze_num", 200),
					new Stop("VNP", -1, 540, 0), new Stop("TJP", 570, 572, 120), new Stop("JNK", 650, 652, 406),
					new Stop("NKH", 760, 762, 1023), new Stop("AOH", 828, -1, 1318)),
			new Train("24000000G70B", "G7", "9MO", Map.of("swz_num", 0, "zy_num", 0, "ze_num", 0),
					new Stop("VNP", -1, 840, 0), new Stop("JNK", 940, 942, 406), new Stop("AOH", 1128, -1, 1318)),
			new Train("24000D32101", "D321", "41", Map.of("rw_num", 12, "wz_num", 30),
					new Stop("VNP", -1, 1280, 0), new Stop("NKH", 1760, 1765, 1023), new Stop("AOH", 1865, -1, 1318)),
			new Train("12000K51002", "K51", "31", Map.of("yw_num", 60, "yz_num", 0, "wz_num", 20),
					new Stop("TJP", -1, 430, 0), new Stop("JNK", 620, -1, 286)));

	/** Seats left, by date, train code and seat key; a day not in it has the full capacity. */
	private final Map<String, Integer> remaining = new HashMap<>();
	private final ObjectMapper mapper = new ObjectMapper();
	private final HttpsServer https;
	private final ServerSocket http;

	/** Listens on 127.0.0.1: HTTPS on httpsPort with the key in the given PKCS12 store, HTTP on httpPort. */
	public TicketServer(int httpsPort, int httpPort, String keyStore, char[] password) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/otn/", this::otn);
		http = new ServerSocket(httpPort, 50, InetAddress.getByName("127.0.0.1"));
		https.start();
		Thread thread = new Thread(this::servePunctuality, "punctuality");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() {
		https.stop(0);
		try {
			http.close();
		} catch (IOException e) {
		}
	}

	/** Sets the seats left of one seat type of a train on a date (yyyy-MM-dd), as sales and returns do. */
	public synchronized void setRemaining(String date, String trainCode, String seat, int count) {
		remaining.put(date + "|" + trainCode + "|" + seat, count);
	}

	private synchronized String seatText(String date, Train train, String seat) {
		Integer capacity = train.capacity().get(seat);
		if (capacity == null) {
			return "--";
		}
		int left = remaining.getOrDefault(date + "|" + train.code() + "|" + seat, capacity);
		return left == 0 ? "无" : left >= 20 ? "有" : String.valueOf(left);
	}

	private void otn(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		Object answer;
		if (path.equals("/otn/leftTicket/query")) {
			answer = Map.of("status", false, "c_url", "leftTicket/queryA", "c_name", "CLeftTicketUrl");
		} else if (path.equals("/otn/leftTicket/queryA") || path.equals("/otn/leftTicket/queryT")) {
			answer = Map.of("status", true, "data", leftTickets(q.get("leftTicketDTO.train_date"),
					q.get("leftTicketDTO.from_station"), q.get("leftTicketDTO.to_station")));
		} else if (path.equals("/otn/leftTicket/queryTicketPrice")) {
			answer = Map.of("status", true, "data", prices(q));
		} else if (path.equals("/otn/czxx/queryByTrainNo")) {
			answer = Map.of("status", true, "data", Map.of("data", stops(q.get("train_no"))));
		} else {
			send(ex, 404, new byte[0], "text/plain");
			return;
		}
		send(ex, 200, mapper.writeValueAsBytes(answer), "application/json;charset=UTF-8");
	}

	/** Trains that stop at from and later at to; none for an unknown station or a date outside the 60-day sale. */
	private List<Object> leftTickets(String date, String from, String to) {
		List<Object> data = new ArrayList<>();
		LocalDate day;
		try {
			day = LocalDate.parse(String.valueOf(date));
		} catch (DateTimeParseException e) {
			return data;
		}
		if (day.isBefore(LocalDate.now()) || day.isAfter(LocalDate.now().plusDays(59))) {
			return data;
		}
		for (Train train : TRAINS) {
			int i = indexOf(train, from), j = indexOf(train, to);
			if (i < 0 || j <= i) {
				continue;
			}
			Stop a = train.stops()[i], b = train.stops()[j], first = train.stops()[0], last = train.stops()[train.stops().length - 1];
			int minutes = b.arrive() - a.depart();
			Map<String, String> dto = new LinkedHashMap<>();
			dto.put("train_no", train.no());
			dto.put("station_train_code", train.code());
			dto.put("start_station_telecode", first.code());
			dto.put("start_station_name", STATIONS.get(first.code()));
			dto.put("end_station_telecode", last.code());
			dto.put("end_station_name", STATIONS.get(last.code()));
			dto.put("from_station_telecode", a.code());
			dto.put("from_station_name", STATIONS.get(a.code()));
			dto.put("to_station_telecode", b.code());
			dto.put("to_station_name", STATIONS.get(b.code()));
			dto.put("start_time", clock(a.depart()));
			dto.put("arrive_time", clock(b.arrive()));
			dto.put("day_difference", String.valueOf(b.arrive() / 1440 - a.depart() / 1440));
			dto.put("lishi", String.format("%02d:%02d", minutes / 60, minutes % 60));
			dto.put("lishiValue", String.valueOf(minutes));
			dto.put("from_station_no", String.format("%02d", i + 1));
			dto.put("to_station_no", String.format("%02d", j + 1));
			dto.put("start_train_date", date.replace("-", ""));
			dto.put("seat_types", train.seatTypes());
			for (String seat : SEATS) {
				dto.put(seat, seatText(date, train, seat));
			}
			dto.put("gg_num", "--");
			dto.put("yb_num", "--");
			data.add(Map.of("queryLeftNewDTO", dto));
		}
		return data;
	}

	/** Price of each seat type the train sells, by the distance between the two stop numbers. */
	private Map<String, String> prices(Map<String, String> q) {
		Map<String, String> data = new LinkedHashMap<>();
		Train train = byNo(q.get("train_no"));
		try {
			int from = Integer.parseInt(q.get("from_station_no")) - 1, to = Integer.parseInt(q.get("to_station_no")) - 1;
			int km = train.stops()[to].km() - train.stops()[from].km();
			for (int i = 0; i < SEATS.length; i++) {
				if (PRICE_KEYS[i] != null && train.capacity().containsKey(SEATS[i]) && km > 0) {
					data.put(PRICE_KEYS[i], String.format("¥%.1f", km * YUAN_PER_KM[i]));
				}
			}
			data.put("train_no", train.no());
		} catch (RuntimeException e) {
			data.clear();
		}
		return data;
	}

	private List<Object> stops(String trainNo) {
		List<Object> data = new ArrayList<>();
		Train train = byNo(trainNo);
		for (int i = 0; train != null && i < train.stops().length; i++) {
			Stop s = train.stops()[i];
			Map<String, String> row = new LinkedHashMap<>();
			row.put("station_no", String.format("%02d", i + 1));
			row.put("station_name", STATIONS.get(s.code()));
			row.put("arrive_time", s.arrive() < 0 ? "----" : clock(s.arrive()));
			row.put("start_time", s.depart() < 0 ? "----" : clock(s.depart()));
			row.put("stopover_time", s.arrive() < 0 || s.depart() < 0 ? "----" : (s.depart() - s.arrive()) + "分钟");
			data.add(row);
		}
		return data;
	}

	/** Answers each HTTP connection: GET of the punctuality page, else 404; one request per connection. */
	private void servePunctuality() {
		while (!http.isClosed()) {
			try (Socket socket = http.accept()) {
				InputStream in = socket.getInputStream();
				String[] request = readLine(in).split(" ");
				while (!readLine(in).isEmpty()) {
				}
				int mark = request.length > 1 ? request[1].indexOf('?') : -1;
				boolean page = mark > 0 && request[1].substring(0, mark).equals("/map_zwdcx/cx.jsp");
				byte[] body = page ? punctuality(query(request[1].substring(mark + 1))) : new byte[0];
				String head = (page ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Type: text/html;charset=GBK"
						+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
				OutputStream out = socket.getOutputStream();
				out.write(head.getBytes(StandardCharsets.ISO_8859_1));
				out.write(body);
				out.flush();
			} catch (IOException e) {
			}
		}
	}

	/** A line of the request up to CRLF, its bytes read as UTF-8; empty at the end of the stream. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString(StandardCharsets.UTF_8);
	}

	/**
	 * The punctuality page: cc is the train, cxlx 0 asks the arrival and 1 the departure, rq the
	 * date, czEn the station as UTF-8 URL encoding with % written as -.
	 */
	private byte[] punctuality(Map<String, String> q) {
		String station = URLDecoder.decode(String.valueOf(q.get("czEn")).replace('-', '%'), StandardCharsets.UTF_8);
		String cc = String.valueOf(q.get("cc")).toUpperCase();
		boolean arrival = "0".equals(q.get("cxlx"));
		String what = arrival ? "到达" : "出发";
		String text = "没有查到" + cc + "次列车在" + station + "站的" + what + "信息";
		for (Train train : TRAINS) {
			for (Stop s : train.stops()) {
				int time = arrival ? s.arrive() : s.depart();
				if (train.code().equals(cc) && station.equals(STATIONS.get(s.code())) && time >= 0) {
					text = cc + "次列车 " + q.get("rq") + " 在" + station + "站的预计" + what + "时间为 " + clock(time) + "，正点";
				}
			}
		}
		return text.getBytes(Charset.forName("GBK"));
	}

	private static int indexOf(Train train, String code) {
		for (int i = 0; i < train.stops().length; i++) {
			if (train.stops()[i].code().equals(code)) {
				return i;
			}
		}
		return -1;
	}

	private static Train byNo(String no) {
		return TRAINS.stream().filter(t -> t.no().equals(no)).findFirst().orElse(null);
	}

	private static String clock(int minutes) {
		return String.format("%02d:%02d", minutes / 60 % 24, minutes % 60);
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
