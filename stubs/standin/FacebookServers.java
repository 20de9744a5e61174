/*
 * Stand-in for Facebook's servers, which can't be reached here (a sign-in service, not rebuilt).
 * It is code of the tests' side, not of the app: signIn leaves in the SDK's token cache what a
 * finished Facebook login leaves there, and the Graph is a small HTTPS server on loopback, which
 * the SDK is pointed at, keeping a feed for each signed-in user. Its TLS key (the trust store
 * given to the JVM) and the name graph.localhost (a hosts file) are made by the build in target/.
 */
package standin;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessTokenSource;
import com.facebook.Settings;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.TokenCachingStrategy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FacebookServers {
	static final String[] POST_FIELDS = { "message", "name", "caption", "description", "link", "picture" };

	// token -> user and the permissions it was given; user -> posts
	static final Map<String, String> users = new HashMap<String, String>();
	static final Map<String, List<String>> permissions = new HashMap<String, List<String>>();
	static final Map<String, List<Map<String, String>>> feeds = new HashMap<String, List<Map<String, String>>>();
	static HttpsServer graph;

	/** Starts the Graph once and points the SDK at it. */
	public static synchronized void start() throws Exception {
		if (graph == null) {
			char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
			keys.load(in, pass);
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, pass);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			graph = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			graph.setHttpsConfigurator(new HttpsConfigurator(tls));
			graph.createContext("/", exchange -> answer(exchange));
			graph.start();
		}
		Settings.setFacebookDomain("localhost:" + graph.getAddress().getPort());
	}

	/** Signs the user in with these permissions, as a finished login leaves it in the token cache. */
	public static synchronized void signIn(Context context, String user, String... granted) {
		String token = UUID.randomUUID().toString();
		users.put(token, user);
		permissions.put(token, Arrays.asList(granted));
		if (!feeds.containsKey(user)) {
			feeds.put(user, new ArrayList<Map<String, String>>());
		}
		Bundle cache = new Bundle();
		TokenCachingStrategy.putToken(cache, token);
		TokenCachingStrategy.putExpirationDate(cache, new Date(System.currentTimeMillis() + 3600000L));
		TokenCachingStrategy.putLastRefreshDate(cache, new Date());
		TokenCachingStrategy.putPermissions(cache, Arrays.asList(granted));
		TokenCachingStrategy.putSource(cache, AccessTokenSource.FACEBOOK_APPLICATION_WEB);
		new SharedPreferencesTokenCachingStrategy(context).save(cache);
	}

	public static synchronized List<Map<String, String>> feed(String user) {
		return feeds.get(user);
	}

	static synchronized void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String token = query.get("access_token");
		String body;
		if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/me/feed")) {
			body = error("Unsupported request", 100);
		} else if (!users.containsKey(token)) {
			body = error("Invalid OAuth access token.", 190);
		} else if (!permissions.get(token).contains("publish_actions")) {
			body = error("(#200) The user hasn't authorized the application to perform this action", 200);
		} else {
			Map<String, String> post = new HashMap<String, String>();
			for (String field : POST_FIELDS) {
				post.put(field, query.get(field));
			}
			List<Map<String, String>> feed = feeds.get(users.get(token));
			feed.add(post);
			body = "{\"id\":\"" + users.get(token) + "_" + feed.size() + "\"}";
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(body.startsWith("{\"error\"") ? 400 : 200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static String error(String message, int code) {
		return "{\"error\":{\"message\":\"" + message + "\",\"type\":\"OAuthException\",\"code\":" + code + "}}";
	}
}
