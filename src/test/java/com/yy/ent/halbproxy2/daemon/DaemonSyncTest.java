/*
 * Checks the proxy against a DaemonClient whose register, unregister and confirm calls run its
 * listeners synchronously, so each assertion can read the list right after the call. Each test
 * gets a fresh proxy, a group 7 client and a config holding only server_host, and lists are
 * compared as comma-joined ip:port text.
 */
package com.yy.ent.halbproxy2.daemon;

import com.yy.ent.clients.daemon.DaemonClient;
import com.yy.ent.clients.daemon.DaemonClientService;
import com.yy.ent.clients.daemon.DaemonServerInfo;
import com.yy.ent.halbproxy2.HALBProxy;
import com.yy.ent.halbproxy2.ServerInfo;
import com.yy.ent.halbproxy2.daemon.util.ConfigUtil;
import com.yy.ent.halbproxy2.daemon.util.DaemonUtil;
import com.yy.ent.halbproxy2.daemon.util.HalbUtil;
import com.yy.ent.halbproxy2.daemon.util.XmlConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class DaemonSyncTest {
    @TempDir
    File dir;
    private final HALBProxy<Object> proxy = new HALBProxy<Object>();
    private final HalbConfig halbConfig = new HalbConfig();
    /**
     * halbConfig's group stays 0 unless a test sets it, and getServiceByNameFilter maps 0 to this
     * client's group 7.
     */
    private final DaemonClient client = new DaemonClient(7);

    @BeforeEach
    public void setUp() throws Exception {
        halbConfig.setServerName("web");
        halbConfig.setConfigPath(config("server_host=127.0.0.1\n").getPath());
    }

    private File config(String text) throws Exception {
        File file = File.createTempFile("halb", ".properties", dir);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private String servers() {
        return ConfigUtil.convert2String(proxy.getAvailServers());
    }

    private void subscribe() throws Exception {
        DaemonUtil.initDaemonConfig(new DaemonClientService(client), proxy, halbConfig);
    }

    @Test
    public void subscribeLoadsTheRegisteredServers() throws Exception {
        client.registerServer(new DaemonServerInfo("web", 7, 8001, "127.0.0.2"));
        // This server is in the same group but has another service name, so it is expected to stay
        // out of the list.
        client.registerServer(new DaemonServerInfo("other", 7, 8002, "127.0.0.3"));
        subscribe();
        assertEquals("127.0.0.2:8001", servers());
    }

    @Test
    public void subscribeWithoutServiceLeavesTheProxy() throws Exception {
        proxy.addServer(new ServerInfo("127.0.0.1", 9000));
        client.registerServer(new DaemonServerInfo("web", 7, 8001, "127.0.0.2"));
        // A null service is expected to leave the proxy as it was, ignoring the registered server.
        DaemonUtil.initDaemonConfig(null, proxy, halbConfig);
        assertEquals("127.0.0.1:9000", servers());
    }

    @Test
    public void readyLoadsEachIpAndSavesTheList() throws Exception {
        halbConfig.setGroupId(3);
        // Two ips on one server become two entries sharing port 8001; the group 4 server is
        // expected to be skipped because halbConfig asks for group 3.
        client.registerServer(new DaemonServerInfo("web", 3, 8001, "127.0.0.2", "127.0.0.3"));
        client.registerServer(new DaemonServerInfo("web", 4, 8002, "127.0.0.4"));
        assertTrue(client.confirmRegistration(new DaemonClientReadyImp<Object>(proxy, halbConfig)));
        assertEquals("127.0.0.2:8001,127.0.0.3:8001", servers());
        XmlConfig saved = new XmlConfig(halbConfig.getConfigPath());
        assertEquals("127.0.0.2:8001,127.0.0.3:8001", saved.getKeyValue(ConfigUtil.SERVERS_FROM_DAEMON_CLIENT));
        // The save is expected to add the daemon list while keeping the keys already in the file.
        assertEquals("127.0.0.1", saved.getKeyValue("server_host"));
    }

    @Test
    public void notFinishedBeforeConfirmationNorOnAnEmptyList() throws Exception {
        client.registerServer(new DaemonServerInfo("web", 7, 8001, "127.0.0.2"));
        DaemonClientReadyImp<Object> ready = new DaemonClientReadyImp<Object>(proxy, halbConfig);
        // onReady is run without confirmRegistration, so the client's confirm flag is still false.
        ready.onReady(client);
        assertFalse(ready.isFinish(client));

        // No server is named none, so the loaded list is empty and confirmation is expected to
        // report false.
        halbConfig.setServerName("none");
        assertFalse(client.confirmRegistration(new DaemonClientReadyImp<Object>(proxy, halbConfig)));
    }

    @Test
    public void arrivalAddsServersOfTheClientsGroupOnly() throws Exception {
        client.registerServer(new DaemonServerInfo("web", 7, 8001, "127.0.0.2"));
        subscribe();
        client.registerServer(new DaemonServerInfo("web", 7, 8002, "127.0.0.3"));
        // Group 8 differs from the client's group 7, so this arrival is expected to be ignored.
        client.registerServer(new DaemonServerInfo("web", 8, 8003, "127.0.0.4"));
        client.registerServer(new DaemonServerInfo("web", 7, 8001, "127.0.0.2", "127.0.0.5"));
        assertEquals("127.0.0.2:8001,127.0.0.3:8002,127.0.0.5:8001", servers());
    }

    @Test
    public void removalDropsEveryIpOfTheServer() throws Exception {
        DaemonServerInfo leaving = new DaemonServerInfo("web", 7, 8001, "127.0.0.2", "127.0.0.3");
        client.registerServer(leaving);
        client.registerServer(new DaemonServerInfo("web", 7, 8002, "127.0.0.4"));
        subscribe();
        // Both ips of the leaving server are expected to go, leaving only the other server.
        client.unregisterServer(leaving);
        assertEquals("127.0.0.4:8002", servers());
    }

    @Test
    public void startFromTheSavedList() throws Exception {
        XmlConfig xmlConfig = new XmlConfig(config("servers_from_daemon_client=127.0.0.2:8001,bogus,host:80,127.0.0.3:8002\n").getPath());
        List<ServerInfo> servers = DaemonUtil.getDaemonConfig(xmlConfig);
        assertEquals("127.0.0.2:8001,127.0.0.3:8002", ConfigUtil.convert2String(servers));
        assertEquals(0, servers.get(0).getIndex());
        assertTrue(servers.get(0).isDefault());
        assertEquals(1, servers.get(1).getIndex());
        assertFalse(servers.get(1).isDefault());

        // The default config holds only server_host, so no saved list is expected.
        assertTrue(DaemonUtil.getDaemonConfig(new XmlConfig(halbConfig.getConfigPath())).isEmpty());
    }

    @Test
    public void startFromTheLocalServer() throws Exception {
        List<ServerInfo> servers = HalbUtil.initLocalConfig(new XmlConfig(config("server_host=127.0.0.1\nserver_port=9000\n").getPath()));
        assertEquals("127.0.0.1:9000", ConfigUtil.convert2String(servers));

        // Without server_port, no local server is expected.
        assertTrue(HalbUtil.initLocalConfig(new XmlConfig(halbConfig.getConfigPath())).isEmpty());
    }
}
