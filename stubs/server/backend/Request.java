// A stand-in for the Tick backend server (test scope only): the fields of one request, read from an
// application/x-www-form-urlencoded or a multipart/form-data body.
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The text fields of a request, and the bytes of its file parts. */
class Request {
	private final Map<String, String> fields = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();

	/** The field's value; "" when the field is missing or has no value. */
	String get(String name) {
		String value = fields.get(name);
		return value == null ? "" : value;
	}

	/** The bytes of a file part, or null when there is none. */
	byte[] file(String name) {
		return files.get(name);
	}

	static Request parse(String contentType, byte[] body) {
		Request r = new Request();
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
		if (contentType != null && contentType.startsWith("multipart/form-data") && boundary.find()) {
			r.multipart(body, boundary.group(1));
		} else {
			r.form(new String(body, StandardCharsets.UTF_8));
		}
		return r;
	}

	private void form(String body) {
		try {
			for (String pair : body.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Each part sits between two "CRLF--boundary" lines (the first boundary has no CRLF before it)
	 * and is its headers, a blank line, then its content. A part whose Content-Disposition names a
	 * filename is kept as bytes, any other as text.
	 */
	private void multipart(byte[] body, String boundary) {
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(data, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			int next = indexOf(data, delimiter, start);
			int headEnd = indexOf(data, blankLine, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break; // the closing "--boundary--", or a malformed rest
			}
			String head = new String(data, start, headEnd - start, StandardCharsets.ISO_8859_1);
			String name = attribute(head, "name");
			byte[] content = Arrays.copyOfRange(data, headEnd + blankLine.length, next);
			if (name != null && attribute(head, "filename") != null) {
				files.put(name, content);
			} else if (name != null) {
				fields.put(name, new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String attribute(String head, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
