package example.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad server at ads.example that the app maker's NetworkChangedReceiver asks for an ad
 * (GET /ads2.php?id=<device>&app=<package>&unused=<random>); the real server can't be had. It answers from the ads
 * it is given, each ad once in the order given, in the form the receiver parses:
 * <ads_data><ads_id>..</ads_id><ads_title>..</ads_title><ads_content>..</ads_content><ads_link>..</ads_link>
 * <ads_type>..</ads_type></ads_data>, or <ads_data></n_o></ads_data> when it has none left.
 * A run points ads.example at this machine: stubs/hosts, through jdk.net.hosts.file in the root pom's argLine.
 */
public class AdServer implements HttpHandler {
	final HttpServer server;
	final List<String> ads = new ArrayList<String>();

	/** Serves on this machine's port; the receiver asks port 80. */
	public AdServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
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
