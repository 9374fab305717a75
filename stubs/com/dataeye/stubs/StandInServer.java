/*
 * A stand-in for the analytics servers, not the real ones: the sync server (POST /dc/sync_adr) and
 * the online-config server (POST /config/update), on 127.0.0.1 port 80, where stubs/hosts points
 * the library's host names. It reads and writes the library's own records with its own codec.
 * Tests and the example start and stop it in their JVM.
 */
package com.dataeye.stubs;

import com.dataeye.data.DCReqConfigParams;
import com.dataeye.data.DCRespConfigParams;
import com.dataeye.data.DCSync;
import com.dataeye.data.Event;
import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

/**
 * Each handler decodes the request body into a library record and answers 400 when that fails. The
 * sync handler appends each DCSync to syncs and answers a fixed JSON body. The config handler
 * rereads stubs/config.properties on every request, sorts the params, and takes the hex hashCode
 * of their text as the etag. It answers 304 when the request's etag matches that value, and
 * otherwise sends the gzipped response record.
 */
public class StandInServer {

	/** Every DCSync received, in order of arrival. */
	public final List<DCSync> syncs = new CopyOnWriteArrayList<DCSync>();
	private final HttpServer server;

	private StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/dc/sync_adr", this::sync);
		server.createContext("/config/update", this::config);
	}

	public static StandInServer start() throws IOException {
		StandInServer standIn = new StandInServer();
		standIn.server.start();
		return standIn;
	}

	public void stop() {
		server.stop(0);
	}

	private void sync(HttpExchange exchange) throws IOException {
		DCSync sync = new DCSync();
		if (!decode(exchange, sync)) {
			return;
		}
		List<String> eventIds = new ArrayList<String>();
		for (Event event : list(sync.eventList)) {
			eventIds.add(event.eventId);
		}
		System.out.println("stand-in sync: appId=" + sync.appId + " uid=" + sync.uid + " accountId=" + sync.accountId
				+ " events=" + eventIds + " online=" + list(sync.onlineList).size() + " payment="
				+ list(sync.paymentList).size() + " oss=" + list(sync.ossList).size() + " errorReport="
				+ list(sync.errorReportList).size() + " appDetail=" + list(sync.appDetailList).size());
		syncs.add(sync);
		answer(exchange, 200, "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
	}

	private void config(HttpExchange exchange) throws IOException {
		DCReqConfigParams req = new DCReqConfigParams();
		if (!decode(exchange, req)) {
			return;
		}
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream("stubs/config.properties")) {
			properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		Map<String, String> params = new TreeMap<String, String>();
		for (String key : properties.stringPropertyNames()) {
			params.put(key, properties.getProperty(key));
		}
		DCRespConfigParams resp = new DCRespConfigParams();
		resp.etag = Integer.toHexString(params.toString().hashCode());
		resp.paramsMap = params;
		if (resp.etag.equals(req.etag)) {
			exchange.sendResponseHeaders(304, -1);
			exchange.close();
			return;
		}
		ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(gzipped)) {
			gzip.write(resp.toByteArray());
		}
		answer(exchange, 200, gzipped.toByteArray());
	}

	/** Reads the request body into record; answers 400 and gives false when it does not parse. */
	private static boolean decode(HttpExchange exchange, JceStruct record) throws IOException {
		try {
			record.readFrom(new JceInputStream(body(exchange)));
			return true;
		} catch (RuntimeException e) {
			answer(exchange, 400, "{\"code\":-1}".getBytes(StandardCharsets.UTF_8));
			return false;
		}
	}

	private static <T> List<T> list(List<T> l) {
		return l != null ? l : new ArrayList<T>();
	}

	private static byte[] body(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
