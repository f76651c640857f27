// Stand-in for the app's server, used by tests and the start command; not part of the app.
// One in-memory HTTP(S) server for every host the app talks to; requests are routed by path only.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Keeps every user, question, reply, notice, session and image in maps guarded by the server's own
 * lock, so all state is lost on stop. In handle, the image, APK, Weibo-uid and key-exchange paths
 * answer in plain form. Any other path needs a changeKey token: its param field is RC4-decrypted
 * with that session's key and merged with the plain fields, it goes through route, and its JSON
 * answer is encrypted under the same key and hex-encoded.
 */
public final class StubServer {

	/** Seconds a contender keeps a question to itself (contendQuestion.jn). */
	static final int CONTEND_SECONDS = 300;
	static final String IMG_BASE = "http://img.learnapp.example/img/";
	static final String APK_URL = "http://app.learnapp.example/download/LearningGroup.apk";
	static final String NEW_VERSION = "1.0.1";

	static final class Session {
		final byte[] key;
		int uid;

		Session(byte[] key) {
			this.key = key;
		}
	}

	static final class User {
		int uid;
		String phone;
		String password;
		String qqOpenId;
		String sinaUid;
		String nickName;
		String userHead;
		String sex;
		String worktime;
		String birthday;
		String address;
		String school = "";
		String loveSubjectTag = "";
		String profile = "";
		int role;
		int xdStid;
		int xkStid;
		int gold = 100;
		int lockGold;
		int authStatus;
		final Set<Integer> follows = new LinkedHashSet<>();
	}

	static final class Sms {
		String code;
		String password;
		boolean register;
	}

	static final class Question {
		long qid;
		int askUid;
		long askTime;
		int goldNum;
		String stids;
		String content;
		String imgUrl;
		boolean expert;
		int status;
		long acceptRid;
		long waitAcceptRid;
		boolean scored;
		int contendUid;
		long contendUntil;
		final List<Long> rids = new ArrayList<>();
	}

	static final class Reply {
		long rid;
		long qid;
		int joinUid;
		String content;
		String imgUrl;
		long createTime;
		final List<Map<String, Object>> discuss = new ArrayList<>();
	}

	static final class Notice {
		long mid;
		int toUid;
		int sendUid;
		long qid;
		long rid;
		int type;
		String title;
		String content;
		long time;
	}

	private final SecureRandom random = new SecureRandom();
	private final File dataDir = new File(System.getProperty("stub.data", "stubs/data"));
	private HttpServer http;
	private HttpsServer https;
	private ExecutorService executor;
	private final Chat chat = new Chat();

	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<String, Sms> pendingSms = new HashMap<>();
	private final Map<String, String> lastSms = new HashMap<>();
	private final Map<Long, Question> questions = new LinkedHashMap<>();
	private final Map<Long, Reply> replies = new LinkedHashMap<>();
	private final List<Notice> notices = new ArrayList<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private String lastSuggestion;
	private int nextUid = 1;
	private long nextQid = 1;
	private long nextRid = 1;
	private long nextRdid = 1;
	private long nextMid = 1;

	private StubServer() {
	}

