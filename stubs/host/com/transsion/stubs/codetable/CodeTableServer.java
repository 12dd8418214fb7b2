package com.transsion.stubs.codetable;

import org.json.JSONObject;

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
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the code-table server (host), on loopback. It serves as the JVM's HTTPS proxy
 * (https.proxyHost/https.proxyPort): it accepts the CONNECT for the code's own address, ends TLS
 * with a certificate for *.codetable.example that the JVM is set to trust, and answers
 * POST /OSCode/queryByVersion. A request whose "version" differs from the table it holds gets
 * {"message":"success","version":...,"data":...}, data being the table zipped, in Base64, then
 * encrypted with the request's key by the counterpart of CryptoUtils.decrypt; a request for the
 * version it holds, or without a password, gets only a message. With {@link #emptyReplies} set
 * it answers with an empty body.
 *
 * <p>The request's key is RSA-encrypted with a public key whose private half the server alone
 * has, so this stand-in learns it from the device side: {@link #tapKeyGenerator()} puts a tap on
 * the AES key generator, and the server keeps the first 16 hex characters of its last key, as the
 * client does.
 */
public class CodeTableServer implements Runnable {
    private static final char[] PASS = "codetable".toCharArray();
    private static SSLContext sServerTls;
    private static SSLContext sClientTls;

    /** The version of the table held, and the table: a JSON array of {"code":"value"} objects. */
    public final String version;
    public final String table;
    public volatile boolean emptyReplies;
    /** The JSON bodies of the requests received, oldest first. */
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private final ServerSocket socket;

    private CodeTableServer(String version, String table) throws Exception {
        this.version = version;
        this.table = table;
        socket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
    }

    /** Starts a server holding the table and makes it the JVM's HTTPS proxy, its certificate trusted. */
    public static synchronized CodeTableServer start(String version, String table) throws Exception {
        if (sServerTls == null) {
            makeCertificate();
        }
        CodeTableServer server = new CodeTableServer(version, table);
        Thread thread = new Thread(server, "codetable-server");
        thread.setDaemon(true);
        thread.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.socket.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(sClientTls.getSocketFactory());
        return server;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Closes the server and drops the proxy setting. */
    public void stop() throws IOException {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        socket.close();
    }

    /** Installs the tap on the device's AES key generator, ahead of the platform's. */
    public static void tapKeyGenerator() {
        Security.removeProvider(KeyTap.NAME);
        Security.insertProviderAt(new KeyTap(), 1);
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket raw = socket.accept()) {
                raw.setSoTimeout(20000);
                serve(raw);
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    System.out.println("code-table server: " + e);
                }
            }
        }
    }

    private void serve(Socket raw) throws Exception {
        List<String> head = readHead(raw.getInputStream());
        if (head.isEmpty() || !head.get(0).startsWith("CONNECT ")) {
            raw.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes());
            return;
        }
        raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
        SSLSocket tls = (SSLSocket) sServerTls.getSocketFactory().createSocket(raw, null, raw.getPort(), false);
        tls.setUseClientMode(false);
        InputStream in = tls.getInputStream();
        head = readHead(in);
        int length = 0;
        for (String line : head) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = in.readNBytes(length);
        String status = "200 OK";
        String reply = "";
        if (!head.get(0).startsWith("POST /OSCode/queryByVersion ")) {
            status = "404 Not Found";
        } else {
            try {
                reply = reply(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            } catch (Exception e) {
                status = "500 Internal Server Error";
            }
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        OutputStream os = tls.getOutputStream();
        os.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json\r\nContent-Length: " + out.length
                + "\r\nConnection: close\r\n\r\n").getBytes());
        os.write(out);
        os.flush();
        tls.close();
    }

    private String reply(JSONObject request) throws Exception {
        requests.add(request);
        if (emptyReplies) {
            return "";
        }
        JSONObject reply = new JSONObject();
        if (request.optString("password").isEmpty()) {
            reply.put("message", "password required");
        } else if (version.equals(request.optString("version"))) {
            reply.put("message", "no newer version");
        } else {
            reply.put("message", "success").put("version", version).put("data", encrypt(clientKey(), table));
        }
        return reply.toString();
    }

    /** The client's secret: the first 16 hex characters of the key its generator gave out last. */
    private static String clientKey() {
        byte[] key = KeyTap.sLast;
        if (key == null) {
            throw new IllegalStateException("the request's key is unknown: no key generator tap");
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            hex.append(String.format("%02X", key[i] & 0xFF));
        }
        return hex.toString();
    }

    /** Zips the text as one entry, Base64-encodes the zip and encrypts that with the secret. */
    static String encrypt(String secret, String text) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("codetable.json"));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(Base64.getEncoder().encode(zip.toByteArray()));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(iv);
        data.write(sealed);
        return Base64.getEncoder().encodeToString(data.toByteArray());
    }

    /** Reads header lines up to the blank line, byte by byte so nothing after it is consumed. */
    private static List<String> readHead(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1; ) {
            if (c == '\n') {
                if (line.length() == 0) {
                    break;
                }
                lines.add(line.toString());
                line.setLength(0);
            } else if (c != '\r') {
                line.append((char) c);
            }
        }
        return lines;
    }

    /** Makes the server's key and certificate with the JDK's keytool, and trust in it for the JVM. */
    private static void makeCertificate() throws Exception {
        File store = new File(Files.createTempDirectory("codetable").toFile(), "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASS),
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=codetable.example", "-ext", "SAN=dns:api.codetable.example,dns:test.codetable.example")
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes());
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        sServerTls = SSLContext.getInstance("TLS");
        sServerTls.init(kmf.getKeyManagers(), null, null);
        sClientTls = SSLContext.getInstance("TLS");
        sClientTls.init(null, tmf.getTrustManagers(), null);
    }

    /** The device's AES key generator, tapped: it hands out the JDK's keys and keeps the last one. */
    public static class KeyTap extends Provider {
        static final String NAME = "CodeTableKeyTap";
        static volatile byte[] sLast;

        public KeyTap() {
            super(NAME, "1.0", "AES key generator whose last key the code-table server stand-in reads");
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static class Generator extends KeyGeneratorSpi {
            private final KeyGenerator jdk;

            public Generator() throws Exception {
                jdk = KeyGenerator.getInstance("AES", "SunJCE");
            }

            @Override
            protected void engineInit(SecureRandom random) {
                jdk.init(random);
            }

            @Override
            protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                    throws InvalidAlgorithmParameterException {
                jdk.init(params, random);
            }

            @Override
            protected void engineInit(int keysize, SecureRandom random) {
                jdk.init(keysize, random);
            }

            @Override
            protected SecretKey engineGenerateKey() {
                SecretKey key = jdk.generateKey();
                sLast = key.getEncoded();
                return key;
            }
        }
    }
}
