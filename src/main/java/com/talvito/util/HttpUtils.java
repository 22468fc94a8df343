/*
 * Sends a GET request and returns the response body as one string, decoded as UTF-8 with the line
 * breaks dropped.
 */
package com.talvito.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	public static String request(String url) {
		StringBuffer sb = new StringBuffer();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			// Connecting and reading each give up after 4000 ms.
			conn.setConnectTimeout(4000);
			conn.setReadTimeout(4000);
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.connect();
			String line;
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF8"));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards partial output in favor of a message starting with "error:",
			// which callers can test for.
			sb = new StringBuffer("error:暂时无法连接服务，请稍后再试");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return sb.toString();
	}
	
}
