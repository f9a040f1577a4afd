/*
 * Checks that the upload service sends gathered device configs and routing tables to a registered
 * peer over HTTPS with the peer's token. The test makes a one-day certificate for the loopback
 * peer address with the JDK keytool. It serves that certificate from an HttpsServer on port 443,
 * which queues each request's URI and body and answers a fixed success JSON. The JVM-wide trust
 * store properties are pointed at that keystore. After registering the peer row and uploading
 * three DTOs, the test drains the queue for the requests naming the firewall and the routing
 * table. It then checks that the DTO left without type and vendor fields was not posted among
 * them. The finally block stops the server, deletes the row and restores the trust properties.
 */
package com.valnevo.data.totems.topology.relevance.service.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.valnevo.data.totems.topology.TopologyTestBase;
import com.valnevo.data.totems.topology.relevance.dto.CascadeNodeForUploadDTO;
import com.valnevo.data.totems.topology.relevance.service.CascadeNodeService;

/**
 * The code posts to https://&lt;peer ip&gt;:443/topology/node/..., so the peer here is a recording HTTPS listener on
 * port 443 of a loopback address, with a certificate made for that address and trusted for the test's time.
 */
class CascadeNodeServiceImplTest extends TopologyTestBase {

    private static final String PEER = "127.0.34.1";
    private static final String TOKEN = "h3-peer-token";
    /**
     * These are JVM-wide settings, so the test saves their old values and puts them back
     * afterwards.
     */
    private static final String[] TRUST = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};

    @Autowired
    private CascadeNodeService cascadeNodeService;

    @TempDir
    Path dir;

    /**
     * Builds and starts the recording peer. When port 443 can't be bound, an assumption skips the
     * test instead of failing it.
     */
    private HttpsServer peer(Path keystore, BlockingQueue<String> received) throws Exception {
        // Generates an RSA key pair valid for one day whose subject and IP SAN both name PEER, so
        // hostname checks pass when the client connects to that IP.
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "peer", "-keyalg", "RSA", "-keysize", "2048", "-validity", "1", "-dname", "CN=" + PEER,
                "-ext", "SAN=ip:" + PEER, "-storetype", "PKCS12", "-keystore", keystore.toString(),
                "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
        // Reads keytool's merged output so the process can't stall on a full pipe, then requires
        // exit code 0.
        keytool.getInputStream().readAllBytes();
        assertThat(keytool.waitFor()).isZero();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source take the defaults; the server only needs
        // its own key.
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress(PEER, 443), 0);
        } catch (IOException e) {
            // assumeTrue(false) throws and marks the test skipped, so the return below is never
            // reached.
            assumeTrue(false, "port 443 can't be opened here: " + e);
            return null;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Handles every path under /topology/node/, queuing the URI, a newline and the raw body.
        // The multipart body is kept as text so field names and file contents can be searched.
        server.createContext("/topology/node/", exchange -> {
            received.add(exchange.getRequestURI() + "\n" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"result\":true,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Sends the exact body length and then closes the exchange, so the client receives a
            // complete reply.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Waits for the request that names the device; the ones before it are kept in seen. */
    private static String await(BlockingQueue<String> received, String deviceName, List<String> seen) throws InterruptedException {
        // Polls in one-second steps for up to 120 s. A request matches only when the device name
        // is a whole part value between a blank line and CRLF. For example, a name part holding
        // h3-fw matches, while the config text "hostname h3-fw" does not.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(120);
        while (System.nanoTime() < deadline) {
            String request = received.poll(1, TimeUnit.SECONDS);
            if (request != null && request.contains("\r\n\r\n" + deviceName + "\r\n")) {
                return request;
            }
            if (request != null) {
                seen.add(request);
            }
        }
        // An empty string on timeout makes the startsWith checks fail.
        return "";
    }

    @Test
    void gatheredConfigsAndRoutingTablesArePostedToEveryPeerWithItsTokenButVirtualFirewallsAreNot() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        Path keystore = dir.resolve("peer.p12");
        HttpsServer server = peer(keystore, received);
        // Saves the current trust properties before overriding them. A null means the property was
        // unset and is cleared on restore.
        String[] trust = new String[TRUST.length];
        for (int i = 0; i < TRUST.length; i++) {
            trust[i] = System.getProperty(TRUST[i]);
        }
        System.setProperty(TRUST[0], keystore.toString());
        System.setProperty(TRUST[1], "changeit");
        System.setProperty(TRUST[2], "PKCS12");
        // Removes any row left for the peer, then registers it with type 1 and the token.
        jdbc.update("delete from usm_relevance_set where cascade_ip = ?", PEER);
        jdbc.update("insert into usm_relevance_set (cascade_ip, cascade_token, cascade_type) values (?, ?, 1)", PEER, TOKEN);
        try {
            Path config = Files.writeString(dir.resolve("fw.conf"), "hostname h3-fw\n");
            Path routes = Files.writeString(dir.resolve("rt.conf"), "S 10.0.0.0/8 via 10.78.0.254\n");

            // built as the gather job builds it: the node's fields, typeCode "0", the Whale device uuid
            CascadeNodeForUploadDTO vsys = new CascadeNodeForUploadDTO(config.toString(), "10.78.0.2", "h3-vsys", "plugin-x", "0");
            vsys.setDeviceUuid("5d0c8e52-7a61-4f0e-9c3b-1f2a3b4c5d02");
            // Only this DTO gets type, vendor, group, model and description; the vsys one leaves
            // them unset and is expected not to be posted.
            CascadeNodeForUploadDTO firewall = new CascadeNodeForUploadDTO(config.toString(), "10.78.0.1", "h3-fw", "plugin-x", "0");
            firewall.setDeviceUuid("5d0c8e52-7a61-4f0e-9c3b-1f2a3b4c5d01");
            firewall.setType("0");
            firewall.setVendorName("VendorA");
            firewall.setVendorId("vendor-a");
            firewall.setNodeGroup(-1);
            firewall.setModelNumber("M1");
            firewall.setDescription("core");
            // await matches each request by device name, not by arrival order.
            cascadeNodeService.uploadCascadeNode(vsys);
            cascadeNodeService.uploadCascadeNode(firewall);
            // typeCode "1" is expected to send the file to uploadRouteTable.action instead of
            // upload.action.
            cascadeNodeService.uploadCascadeNode(new CascadeNodeForUploadDTO(routes.toString(), "10.78.0.3", "h3-rt", "plugin-x", "1"));

            // Requests that don't match the awaited name collect here for the final check.
            List<String> seen = new ArrayList<>();
            String upload = await(received, "h3-fw", seen);
            // The token travels as the access_token query parameter. The firewall's fields arrive
            // as named multipart parts along with the config file's content and file name.
            assertThat(upload).startsWith("/topology/node/upload.action?access_token=" + TOKEN + "\n")
                    .contains("name=\"cmbDeviceVendor\"", "VendorA", "name=\"cmbDeviceType\"", "vendor-a", "name=\"deviceType\"",
                            "10.78.0.1", "name=\"modelNumber\"", "M1", "name=\"nodeGroup\"", "hostname h3-fw", "name=\"name\"", "fw.conf");
            String route = await(received, "h3-rt", seen);
            assertThat(route).startsWith("/topology/node/uploadRouteTable.action?access_token=" + TOKEN + "\n")
                    .contains("name=\"deviceIp\"", "10.78.0.3", "name=\"pluginId\"", "S 10.0.0.0/8 via 10.78.0.254");
            assertThat(seen).noneMatch(request -> request.contains("h3-vsys"));
        } finally {
            // Stops the server at once, deletes the peer row and puts each trust property back as
            // it was.
            server.stop(0);
            jdbc.update("delete from usm_relevance_set where cascade_ip = ?", PEER);
            for (int i = 0; i < TRUST.length; i++) {
                if (trust[i] == null) {
                    System.clearProperty(TRUST[i]);
                } else {
                    System.setProperty(TRUST[i], trust[i]);
                }
            }
        }
    }
}
