package example.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the ad server at ads.example that the app maker's NetworkChangedReceiver asks for an ad
 * (GET https://ads.example/ads2.php?id=<device>&app=<package>&unused=<random>); the real server can't be had. It answers
 * from the ads it is given, each ad once in the order given, in the form the receiver parses:
 * <ads_data><ads_id>..</ads_id><ads_title>..</ads_title><ads_content>..</ads_content><ads_link>..</ads_link>
 * <ads_type>..</ads_type></ads_data>, or <ads_data></n_o></ads_data> when it has none left.
 * A run points ads.example at this machine: stubs/hosts, through jdk.net.hosts.file in the root pom's argLine. It
 * serves HTTPS with a certificate for ads.example that the JDK's keytool makes for it; a device that is to trust it
 * takes context's socket factory.
 */
public class AdServer implements HttpHandler {
	static final char PASSWORD[] = "ads-example".toCharArray();
	final HttpsServer server;
	final List<String> ads = new ArrayList<String>();
	/** Holds the server's certificate as its only trusted one. */
	public final SSLContext context;

	/** Serves on this machine's port; the receiver asks port 443. */
	public AdServer(int port) throws IOException, GeneralSecurityException, InterruptedException {
		File keys = new File(Files.createTempDirectory("ads-example").toFile(), "ads.p12");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "ads",
				"-keyalg", "RSA", "-dname", "CN=ads.example", "-ext", "san=dns:ads.example", "-validity", "2",
				"-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", new String(PASSWORD)).inheritIO().start();
		if (keytool.waitFor() != 0)
			throw new IOException("keytool failed");
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keys)) {
			store.load(in, PASSWORD);
		}
		KeyManagerFactory key = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		key.init(store, PASSWORD);
		TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
		trust.init(store);
		context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(key.getKeyManagers(), trust.getTrustManagers(), null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/ads2.php", this);
		server.start();
	}

	/** link: a web address, "text:" and an address, or an app's package; type 2 stays until it is tapped. */
	public synchronized void add(int id, String title, String content, String link, int type) {
		ads.add("<ads_id>" + id + "</ads_id><ads_title>" + title + "</ads_title><ads_content>" + content
				+ "</ads_content><ads_link>" + link + "</ads_link><ads_type>" + type + "</ads_type>");
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String answer = ads.isEmpty() ? "</n_o>" : ads.remove(0);
		byte body[] = ("<ads_data>" + answer + "</ads_data>").getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
