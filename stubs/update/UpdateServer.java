/*
 * Stand-in for the app's version server (updates.example), which can't be had here. The app keeps
 * its fixed addresses; this server on 127.0.0.1 is the HTTP proxy that the JVM is pointed at
 * (http.proxyHost/http.proxyPort, https.proxyHost/https.proxyPort), so every request arrives here:
 * a plain one as GET http://updates.example/..., an https one as CONNECT updates.example:443, which
 * it answers itself over TLS with a certificate for updates.example that keytool makes at start. A
 * client trusts it through sslSocketFactory() (for HttpsURLConnection.setDefaultSSLSocketFactory)
 * or through the keystore that main prints (javax.net.ssl.trustStore).
 * It holds one release, a version number and its APK bytes, and answers:
 *   /appver/btc/v.json    {"v":VERSION,"note":"版本 VERSION","p":"http://updates.example/appver/btc/btc.apk"}
 *   /appver/btc/btc.apk   the APK bytes; 404 when it holds none
 * Start it with: java -cp target/classes update.UpdateServer PORT VERSION [APK_FILE]
 */
package update;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class UpdateServer {
	private static final String PASSWORD = "changeit";

	private final String version;
	private final byte[] apk;
	private final ServerSocket server;
	private final File trustStore;
	private final KeyStore keys;
	private final SSLContext tls;

	/** Holds the release VERSION with the given APK bytes (null: none); port 0 takes a free one. */
	public UpdateServer(int port, String version, byte[] apk) throws Exception {
		this.version = version;
		this.apk = apk;
		File dir = Files.createTempDirectory("updates").toFile();
		dir.deleteOnExit();
		trustStore = new File(dir, "updates.p12");
		trustStore.deleteOnExit();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "updates", "-keyalg", "RSA", "-dname", "CN=updates.example", "-ext", "san=dns:updates.example",
				"-validity", "30", "-storetype", "PKCS12", "-keystore", trustStore.getPath(), "-storepass", PASSWORD)
				.inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(trustStore)) {
			keys.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD.toCharArray());
		tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(this::accept, "update stand-in").start();
	}

	public int port() {
		return server.getLocalPort();
	}

	/** Client sockets that trust this server's certificate. */
	public SSLSocketFactory sslSocketFactory() throws Exception {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keys);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, tmf.getTrustManagers(), null);
		return context.getSocketFactory();
	}

	public void stop() throws IOException {
		server.close();
	}

	public static void main(String[] args) throws Exception {
		byte[] apk = args.length > 2 ? Files.readAllBytes(new File(args[2]).toPath()) : null;
		UpdateServer update = new UpdateServer(Integer.parseInt(args[0]), args[1], apk);
		System.out.println("update stand-in: proxy 127.0.0.1:" + update.port() + ", version " + args[1]
				+ ", trust store " + update.trustStore + " (password " + PASSWORD + ")");
	}

	private void accept() {
		while (true) {
			try {
				Socket socket = server.accept();
				new Thread(() -> serve(socket)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			String[] request = readHead(s.getInputStream());
			if ("CONNECT".equals(request[0])) {
				s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(s, null, s.getPort(), false);
				secure.setUseClientMode(false);
				try (secure) {
					answer(secure.getOutputStream(), readHead(secure.getInputStream())[1]);
				}
			} else {
				answer(s.getOutputStream(), request[1]);
			}
		} catch (IOException | RuntimeException e) {
			// A client that goes away ends only its own request.
		}
	}

	/** The request line's words (method, target, version); the headers are read and dropped. */
	private static String[] readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
			int b = in.read();
			if (b < 0) {
				throw new IOException("request ended early");
			}
			head.write(b);
		}
		return head.toString(StandardCharsets.ISO_8859_1).split("\r\n")[0].split(" ");
	}

	private void answer(OutputStream out, String target) throws IOException {
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		if (target.endsWith("/appver/btc/v.json")) {
			body = ("{\"v\":" + version + ",\"note\":\"版本 " + version + "\",\"p\":\"http://updates.example/appver/btc/btc.apk\"}")
					.getBytes(StandardCharsets.UTF_8);
		} else if (target.endsWith("/appver/btc/btc.apk")) {
			body = apk;
			type = "application/vnd.android.package-archive";
		}
		String status = body == null ? "404 Not Found" : "200 OK";
		body = body == null ? new byte[0] : body;
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}
}
