package com.app.star;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the stand-ins for the app's servers once per JVM: the stub backend (stubs/backend, on
 * 127.0.0.1:80) and the chat server (node stubs/chat/server.js, on 127.0.0.1:3000), which stops
 * with the JVM. The backend is loaded by the system class loader, so every Robolectric sandbox
 * shares the one server, and its clock is the real one; each test starts from its seeds.
 */
public final class StubServers {
	private static final String CHAT_FLAG = "star.chat.started";

	public static synchronized void start() {
		try {
			backend().getMethod("start").invoke(null);
		} catch (ReflectiveOperationException e) {
			if (!accepts(80)) throw new IllegalStateException("stub backend did not start", e.getCause() != null ? e.getCause() : e);
			System.err.println("StubServers: using the backend already listening on port 80");
		}
		startChat();
	}

	/** Puts the backend's records back to its seeds (when it runs in this JVM). */
	public static void reset() {
		try {
			backend().getMethod("reset").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Calls a method of the backend's records (Backend.store: table, find, where, insert ...). */
	public static Object store(String method, Class<?>[] types, Object... args) {
		try {
			Object store = backend().getField("store").get(null);
			return store.getClass().getMethod(method, types).invoke(store, args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The last SMS code the backend sent to a phone (it also prints it), or null. */
	public static String smsCode(String phone) {
		Object row = store("find", new Class<?>[] {String.class, String.class, Object.class}, "sms", "phone", phone);
		try {
			return row == null ? null : row.getClass().getMethod("get", String.class).invoke(row, "code").toString().replace("\"", "");
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Class<?> backend() throws ClassNotFoundException {
		try {
			return Class.forName("stubs.backend.Backend", true, ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException e) {
			return Class.forName("stubs.backend.Backend");
		}
	}

	private static void startChat() {
		if (System.getProperty(CHAT_FLAG) != null || accepts(3000)) return;
		File dir = new File("stubs/chat");
		if (!new File(dir, "node_modules").isDirectory()) {
			System.err.println("StubServers: stubs/chat/node_modules is missing, chat is off; run: (cd stubs/chat && npm install)");
			return;
		}
		try {
			new File("target").mkdirs();
			Process p = new ProcessBuilder("node", "server.js").directory(dir).redirectErrorStream(true)
					.redirectOutput(new File("target/chat-server.log")).start();
			System.setProperty(CHAT_FLAG, "true");
			Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
			for (int i = 0; i < 100 && !accepts(3000); i++) {
				if (!p.isAlive()) throw new IllegalStateException("chat server exited, see target/chat-server.log");
				Thread.sleep(100);
			}
		} catch (IOException | InterruptedException e) {
			System.err.println("StubServers: chat server not started: " + e);
		}
	}

	private static boolean accepts(int port) {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", port), 300);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
