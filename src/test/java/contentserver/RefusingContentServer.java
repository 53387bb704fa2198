package contentserver;

import java.io.IOException;

import com.sun.net.httpserver.HttpExchange;

/**
 * The stand-in content server on a free port, which refuses every document content PUT once
 * refusePuts is set, as a full server or a full disk would.
 */
public class RefusingContentServer extends ContentServer {

	/**
	 * Tests set this mid-test; only PUTs of content are refused, so SOAP calls by POST still work.
	 */
	public boolean refusePuts;

	public RefusingContentServer() throws IOException {
		// Port 0 takes a free port.
		super(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		if (refusePuts && exchange.getRequestMethod().equals("PUT")) {
			// -1 sends the 403 with no body.
			exchange.sendResponseHeaders(403, -1);
			exchange.close();
		} else {
			super.handle(exchange);
		}
	}
}
