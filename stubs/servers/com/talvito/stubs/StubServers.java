/*
 * Starts the stand-ins the app's outside services are replaced with, on this machine's standard
 * ports: the ticket/timetable server (TicketServer, HTTPS 443 and HTTP 80 on 127.0.0.1), the
 * update-info server (UpdateServer, HTTP 80 on 127.0.0.2) and a GreenMail SMTP server on
 * 127.0.0.1:25 that takes the feedback account's login. The JVM's hosts file (stubs/hosts) points
 * the app's host names at these addresses; the key and trust stores are made by the build
 * (pom.xml).
 */
package com.talvito.stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.Closeable;

public class StubServers implements Closeable {

	public final TicketServer tickets;
	public final UpdateServer update;
	public final GreenMail mail;

	/** The update server offers the given version and apk. */
	public StubServers(int versionCode, String versionName, byte[] apk) throws Exception {
		tickets = new TicketServer(443, 80, System.getProperty("stubs.keystore", "target/stubs/keystore.p12"), "changeit".toCharArray());
		update = new UpdateServer("127.0.0.2", 80, versionCode, versionName, apk);
		mail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.setUser("feedback@mail.example", "feedback@mail.example", "YOUR_MAIL_PASSWORD");
		mail.start();
	}

	@Override
	public void close() {
		tickets.stop();
		update.stop();
		mail.stop();
	}
}
