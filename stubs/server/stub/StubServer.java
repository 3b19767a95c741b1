/*
 * Stand-in for the app's content server (LOGIN_RECIVE_IP) and push server (IP, PORT), which can't
 * be had here: one small HTTP server that does their work from a content folder.
 *   java stubs/server/stub/StubServer.java [port] [content folder]     (defaults: 8090, stubs/content)
 * Content folder: <cp>/<media>/main.html (the media's page), <cp>/<media>/newsstand/ (the newsstand page),
 * <cp>/<media>/<issue>/ (an issue's files, with book.sql, the SQL that makes its Book.db, and app/init.ini),
 * notices.tsv (the push notices).
 *   /mob/newsStand/versionFeed.php?cp&media[&issue]  {"updateTime": [issue.]newest file time in that folder}
 *   /mob/newsStand/mediaPage.php?cp&media           the media's page
 *   /mob/newsStand/newsStandDownload.php?cp&media   the newsstand folder as a zip
 *   /mob/newsStand/bookdbDownload.php?cp&media&issue Book.db, made by sqlite3 from book.sql
 *   /mob/newsStand/mediaDownload.php?cp&media&issue  the issue's folder as a zip (@host@ in .ini files: this server)
 *   /log/?cmd=counter&...                            article log, recorded; {"result":"T"}
 *   /push/register.php?regid&cp&media&gubun          recorded; {"result":"T","deviceNum": its number}
 *   /push/noticeList.php?type                        the notices of that type as JSON
 * A cp, media or issue it doesn't have gets {"result":"Fail"}.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
	private final HttpServer server;
	private final File content;
	/** Every log and registration call, as "path?query". */
	public final List<String> records = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> devices = new ArrayList<String>();

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090, new File(args.length > 1 ? args[1] : "stubs/content"));
		System.out.println("stand-in server on 127.0.0.1:" + s.port() + ", content " + s.content);
	}

	public StubServer(int port, File content) throws IOException {
		this.content = content;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		File media = new File(content, q.get("cp") + "/" + q.get("media"));
		File folder = q.containsKey("issue") ? new File(media, q.get("issue")) : media;
		String host = ex.getRequestHeaders().getFirst("Host");
		byte[] body;
		try {
			if (path.startsWith("/log")) {
				records.add(path + "?" + query);
				System.out.println("log " + query);
				body = json("{\"result\":\"T\"}");
			} else if (path.equals("/push/register.php")) {
				records.add(path + "?" + query);
				int num;
				synchronized (devices) {
					if (!devices.contains(q.get("regid"))) {
						devices.add(q.get("regid"));
					}
					num = devices.indexOf(q.get("regid")) + 1;
				}
				System.out.println("registered " + q.get("regid") + " as device " + num);
				body = json("{\"result\":\"T\",\"deviceNum\":\"" + num + "\"}");
			} else if (path.equals("/push/noticeList.php")) {
				body = json(notices(q.get("type")));
			} else if (!folder.isDirectory() || q.get("cp") == null || q.get("media") == null) {
				body = json("{\"result\":\"Fail\"}");
			} else if (path.endsWith("/versionFeed.php")) {
				body = json("{\"updateTime\":\"" + (folder == media ? "" : folder.getName() + ".") + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(newest(folder))) + "\"}");
			} else if (path.endsWith("/mediaPage.php")) {
				body = Files.readAllBytes(new File(media, "main.html").toPath());
				ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			} else if (path.endsWith("/bookdbDownload.php")) {
				body = bookDb(new File(folder, "book.sql"));
			} else if (path.endsWith("/newsStandDownload.php")) {
				body = zip(new File(media, "newsstand"), host);
			} else if (path.endsWith("/mediaDownload.php")) {
				body = zip(folder, host);
			} else {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
		} catch (IOException | RuntimeException e) {
			body = json("{\"result\":\"Fail\"}");
		}
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] json(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static long newest(File file) {
		long time = file.lastModified();
		File[] children = file.listFiles();
		for (File child : children == null ? new File[0] : children) {
			time = Math.max(time, newest(child));
		}
		return time;
	}

	private byte[] bookDb(File sql) throws IOException {
		File db = File.createTempFile("Book", ".db");
		db.delete();
		try {
			Process p = new ProcessBuilder("sqlite3", db.getPath(), ".read '" + sql.getPath() + "'").redirectErrorStream(true).start();
			if (p.waitFor() != 0 || !db.isFile()) {
				throw new IOException("sqlite3 failed for " + sql);
			}
			return Files.readAllBytes(db.toPath());
		} catch (InterruptedException e) {
			throw new IOException(e);
		} finally {
			db.delete();
		}
	}

	private byte[] zip(File folder, String host) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		addToZip(zip, folder, "", host);
		zip.close();
		return bytes.toByteArray();
	}

	private void addToZip(ZipOutputStream zip, File dir, String prefix, String host) throws IOException {
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				addToZip(zip, f, prefix + f.getName() + "/", host);
			} else if (!f.getName().equals("book.sql")) {
				zip.putNextEntry(new ZipEntry(prefix + f.getName()));
				byte[] data = Files.readAllBytes(f.toPath());
				zip.write(f.getName().endsWith(".ini") ? new String(data, StandardCharsets.UTF_8).replace("@host@", host).getBytes(StandardCharsets.UTF_8) : data);
				zip.closeEntry();
			}
		}
	}

	/** notices.tsv: a header line of GCMInfo's field names after "list", then one notice a line; \n in a field is a new line. */
	private String notices(String type) throws IOException {
		List<String> lines = Files.readAllLines(new File(content, "notices.tsv").toPath(), StandardCharsets.UTF_8);
		String[] names = lines.get(0).split("\t");
		StringBuilder out = new StringBuilder("[");
		for (String line : lines.subList(1, lines.size())) {
			String[] cells = line.split("\t", -1);
			if (!cells[0].equals(type)) {
				continue;
			}
			out.append(out.length() > 1 ? ",{" : "{");
			for (int i = 1; i < names.length; i++) {
				String value = cells[i].replace("\\", "\\\\").replace("\"", "\\\"").replace("\\\\n", "\\n");
				out.append(i > 1 ? "," : "").append('"').append(names[i]).append("\":\"").append(value).append('"');
			}
			out.append('}');
		}
		return out.append(']').toString();
	}
}
