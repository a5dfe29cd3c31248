/*
 * Stand-in calculator web service (stubs/, not a real deployment): the JDK's HttpServer on
 * 127.0.0.1. It serves the WSDL documents beside this file with its own address written in, and
 * answers every request by computing from it:
 *   POST /calculator/soap         SOAP 1.1: add, concat, sum, ping (one-way, recorded) of
 *                                 wrapped.wsdl; multiply of bare.wsdl; add of rpc.wsdl
 *   GET  /calculator/rest/add?a=&b=, POST /calculator/rest/add with <add><a/><b/></add>
 *   GET  /calculator/rest/add.xml the example document a POST is shaped after
 *   GET  /calculator/{wrapped,bare,rpc}.wsdl
 * Start: java calculator.CalculatorService [port] (0 or none: a free port).
 */
package calculator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CalculatorService {

	private static final String SOAPENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String PLACEHOLDER = "http://127.0.0.1:8080";

	private final HttpServer server;
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	private CalculatorService(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/calculator", this::handle);
		server.start();
	}

	public static CalculatorService start(int port) throws IOException {
		return new CalculatorService(port);
	}

	public static void main(String[] args) throws IOException {
		CalculatorService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Calculator stand-in listening on " + service.getAddress() + "/calculator/");
	}

	/** The base address, e.g. http://127.0.0.1:8080. */
	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** What the service was asked, one line a request, e.g. "ping hello" or "rest add 2 3". */
	public List<String> getReceived() {
		return received;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		byte[] body = exchange.getRequestBody().readAllBytes();
		try {
			if (method.equals("GET") && path.endsWith(".wsdl")) {
				reply(exchange, 200, resource(path.substring("/calculator/".length())).replace(PLACEHOLDER, getAddress()));
			} else if (method.equals("GET") && path.equals("/calculator/rest/add.xml")) {
				reply(exchange, 200, "<add><a>0</a><b>0</b></add>");
			} else if (path.equals("/calculator/rest/add")) {
				Map<String, String> args = method.equals("GET") ? query(exchange.getRequestURI().getRawQuery())
						: children(parse(body).getDocumentElement());
				int a = Integer.parseInt(args.get("a").trim());
				int b = Integer.parseInt(args.get("b").trim());
				received.add("rest add " + a + " " + b);
				reply(exchange, 200, "<addResponse><result>" + (a + b) + "</result></addResponse>");
			} else if (method.equals("POST") && path.equals("/calculator/soap")) {
				soap(exchange, body);
			} else {
				reply(exchange, 404, "");
			}
		} catch (Exception e) {
			if (path.equals("/calculator/soap")) {
				reply(exchange, 500, envelope("<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>"
						+ escape(String.valueOf(e.getMessage())) + "</faultstring></soapenv:Fault>"));
			} else {
				reply(exchange, 400, String.valueOf(e.getMessage()));
			}
		}
	}

	private void soap(HttpExchange exchange, byte[] message) throws Exception {
		Element body = null;
		for (Node n = parse(message).getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getLocalName().equals("Body")) {
				body = (Element) n;
			}
		}
		Element request = firstElement(body);
		if (request == null) {
			throw new IllegalArgumentException("Empty SOAP body.");
		}
		String ns = request.getNamespaceURI() == null ? "" : request.getNamespaceURI();
		String op = request.getLocalName();
		Map<String, String> args = children(request);
		String answer;
		if (ns.equals("urn:calculator") && op.equals("add")) {
			answer = "<addResponse xmlns=\"urn:calculator\"><result>" + (integer(args, "a") + integer(args, "b")) + "</result></addResponse>";
		} else if (ns.equals("urn:calculator") && op.equals("concat")) {
			answer = "<concatResponse xmlns=\"urn:calculator\"><result>" + escape(text(args, "first") + text(args, "second"))
					+ "</result></concatResponse>";
		} else if (ns.equals("urn:calculator") && op.equals("sum")) {
			int sum = 0;
			Element values = firstElement(request);
			for (Node n = values == null ? null : values.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					sum += Integer.parseInt(n.getTextContent().trim());
				}
			}
			answer = "<sumResponse xmlns=\"urn:calculator\"><result>" + sum + "</result></sumResponse>";
		} else if (ns.equals("urn:calculator") && op.equals("ping")) {
			received.add("ping " + text(args, "message"));
			reply(exchange, 202, "");
			return;
		} else if (ns.equals("urn:calculator:bare") && op.equals("MultiplyRequest")) {
			answer = "<MultiplyResponse xmlns=\"urn:calculator:bare\"><product>" + (integer(args, "a") * integer(args, "b"))
					+ "</product></MultiplyResponse>";
		} else if (ns.equals("urn:calculator:rpc") && op.equals("add")) {
			answer = "<r:addResponse xmlns:r=\"urn:calculator:rpc\"><result>" + (integer(args, "a") + integer(args, "b"))
					+ "</result></r:addResponse>";
		} else {
			throw new IllegalArgumentException("Unknown operation {" + ns + "}" + op + ".");
		}
		received.add(op + " " + args);
		reply(exchange, 200, envelope(answer));
	}

	private static int integer(Map<String, String> args, String name) {
		return Integer.parseInt(text(args, name).trim());
	}

	private static String text(Map<String, String> args, String name) {
		String value = args.get(name);
		if (value == null) {
			throw new IllegalArgumentException("Missing " + name + ".");
		}
		return value;
	}

	private static Map<String, String> children(Element element) {
		Map<String, String> map = new HashMap<String, String>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				map.put(n.getLocalName(), n.getTextContent());
			}
		}
		return map;
	}

	private static Element firstElement(Element element) {
		for (Node n = element == null ? null : element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Map<String, String> query(String query) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return map;
	}

	private static Document parse(byte[] content) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(content));
	}

	private static String resource(String name) throws IOException {
		try (InputStream in = CalculatorService.class.getResourceAsStream(name)) {
			if (in == null) {
				throw new IOException("No document " + name + ".");
			}
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String envelope(String content) {
		return "<soapenv:Envelope xmlns:soapenv=\"" + SOAPENV + "\"><soapenv:Body>" + content + "</soapenv:Body></soapenv:Envelope>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void reply(HttpExchange exchange, int status, String content) throws IOException {
		byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
