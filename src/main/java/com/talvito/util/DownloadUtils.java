/*
 * Fetches content over HTTP with HttpURLConnection and either streams it into a file under the SD
 * card root through FileUtils or reads it as text. Both calls store the requested address in the
 * instance's url field, so an instance keeps the last URL it fetched.
 */
package com.talvito.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtils {
	private java.net.URL url = null;
	
	/**
	 * Download file with [downUrl], store in [webPath] 
	 * and then save to sdcard.
	 * 
	 * @param downUrl
	 * @param webPath
	 * @param fileName
	 * @return 1 if file exists, 0 if load success, -1 if load fail.
	 */
	public int downFile(String downUrl, String webPath, String fileName) {
		InputStream inputStream = null;
		try {
			// The path is checked relative to the SD root, so a file that already exists is never
			// downloaded again and yields 1.
			if (FileUtils.isFileExist(webPath+fileName)) {
				// Mark file exist.
				return 1;
			} else {
				inputStream = getInputStreamFromUrl(downUrl);
				File resultFile = FileUtils.write2SDFromInput(webPath,fileName,inputStream);
				if (resultFile == null) {
					return -1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
 
	public InputStream getInputStreamFromUrl(String urlStr) throws IOException {
		url = new java.net.URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		// The caller owns the returned stream and must close it.
		InputStream inputStream = urlConn.getInputStream();

		return inputStream;
	}
	
	/**
	 * Send request to [url] get info or download a file.
	 * 
	 * @param url
	 */
	public String download(String url) {
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();

		try {
			this.url = new URL(url);
			HttpURLConnection httpURLConnection = (HttpURLConnection) this.url.openConnection();
			br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
			String line;
			// Lines are joined without separators, and on failure whatever was read so far,
			// possibly an empty string, is returned.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return sb.toString();
	}
}
