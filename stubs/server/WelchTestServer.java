/*
 * Stand-in for the app's server script, .../android_server/welcht_test/io.php, which can't be had
 * here. It listens on this machine's loopback and answers 検定実行's post with Welch's t-test
 * (unequal variances), computed by commons-math3. Start it alone with the README's command.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.math3.stat.inference.TTest;

public class WelchTestServer {

	public static final String PATH = "/android_server/welcht_test/io.php";

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] reply = ("{\"ans\":\"" + answer(formField(body, "input")) + "\"}").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		return server;
	}

	private static String formField(String body, String name) {
		for (String pair : body.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	/**
	 * input is "1,n1,n2,x1,..,xn1,y1,..,yn2". The answer is "t,two-sided p,one-sided p", or
	 * "error" for a packet that can't be computed.
	 */
	static String answer(String input) {
		try {
			String[] f = input.split(",");
			int n1 = Integer.parseInt(f[1]);
			int n2 = Integer.parseInt(f[2]);
			if (n1 < 0 || n2 < 0 || f.length != 3 + n1 + n2) {
				return "error";
			}
			double[] x = new double[n1];
			double[] y = new double[n2];
			for (int i = 0; i < n1; i++) {
				x[i] = Double.parseDouble(f[3 + i]);
			}
			for (int i = 0; i < n2; i++) {
				y[i] = Double.parseDouble(f[3 + n1 + i]);
			}
			TTest test = new TTest();
			double t = test.t(x, y);
			double p = test.tTest(x, y);
			if (Double.isNaN(p)) {
				return "error";
			}
			return t + "," + p + "," + p / 2;
		} catch (RuntimeException e) {
			// too few fields, a non-number, or a group with fewer than two values
			return "error";
		}
	}
}