	/**
	 * Binds 0.0.0.0:80 (property stub.http.port) and, when stub.keystore names a PKCS12 file
	 * (password changeit), 0.0.0.0:443 (stub.https.port) for HTTPS.
	 */
	public static StubServer start() {
		StubServer s = new StubServer();
		try {
			s.executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			});
			int httpPort = Integer.getInteger("stub.http.port", 80);
			s.http = HttpServer.create(new InetSocketAddress("0.0.0.0", httpPort), 0);
			s.http.createContext("/", s::handle);
			s.http.setExecutor(s.executor);
			s.http.start();
			log("listening on http port " + httpPort + ", data dir " + s.dataDir.getAbsolutePath());
			String ks = System.getProperty("stub.keystore");
			if (ks == null) {
				log("stub.keystore not set: no HTTPS");
			} else {
				char[] pw = "changeit".toCharArray();
				KeyStore store = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(ks)) {
					store.load(in, pw);
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(store, pw);
				SSLContext ctx = SSLContext.getInstance("TLS");
				ctx.init(kmf.getKeyManagers(), null, null);
				// The JDK's TLS classes set up their EC groups once per JVM, with the first provider listed.
				// Before each test Robolectric lists its Conscrypt first, which can't take the JDK's binary
				// curves: set them up now, while the JDK's own providers come first.
				ctx.createSSLEngine();
				int httpsPort = Integer.getInteger("stub.https.port", 443);
				s.https = HttpsServer.create(new InetSocketAddress("0.0.0.0", httpsPort), 0);
				s.https.setHttpsConfigurator(new HttpsConfigurator(ctx));
				s.https.createContext("/", s::handle);
				s.https.setExecutor(s.executor);
				s.https.start();
				log("listening on https port " + httpsPort + " with " + ks);
			}
		} catch (Exception e) {
			s.stop();
			throw new IllegalStateException("stub server failed to start: " + e, e);
		}
		return s;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
		if (https != null) {
			https.stop(0);
		}
		chat.stop();
		if (executor != null) {
			executor.shutdownNow();
		}
		log("stopped");
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer s = start();
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		// The latch is never counted down, so main waits until the JVM exits and the shutdown hook
		// stops the servers.
		new CountDownLatch(1).await();
	}

	/** The last SMS code "sent" to this phone, or null. */
	public synchronized String lastSmsCode(String phone) {
		return lastSms.get(phone);
	}

	/** The content of the last feedback (addSuggest.jn), or null. */
	public synchronized String lastSuggestion() {
		return lastSuggestion;
	}

	static void log(String s) {
		System.out.println("[stub-server] " + s);
	}

	// ---------------------------------------------------------------- transport

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			log(ex.getRequestMethod() + " " + ex.getRequestURI() + " host=" + ex.getRequestHeaders().getFirst("Host")
					+ " body=" + body.length + "B");
			Map<String, String> fields = Wire.parseForm(ex.getRequestURI().getRawQuery());
			List<Wire.Part> parts = new ArrayList<>();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/")) {
				for (Wire.Part p : Wire.parseMultipart(body)) {
					if (p.filename == null) {
						fields.put(p.name, new String(p.data, StandardCharsets.UTF_8));
					} else {
						parts.add(p);
					}
				}
			} else if (body.length > 0) {
				fields.putAll(Wire.parseForm(new String(body, StandardCharsets.ISO_8859_1)));
			}

			if (path.startsWith("/img/")) {
				byte[] img;
				synchronized (this) {
					img = images.get(path.substring(5));
				}
				send(ex, img == null ? 404 : 200, img, "image/jpeg");
				return;
			}
			if (path.equals("/download/LearningGroup.apk")) {
				send(ex, 200, apkBytes(), "application/vnd.android.package-archive");
				return;
			}
			if (path.equals("/2/account/get_uid.json")) {
				String t = fields.get("access_token");
				String json = t == null || t.isEmpty()
						? Wire.json(Wire.obj("error", "invalid_access_token", "error_code", 21332))
						: Wire.json(Wire.obj("uid", 1000000000L + (t.hashCode() & 0x7fffffffL)));
				log("  -> " + json);
				send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json");
				return;
			}
			if (path.equals("/user/encrypt/changeKey.jn")) {
				String json = changeKey(fields);
				send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
				return;
			}

			Session s;
			synchronized (this) {
				// Sessions come only from changeKey and live only in memory, so a token that was
				// never exchanged, or one from before a restart, gets a bare 511.
				s = sessions.get(fields.get("token"));
			}
			if (s == null) {
				log("  unknown token " + fields.get("token") + " -> 511");
				send(ex, 511, null, null);
				return;
			}
			Map<String, String> p = new LinkedHashMap<>();
			String enc = fields.remove("param");
			if (enc != null) {
				String plain = new String(Wire.rc4(s.key, Wire.unhex(enc)), StandardCharsets.UTF_8);
				log("  param: " + plain);
				p.putAll(Wire.splitParam(plain));
			}
			fields.remove("token");
			// Values from the encrypted param win over plain fields of the same name, and the
			// token itself has already been dropped.
			for (Map.Entry<String, String> e : fields.entrySet()) {
				p.putIfAbsent(e.getKey(), e.getValue());
			}
			Map<String, Object> answer;
			synchronized (this) {
				answer = route(path, s, p, parts);
			}
			if (answer == null) {
				log("  no such endpoint -> 404");
				send(ex, 404, null, null);
				return;
			}
			String json = Wire.json(answer);
			log("  uid=" + s.uid + " -> " + json);
			byte[] out = Wire.hex(Wire.rc4(s.key, json.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.US_ASCII);
			send(ex, 200, out, "text/plain; charset=UTF-8");
		} catch (Throwable t) {
			log("  error: " + t);
			t.printStackTrace(System.out);
			try {
				send(ex, 500, null, null);
			} catch (IOException ignored) {
				// the client is gone
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		if (body == null || body.length == 0) {
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private String changeKey(Map<String, String> fields) throws Exception {
		String m = fields.get("rsa_m");
		String e = fields.get("rsa_e");
		if (m == null || e == null) {
			log("  key exchange without rsa_m/rsa_e");
			return Wire.json(Wire.obj("result", 2));
		}
		// rsa_m and rsa_e are decimal strings. Each exchange makes a fresh random 16-byte RC4 key
		// and token; sessions are never removed, so they pile up for the server's lifetime.
		PublicKey pk = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(m), new BigInteger(e)));
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, pk);
		byte[] key = new byte[16];
		random.nextBytes(key);
		byte[] tok = new byte[16];
		random.nextBytes(tok);
		String token = Wire.hex(tok);
		synchronized (this) {
			sessions.put(token, new Session(key));
		}
		log("  key exchange: rsa modulus " + new BigInteger(m).bitLength() + " bits, e=" + e + ", token=" + token
				+ ", rc4 key=" + Wire.hex(key));
		String json = Wire.json(Wire.obj("result", 0, "key", Wire.hex(rsa.doFinal(key)), "token", token));
		log("  -> (plain) " + json);
		return json;
	}

	private byte[] apkBytes() throws IOException {
		File f = new File(dataDir, "LearningGroup.apk");
		if (!f.isFile()) {
			log("  missing " + f.getAbsolutePath());
			return new byte[0];
		}
		return Files.readAllBytes(f.toPath());
	}

	// ---------------------------------------------------------------- routing

	private Map<String, Object> route(String path, Session s, Map<String, String> p, List<Wire.Part> parts) throws IOException {
		switch (path) {
			case "/user/checkSysVersion.jn":
				// Always offers NEW_VERSION, whatever version the app reports; the md5 is of the
				// APK file in the data dir, or of no bytes when that file is missing.
				return ok("version", NEW_VERSION, "md5", Wire.md5Hex(apkBytes()), "install_url", APK_URL);
			case "/user/login.jn": return login(s, p);
			case "/user/loginByQQ.jn": return loginOther(s, str(p, "openid"), str(p, "access_token"), true);
			case "/user/loginBySinaWB.jn": return loginOther(s, str(p, "sina_uid"), str(p, "access_token"), false);
			case "/user/logout.jn":
				// Only the uid is cleared; the session and its key stay usable.
				s.uid = 0;
				return res(0);
			case "/user/regSendSms.jn": return sendSms(p, true);
			case "/user/resetPasswordSendSms.jn": return sendSms(p, false);
			case "/user/validateSms.jn": return validateSms(p, true);
			case "/user/resetPasswrod.jn": return validateSms(p, false);
			case "/user/myself.jn": {
				User me = users.get(s.uid);
				return me == null ? res(1) : ok("userinfo", userJson(me, s.uid));
			}
			case "/user/get.jn": {
				List<Object> list = new ArrayList<>();
				for (String id : String.valueOf(str(p, "uids")).split(",")) {
					User u = users.get((int) parseLong(id.trim()));
					if (u != null) {
						list.add(userJson(u, s.uid));
					}
				}
				return ok("userinfos", list);
			}
			case "/user/getuserList.jn": {
				List<Object> all = new ArrayList<>();
				for (User u : users.values()) {
					if (u.uid != s.uid) {
						all.add(Wire.obj("uid", u.uid, "nickName", u.nickName, "authStatus", u.authStatus, "role", u.role));
					}
				}
				return paged(all, 0, num(p, "fetch_count"), "userList", "hadMore");
			}
			case "/user/set/changeDetail.jn": return changeDetail(s, p);
			case "/user/set/changeHead.jn": {
				User me = users.get(s.uid);
				String url = str(p, "portrait_url");
				if (me == null) {
					return res(1);
				}
				if (url == null || url.isEmpty()) {
					return res(2);
				}
				me.userHead = url;
				return res(0);
			}
			case "/user/set/changePwd.jn": {
				User me = users.get(s.uid);
				String cur = str(p, "current_pwd");
				String next = str(p, "changed_pwd");
				if (me == null) {
					return res(1);
				}
				if (cur == null || next == null || next.isEmpty()) {
					return res(2);
				}
				if (!cur.equals(me.password)) {
					return res(13);
				}
				if (me.phone != null) {
					chat.account(me.phone, cur, next);
				}
				me.password = next;
				return res(0);
			}
			case "/user/set/addUserFollow.jn": return follow(s, p, true);
			case "/user/set/delUserFollow.jn": return follow(s, p, false);
			case "/user/followWithList.jn": return followList(s, p, true);
			case "/user/followersList.jn": return followList(s, p, false);
			case "/user/deleteNotice.jn": {
				if (s.uid == 0) {
					return res(1);
				}
				Set<Long> mids = new LinkedHashSet<>();
				for (String id : String.valueOf(str(p, "mids")).split(",")) {
					mids.add(parseLong(id.trim()));
				}
				boolean all = "true".equals(str(p, "isDeleteAll"));
				notices.removeIf(n -> n.toUid == s.uid && (all || mids.contains(n.mid)));
				return res(0);
			}
			case "/learn/addSuggest.jn":
				lastSuggestion = decoded(p, "content");
				log("  suggestion from uid " + str(p, "uid") + " (" + str(p, "platform") + "): " + lastSuggestion);
				return res(0);
			case "/learn/getAllTagByUser.jn": return tags();
			case "/learn/addQuestion.jn": return addQuestion(s, p, false);
			case "/learn/addQuestionInExpert.jn": return addQuestion(s, p, true);
			case "/learn/listQuestion.jn": return listQuestions(p, false);
			case "/learn/listQuestionInExpert.jn": return listQuestions(p, true);
			case "/learn/viewQuestion.jn": return viewQuestion(p);
			case "/learn/viewSimpleQuestionInContend.jn": {
				if (num(p, "qid") == 0) {
					return res(2);
				}
				Question q = questions.get(parseLong(str(p, "qid")));
				if (q == null) {
					return res(1);
				}
				User holder = users.get(contender(q));
				if (holder == null && q.waitAcceptRid != 0) {
					holder = users.get(replies.get(q.waitAcceptRid).joinUid);
				}
				return ok("question", questionJson(q), "answerName", holder == null ? null : holder.nickName);
			}
			case "/learn/myQuestion.jn": return myQuestions(s, p);
			case "/learn/myReply.jn": return myReplies(s, p);
			case "/learn/replyQuestion.jn": return replyQuestion(s, p);
			case "/learn/discuss.jn": return discuss(s, p, 1);
			case "/learn/replyDiscuss.jn": return discuss(s, p, 2);
			case "/learn/viewReplyDiscuss.jn": return viewReplyDiscuss(p);
			case "/learn/acceptReply.jn": return acceptReply(s, p);
			case "/learn/refuseReply.jn": return refuseReply(s, p);
			case "/learn/contendQuestion.jn": return contend(s, p);
			case "/learn/myNotice.jn": {
				if (s.uid == 0) {
					return res(1);
				}
				List<Object> mine = new ArrayList<>();
				for (int i = notices.size() - 1; i >= 0; i--) {
					Notice n = notices.get(i);
					if (n.toUid == s.uid) {
						mine.add(Wire.obj("mid", n.mid, "sendUid", n.sendUid, "qid", n.qid, "rid", n.rid, "type", n.type,
								"msgTitle", n.title, "msgContent", n.content, "status", 0, "time", n.time));
					}
				}
				return paged(mine, num(p, "start_postion"), num(p, "fetch_count"), "notice_list", "hadMore");
			}
			case "/upload/imgUpload.do": {
				Wire.Part file = null;
				for (Wire.Part part : parts) {
					if ("upload".equals(part.name)) {
						file = part;
					}
				}
				if (file == null || file.data.length == 0) {
					return res(2);
				}
				String ext = file.filename != null && file.filename.lastIndexOf('.') > 0
						? file.filename.substring(file.filename.lastIndexOf('.')).toLowerCase() : ".jpg";
				// Images are named by the MD5 of their bytes, so the same upload keeps one entry,
				// and an extension other than 1 to 5 lowercase letters or digits becomes .jpg.
				// They are held only in memory and served under /img/.
				String name = Wire.md5Hex(file.data) + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".jpg");
				images.put(name, file.data);
				log("  stored image " + name + " (" + file.data.length + "B, uploadUid=" + str(p, "uploadUid") + ")");
				return ok("url", IMG_BASE + name);
			}
			default:
				return null;
		}
	}

	// ---------------------------------------------------------------- accounts

	private Map<String, Object> login(Session s, Map<String, String> p) {
		String name = decoded(p, "userName");
		String pw = str(p, "password");
		if (name == null || name.isEmpty() || pw == null || pw.isEmpty()) {
			return res(-1);
		}
		User u = byPhone(name);
		if (u == null || !pw.equals(u.password)) {
			return res(-2);
		}
		s.uid = u.uid;
		return loginJson(u);
	}

	private Map<String, Object> loginOther(Session s, String id, String accessToken, boolean qq) {
		if (id == null || id.isEmpty() || accessToken == null || accessToken.isEmpty()) {
			return res(2);
		}
		// The access token is only checked for being non-empty, never with QQ or Weibo, and an
		// unknown id gets a new user with a generated nickname.
		User found = null;
		for (User u : users.values()) {
			if (id.equals(qq ? u.qqOpenId : u.sinaUid)) {
				found = u;
			}
		}
		if (found == null) {
			found = newUser();
			if (qq) {
				found.qqOpenId = id;
				found.nickName = "QQ用户" + found.uid;
			} else {
				found.sinaUid = id;
				found.nickName = "微博用户" + found.uid;
			}
			log("  new user " + found.uid + " for " + (qq ? "QQ openid " : "weibo uid ") + id);
		}
		s.uid = found.uid;
		return loginJson(found);
	}

	private Map<String, Object> loginJson(User u) {
		return ok("uid", u.uid, "goldAccount", u.gold, "isFreeze", 0, "userHead", u.userHead, "nickName", u.nickName);
	}

	private Map<String, Object> sendSms(Map<String, String> p, boolean register) {
		String phone = str(p, "mobile");
		String pw = str(p, "password");
		if (phone == null || phone.isEmpty() || pw == null || pw.isEmpty()) {
			return res(-1);
		}
		if (register && byPhone(phone) != null) {
			return res(-4);
		}
		if (!register && byPhone(phone) == null) {
			return res(1);
		}
		Sms sms = new Sms();
		// Six digits, zero-padded, so 42 gives 000042. Nothing is sent: the code is logged and
		// kept for lastSmsCode, and a new request for the phone replaces the pending one, so only
		// the latest code validates.
		sms.code = String.format("%06d", random.nextInt(1000000));
		sms.password = pw;
		sms.register = register;
		pendingSms.put(phone, sms);
		lastSms.put(phone, sms.code);
		log("  SMS to " + phone + ": code " + sms.code + (register ? " (register)" : " (reset password)"));
		return res(0);
	}

	private Map<String, Object> validateSms(Map<String, String> p, boolean register) {
		String code = str(p, "valiCode");
		String phone = str(p, "mobile");
		if (code == null || code.isEmpty() || phone == null || phone.isEmpty()) {
			return res(-1);
		}
		Sms sms = pendingSms.get(phone);
		if (sms == null || sms.register != register || !sms.code.equals(code)) {
			return res(-2);
		}
		User u = byPhone(phone);
		if (register) {
			if (u != null) {
				return res(-4);
			}
			u = newUser();
			u.phone = phone;
			u.nickName = "用户" + u.uid;
			log("  registered uid " + u.uid + " phone " + phone);
		} else if (u == null) {
			return res(1);
		}
		// On registration the new user's password is null, so the chat account is created; on
		// reset it is changed using the old password. The password chosen at sendSms only takes
		// effect here.
		chat.account(phone, u.password, sms.password);
		u.password = sms.password;
		pendingSms.remove(phone);
		return res(0);
	}

	private Map<String, Object> changeDetail(Session s, Map<String, String> p) {
		User me = users.get(s.uid);
		if (me == null) {
			return res(1);
		}
		if (p.containsKey("role")) {
			me.role = num(p, "role");
		}
		if (str(p, "nickName") != null) {
			me.nickName = decoded(p, "nickName");
		}
		if (str(p, "sex") != null) {
			me.sex = str(p, "sex");
		}
		if (num(p, "xdStid") > 0) {
			me.xdStid = num(p, "xdStid");
		}
		if (str(p, "worktime") != null) {
			me.worktime = decoded(p, "worktime");
		}
		if (str(p, "birthday") != null) {
			me.birthday = decoded(p, "birthday");
		}
		if (str(p, "address") != null) {
			me.address = decoded(p, "address");
		}
		return res(0);
	}

	private Map<String, Object> follow(Session s, Map<String, String> p, boolean add) {
		int to = num(p, "followToUid");
		User me = users.get(s.uid);
		if (to == 0) {
			return res(2);
		}
		if (me == null || !users.containsKey(to) || to == me.uid) {
			return res(1);
		}
		if (add) {
			if (me.follows.add(to)) {
				notify(to, me.uid, 3, 0, 0, "新的关注", me.nickName + " 关注了你");
			}
		} else {
			me.follows.remove(to);
		}
		return res(0);
	}

	private Map<String, Object> followList(Session s, Map<String, String> p, boolean following) {
		int uid = num(p, "uid") != 0 ? num(p, "uid") : s.uid;
		User who = users.get(uid);
		if (who == null) {
			return res(1);
		}
		List<Object> list = new ArrayList<>();
		for (User u : users.values()) {
			if (following ? who.follows.contains(u.uid) : u.follows.contains(uid)) {
				list.add(Wire.obj("uid", u.uid, "userName", u.phone != null ? u.phone : u.nickName, "userHead", u.userHead,
						"nickName", u.nickName, "authStatus", u.authStatus));
			}
		}
		return paged(list, num(p, "start_postion"), num(p, "fetch_count"), following ? "followWithList" : "followersList", "hadMore");
	}

	private Map<String, Object> userJson(User u, int viewer) {
		int totalQuestion = 0;
		for (Question q : questions.values()) {
			totalQuestion += q.askUid == u.uid ? 1 : 0;
		}
		int totalReply = 0;
		for (Reply r : replies.values()) {
			totalReply += r.joinUid == u.uid ? 1 : 0;
		}
		int followers = 0;
		for (User o : users.values()) {
			followers += o.follows.contains(u.uid) ? 1 : 0;
		}
		User me = users.get(viewer);
		return Wire.obj("uid", u.uid, "nickName", u.nickName, "userHead", u.userHead, "role", u.role, "school", u.school,
				"worktime", u.worktime, "xdStid", u.xdStid, "xkStid", u.xkStid, "loveSubjectTag", u.loveSubjectTag,
				"goldAccount", u.gold, "lockGoldNum", u.lockGold, "totalStar", 0.0, "sex", u.sex, "birthday", u.birthday,
				"address", u.address, "profile", u.profile, "totalQuestion", totalQuestion, "totalReply", totalReply,
				"exaltNum", 0, "qualityMedal", 0, "speedMedal", 0, "followWithNum", u.follows.size(), "followersNum", followers,
				"followed", me != null && me.follows.contains(u.uid), "authStatus", u.authStatus);
	}

	private User newUser() {
		User u = new User();
		u.uid = nextUid++;
		users.put(u.uid, u);
		return u;
	}

	private User byPhone(String phone) {
		for (User u : users.values()) {
			if (phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- questions and replies

	@SuppressWarnings("unchecked")
	private Map<String, Object> tags() throws IOException {
		File f = new File(dataDir, "tags.json");
		if (!f.isFile()) {
			log("  missing " + f.getAbsolutePath());
			return res(0);
		}
		// The file is one JSON object holding xd_list (grades), xk_list (subjects) and user_list.
		Map<String, Object> m = res(0);
		m.putAll((Map<String, Object>) Wire.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
		return m;
	}

	private Map<String, Object> addQuestion(Session s, Map<String, String> p, boolean expert) {
		User me = users.get(s.uid);
		if (me == null) {
			return res(1);
		}
		String content = decoded(p, "content");
		if (content == null || content.isEmpty()) {
			return res(2);
		}
		// The stake moves from gold to lockGold, and a negative goldNum counts as 0. With 100 gold
		// and goldNum 30, the asker holds 70 free and 30 locked until acceptReply moves the 30 to
		// the replier; a refusal keeps it locked.
		int gold = Math.max(0, num(p, "goldNum"));
		if (gold > me.gold) {
			return res(1);
		}
		Question q = new Question();
		q.qid = nextQid++;
		q.askUid = me.uid;
		q.askTime = System.currentTimeMillis();
		q.goldNum = gold;
		q.stids = str(p, "stid") == null ? "" : str(p, "stid");
		q.content = content;
		q.imgUrl = str(p, "imgUrl");
		q.expert = expert;
		me.gold -= gold;
		me.lockGold += gold;
		questions.put(q.qid, q);
		return ok("qid", q.qid, "timestamp", q.askTime);
	}

	private Map<String, Object> listQuestions(Map<String, String> p, boolean expert) {
		Set<String> wanted = new LinkedHashSet<>();
		for (String t : String.valueOf(str(p, "stid") == null ? "" : str(p, "stid")).split(",")) {
			if (!t.trim().isEmpty()) {
				wanted.add(t.trim());
			}
		}
		List<Object> list = new ArrayList<>();
		for (Question q : newestFirst()) {
			if (q.expert != expert) {
				continue;
			}
			boolean match = wanted.isEmpty();
			for (String t : q.stids.split(",")) {
				match |= wanted.contains(t.trim());
			}
			if (match) {
				list.add(questionJson(q));
			}
		}
		return paged(list, 0, num(p, "fetch_count"), "question_list", "hadMore");
	}

	private Map<String, Object> viewQuestion(Map<String, String> p) {
		Question q = questions.get((long) num(p, "qid"));
		if (q == null) {
			return res(num(p, "qid") == 0 ? 2 : 1);
		}
		List<Object> list = new ArrayList<>();
		for (long rid : q.rids) {
			if (rid != q.acceptRid) {
				list.add(replyJson(replies.get(rid), false));
			}
		}
		Map<String, Object> m = paged(list, num(p, "start_postion"), num(p, "fetch_count"), "reply_list", "hasMore");
		m.put("question", questionJson(q));
		if (q.acceptRid != 0) {
			m.put("acceptReply", replyJson(replies.get(q.acceptRid), false));
		}
		return m;
	}

	private Map<String, Object> myQuestions(Session s, Map<String, String> p) {
		int uid = num(p, "uid") != 0 ? num(p, "uid") : s.uid;
		if (uid == 0) {
			return res(1);
		}
		List<Object> list = new ArrayList<>();
		for (Question q : newestFirst()) {
			if (q.askUid == uid) {
				Map<String, Object> m = questionJson(q);
				if (!q.rids.isEmpty()) {
					Reply last = replies.get(q.rids.get(q.rids.size() - 1));
					m.put("newReplyContent", last.content == null ? "" : last.content);
					if (last.imgUrl != null) {
						m.put("newReplyImgUrl", last.imgUrl);
					}
				}
				list.add(m);
			}
		}
		return paged(list, num(p, "start_postion"), num(p, "fetch_count"), "question_list", "hadMore");
	}

	private Map<String, Object> myReplies(Session s, Map<String, String> p) {
		int uid = num(p, "uid") != 0 ? num(p, "uid") : s.uid;
		if (uid == 0) {
			return res(1);
		}
		List<Reply> mine = new ArrayList<>();
		for (Reply r : replies.values()) {
			if (r.joinUid == uid) {
				mine.add(r);
			}
		}
		Collections.reverse(mine);
		List<Object> list = new ArrayList<>();
		for (Reply r : mine) {
			list.add(Wire.obj("question", questionJson(questions.get(r.qid)), "my_reply", replyJson(r, true)));
		}
		return paged(list, num(p, "start_postion"), num(p, "fetch_count"), "my_reply_list", "hadMore");
	}

	private Map<String, Object> replyQuestion(Session s, Map<String, String> p) {
		User me = users.get(s.uid);
		if (num(p, "qid") == 0) {
			return res(2);
		}
		Question q = questions.get(parseLong(str(p, "qid")));
		String content = decoded(p, "content");
		String img = str(p, "imgUrl");
		// status is 0 only while the question is open: replyQuestion sets it to 2 and acceptReply
		// to 1, so each question has at most one answer waiting.
		if (me == null || q == null || q.askUid == me.uid || q.status != 0) {
			return res(1);
		}
		if ((content == null || content.isEmpty()) && img == null) {
			return res(2);
		}
		int holder = contender(q);
		if ((holder != 0 && holder != me.uid) || (q.expert && me.authStatus != 1)) {
			return res(1);
		}
		Reply r = new Reply();
		r.rid = nextRid++;
		r.qid = q.qid;
		r.joinUid = me.uid;
		r.content = content;
		r.imgUrl = img;
		r.createTime = System.currentTimeMillis();
		replies.put(r.rid, r);
		q.rids.add(r.rid);
		q.status = 2;
		q.waitAcceptRid = r.rid;
		q.contendUid = 0;
		notify(q.askUid, me.uid, 1, q.qid, r.rid, q.content, content != null ? content : "[图片]");
		return ok("rid", r.rid);
	}

	private Map<String, Object> discuss(Session s, Map<String, String> p, int type) {
		if (num(p, "rid") == 0) {
			return res(2);
		}
		Reply r = replies.get(parseLong(str(p, "rid")));
		String content = decoded(p, "content");
		String img = str(p, "imgUrl");
		if (r == null || s.uid == 0) {
			return res(1);
		}
		Question q = questions.get(r.qid);
		if (s.uid != (type == 1 ? q.askUid : r.joinUid)) {
			return res(1);
		}
		if ((content == null || content.isEmpty()) && img == null) {
			return res(2);
		}
		long rdid = nextRdid++;
		r.discuss.add(Wire.obj("rdid", rdid, "rid", r.rid, "type", type, "createTime", System.currentTimeMillis(),
				"content", content, "imgUrl", img));
		notify(type == 1 ? r.joinUid : q.askUid, s.uid, type == 1 ? 4 : 1, q.qid, r.rid, q.content,
				content != null ? content : "[图片]");
		return ok("rdid", rdid);
	}

	private Map<String, Object> viewReplyDiscuss(Map<String, String> p) {
		Reply r = replies.get((long) num(p, "rid"));
		if (r == null) {
			return res(num(p, "rid") == 0 ? 2 : 1);
		}
		Map<String, Object> m = paged(new ArrayList<>(r.discuss), num(p, "start_postion"), num(p, "fetch_count"),
				"discuss_list", "hadMore");
		m.put("question", questionJson(questions.get(r.qid)));
		m.put("reply", replyJson(r, false));
		return m;
	}

	private Map<String, Object> acceptReply(Session s, Map<String, String> p) {
		if (num(p, "rid") == 0) {
			return res(2);
		}
		Reply r = replies.get(parseLong(str(p, "rid")));
		if (r == null) {
			return res(1);
		}
		Question q = questions.get(r.qid);
		if (q.askUid != s.uid || q.status == 1 || q.status == 3) {
			return res(1);
		}
		q.status = 1;
		q.acceptRid = r.rid;
		q.waitAcceptRid = 0;
		q.scored = true;
		User asker = users.get(q.askUid);
		asker.lockGold -= q.goldNum;
		users.get(r.joinUid).gold += q.goldNum;
		notify(r.joinUid, s.uid, 2, q.qid, r.rid, q.content, "你的回答已被采纳");
		return res(0);
	}

	private Map<String, Object> refuseReply(Session s, Map<String, String> p) {
		if (num(p, "qid") == 0) {
			return res(2);
		}
		Question q = questions.get(parseLong(str(p, "qid")));
		if (q == null || q.askUid != s.uid || q.status != 2) {
			return res(1);
		}
		Reply r = replies.get(q.waitAcceptRid);
		q.status = 0;
		q.waitAcceptRid = 0;
		notify(r.joinUid, s.uid, 5, q.qid, r.rid, q.content, "你的回答被拒绝");
		return res(0);
	}

	private Map<String, Object> contend(Session s, Map<String, String> p) {
		User me = users.get(s.uid);
		if (me == null) {
			return res(1);
		}
		Question q = num(p, "qid") == 0 ? null : questions.get(parseLong(str(p, "qid")));
		if (q == null) {
			return res(-1);
		}
		if (q.askUid == me.uid) {
			return res(-5);
		}
		if (q.status != 0) {
			return res(-3);
		}
		if (q.expert && me.authStatus != 1) {
			return res(-4);
		}
		int holder = contender(q);
		if (holder != 0 && holder != me.uid) {
			return Wire.obj("result", -2, "answerName", users.get(holder).nickName,
					"overplusTime", (int) ((q.contendUntil - System.currentTimeMillis()) / 1000));
		}
		if (holder == 0) {
			q.contendUid = me.uid;
			// The window is 300 seconds (300000 ms), and overplusTime is the time left, truncated
			// to whole seconds. A holder who asks again keeps the original deadline.
			q.contendUntil = System.currentTimeMillis() + CONTEND_SECONDS * 1000L;
		}
		return ok("overplusTime", (int) ((q.contendUntil - System.currentTimeMillis()) / 1000), "answerName", me.nickName);
	}

	/** The uid holding the question's grab window, or 0. */
	private int contender(Question q) {
		// Expiry is checked against the clock on each call; an expired contendUid stays stored but
		// counts as no holder.
		return q.contendUid != 0 && q.contendUntil > System.currentTimeMillis() ? q.contendUid : 0;
	}

	private List<Question> newestFirst() {
		List<Question> list = new ArrayList<>(questions.values());
		Collections.reverse(list);
		return list;
	}

	/** acceptRid names the answer the question rests on: the accepted one, or the one awaiting acceptance. */
	private Map<String, Object> questionJson(Question q) {
		return Wire.obj("qid", q.qid, "askUid", q.askUid, "askTime", q.askTime, "goldNum", q.goldNum, "stids", q.stids,
				"status", q.status, "replyNum", q.rids.size(), "content", q.content, "imgUrl", q.imgUrl,
				"acceptRid", q.status == 2 ? q.waitAcceptRid : q.acceptRid, "waitAcceptRid", q.waitAcceptRid, "isScoreReply", q.scored);
	}

	private Map<String, Object> replyJson(Reply r, boolean withDiscuss) {
		Map<String, Object> m = Wire.obj("rid", r.rid, "qid", r.qid, "joinUid", r.joinUid,
				"content", r.content == null ? "" : r.content, "createTime", r.createTime, "exaltNum", 0, "imgUrl", r.imgUrl);
		if (withDiscuss) {
			m.put("discussList", new ArrayList<>(r.discuss));
		}
		return m;
	}

	private void notify(int toUid, int fromUid, int type, long qid, long rid, String title, String content) {
		// Skips notices to oneself and to unknown uids. Chat pushes go by phone, so users signed
		// in only through QQ or Weibo get the notice in myNotice but no chat message.
		if (toUid == fromUid || !users.containsKey(toUid)) {
			return;
		}
		Notice n = new Notice();
		n.mid = nextMid++;
		n.toUid = toUid;
		n.sendUid = fromUid;
		n.type = type;
		n.qid = qid;
		n.rid = rid;
		n.title = title != null && title.length() > 30 ? title.substring(0, 30) : title;
		n.content = content;
		n.time = System.currentTimeMillis();
		notices.add(n);
		log("  notice " + n.mid + " type " + type + " to uid " + toUid + ": " + content);
		if (users.get(toUid).phone != null) {
			chat.push(users.get(toUid).phone, content);
		}
	}

	// ---------------------------------------------------------------- small helpers

	private static Map<String, Object> res(int code) {
		return Wire.obj("result", code);
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = res(0);
		m.putAll(Wire.obj(kv));
		return m;
	}

	/** Page [start, start+count) of list under key, with the "more" flag under moreKey. */
	private static Map<String, Object> paged(List<Object> list, int start, int count, String key, String moreKey) {
		// start is clamped into the list, and a count of 0 or less means 20: for 45 items, start
		// 40 and count 0 give items 40 to 44, with the more flag false.
		int from = Math.min(Math.max(start, 0), list.size());
		int to = Math.min(from + (count > 0 ? count : 20), list.size());
		return ok(key, new ArrayList<>(list.subList(from, to)), moreKey, to < list.size());
	}

	/** A parameter, or null when absent or the literal "null" the app sends for unset fields. */
	private static String str(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null || v.equals("null") ? null : v;
	}

	/** A parameter the app URL-encodes before putting it in "param" (question, reply, discussion, feedback and profile text, login name). */
	private static String decoded(Map<String, String> p, String k) {
		String v = str(p, k);
		return v == null ? null : Wire.urlDecode(v);
	}

	private static int num(Map<String, String> p, String k) {
		return (int) parseLong(str(p, k));
	}

	private static long parseLong(String s) {
		try {
			// Missing, "null" or unparsable values all give 0, which is why callers treat 0 as an
			// absent id; num then casts to int, so values past the int range wrap.
			return s == null ? 0 : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
