// Stand-in for the app's server, used by tests and the start command; not part of the app.
// Wire helpers for StubServer: JSON writing, hex, RC4, MD5, form and multipart parsing.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backs the stub server with small wire helpers that share no state. It writes JSON in map
 * insertion order and reads JSON by recursive descent over one shared cursor. It also converts
 * lower-case hex, runs RC4 with a fresh key schedule on every call and computes MD5. Finally it
 * splits URL-encoded forms, the app's raw "k=v&k=v" strings and multipart bodies.
 */
final class Wire {

	private Wire() {
	}

	/** One part of a multipart/form-data body; filename is null for a plain field. */
	static final class Part {
		String name;
		String filename;
		byte[] data;
	}

	/** A JSON object from key/value pairs; null values are left out. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				m.put((String) kv[i], kv[i + 1]);
			}
		}
		return m;
	}

	static String json(Object v) {
		StringBuilder sb = new StringBuilder();
		write(sb, v);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (v instanceof List) {
			sb.append('[');
			boolean first = true;
			for (Object o : (List<?>) v) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, o);
			}
			sb.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else {
			quote(sb, v.toString());
		}
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		sb.append('"');
	}

	/** Reads JSON into Map / List / String / Long / Double / Boolean / null (for the data files). */
	static Object parse(String s) {
		int[] at = {0};
		Object v = value(s, at);
		skip(s, at);
		if (at[0] != s.length()) {
			throw new IllegalArgumentException("trailing text at " + at[0]);
		}
		return v;
	}

	private static Object value(String s, int[] at) {
		skip(s, at);
		char c = s.charAt(at[0]);
		if (c == '{' || c == '[') {
			boolean isObj = c == '{';
			Map<String, Object> m = new LinkedHashMap<>();
			List<Object> l = new ArrayList<>();
			at[0]++;
			skip(s, at);
			if (s.charAt(at[0]) == (isObj ? '}' : ']')) {
				at[0]++;
			} else {
				while (true) {
					if (isObj) {
						String k = (String) value(s, at);
						skip(s, at);
						if (s.charAt(at[0]++) != ':') {
							throw new IllegalArgumentException("':' expected at " + (at[0] - 1));
						}
						m.put(k, value(s, at));
					} else {
						l.add(value(s, at));
					}
					skip(s, at);
					char d = s.charAt(at[0]++);
					if (d == (isObj ? '}' : ']')) {
						break;
					}
					if (d != ',') {
						throw new IllegalArgumentException("',' expected at " + (at[0] - 1));
					}
				}
			}
			return isObj ? m : l;
		}
		if (c == '"') {
			StringBuilder sb = new StringBuilder();
			at[0]++;
			while (true) {
				char d = s.charAt(at[0]++);
				if (d == '"') {
					return sb.toString();
				}
				if (d == '\\') {
					char e = s.charAt(at[0]++);
					switch (e) {
						case 'n': sb.append('\n'); break;
						case 'r': sb.append('\r'); break;
						case 't': sb.append('\t'); break;
						case 'b': sb.append('\b'); break;
						case 'f': sb.append('\f'); break;
						case 'u':
							sb.append((char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16));
							at[0] += 4;
							break;
						// Any other escaped character is kept as it stands, so an escape the JSON
						// standard does not define, such as "\x", gives "x" here instead of being
						// rejected.
						default: sb.append(e);
					}
				} else {
					sb.append(d);
				}
			}
		}
		for (String lit : new String[] {"true", "false", "null"}) {
			if (s.startsWith(lit, at[0])) {
				at[0] += lit.length();
				return lit.equals("null") ? null : Boolean.valueOf(lit);
			}
		}
		int start = at[0];
		while (at[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(at[0])) >= 0) {
			at[0]++;
		}
		String num = s.substring(start, at[0]);
		if (num.isEmpty()) {
			throw new IllegalArgumentException("unexpected '" + c + "' at " + start);
		}
		// Only an optional minus followed by digits becomes a Long; every other number, including
		// "1.0" or "1e3", becomes a Double, and a leading "+" is scanned as part of the number.
		return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
	}

	private static void skip(String s, int[] at) {
		while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) {
			at[0]++;
		}
	}

	/** Lower-case hex, as the app's ImageUtils.bytesToHex. */
	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) {
			sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
		}
		return sb.toString();
	}

	static byte[] unhex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	/** Plain RC4 from a fresh key schedule; returns a new array. */
	static byte[] rc4(byte[] key, byte[] in) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[in.length];
		for (int k = 0, i = 0, j = 0; k < in.length; k++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[k] = (byte) (in[k] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}

	static String md5Hex(byte[] data) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(data));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** application/x-www-form-urlencoded (or a query string), UTF-8. */
	static Map<String, String> parseForm(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s == null || s.isEmpty()) {
			return m;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(urlDecode(k), urlDecode(v));
		}
		return m;
	}

	/** The app's decrypted "k=v&k=v" string: split on & then on the first =, no decoding. */
	static Map<String, String> splitParam(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			m.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
		}
		return m;
	}

	/** URL-decodes UTF-8; malformed input comes back unchanged. */
	static String urlDecode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** multipart/form-data; the boundary is taken from the body's first line. */
	static List<Part> parseMultipart(byte[] body) {
		List<Part> parts = new ArrayList<>();
		int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
		if (eol < 2 || body[0] != '-' || body[1] != '-') {
			return parts;
		}
		byte[] delim = ("\r\n" + new String(body, 0, eol, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = eol + 2;
		while (pos < body.length) {
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
			if (headEnd < 0) {
				break;
			}
			int end = indexOf(body, delim, headEnd + 4);
			if (end < 0) {
				end = body.length;
			}
			String head = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
			Part p = new Part();
			p.name = headerValue(head, "name");
			p.filename = headerValue(head, "filename");
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			data.write(body, headEnd + 4, end - headEnd - 4);
			p.data = data.toByteArray();
			parts.add(p);
			pos = end + delim.length;
			if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
				break;
			}
			pos += 2;
		}
		return parts;
	}

	private static String headerValue(String head, String key) {
		String lower = head.toLowerCase();
		int i = 0;
		while ((i = lower.indexOf(key + "=", i)) >= 0) {
			char before = i == 0 ? ' ' : lower.charAt(i - 1);
			if (before == ' ' || before == ';') {
				int start = i + key.length() + 1;
				if (start < head.length() && head.charAt(start) == '"') {
					int close = head.indexOf('"', start + 1);
					return head.substring(start + 1, close < 0 ? head.length() : close);
				}
				int stop = start;
				while (stop < head.length() && ";\r\n".indexOf(head.charAt(stop)) < 0) {
					stop++;
				}
				return head.substring(start, stop).trim();
			}
			i++;
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
