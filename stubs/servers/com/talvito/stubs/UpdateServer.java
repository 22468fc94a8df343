/*
 * Stand-in for the app's update-info server (host update.talvito.example, the update_url string),
 * for runs and tests under Robolectric. It serves /ta/version.json, the JSON that UpdateManager
 * reads (versionCode, versionName, apkUrl), and the apk at apkUrl, both from what it is started
 * with. The run points the host name at this machine through the JVM's hosts file.
 */
package com.talvito.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;

public class UpdateServer {

	private final HttpServer http;

	/** Offers the given version, whose apk holds the given bytes, over HTTP on address:port. */
	public UpdateServer(String address, int port, int versionCode, String versionName, byte[] apk) throws Exception {
		String apkPath = "/ta/ticketalarm-" + versionName + ".apk";
		byte[] info = new ObjectMapper().writeValueAsBytes(Map.of("versionCode", versionCode, "versionName", versionName,
				"apkUrl", "http://update.talvito.example" + apkPath));
		http = HttpServer.create(new InetSocketAddress(address, port), 0);
		http.createContext("/ta/", ex -> {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/ta/version.json")) {
				TicketServer.send(ex, 200, info, "application/json");
			} else if (path.equals(apkPath)) {
				TicketServer.send(ex, 200, apk, "application/vnd.android.package-archive");
			} else {
				TicketServer.send(ex, 404, new byte[0], "text/plain");
			}
		});
		http.start();
	}

	public void stop() {
		http.stop(0);
	}
}
