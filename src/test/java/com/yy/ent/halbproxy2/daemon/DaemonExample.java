/*
 * Command-line walk-through of the proxy's life: seed the server list from the saved daemon list
 * in CONFIG, or from its local server when none is saved, register each IP:PORT with a
 * DaemonClient, subscribe the proxy, confirm registration so the ready handler loads the service,
 * then unregister the first server, printing the list after each step.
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

import java.util.ArrayList;
import java.util.List;

/**
 * The host application's part: start the proxy from CONFIG, then keep it in step with the
 * (stand-in) daemon, where each IP:PORT registers as a server of SERVER_NAME in GROUP_ID.
 */
public class DaemonExample {
    public static void main(String[] args) throws Exception {
        // CONFIG, SERVER_NAME and GROUP_ID are required; IP:PORT arguments may be absent, which
        // skips the final removal.
        if (args.length < 3) {
            System.out.println("usage: CONFIG SERVER_NAME GROUP_ID IP:PORT...");
            return;
        }
        HalbConfig halbConfig = new HalbConfig();
        halbConfig.setConfigPath(args[0]);
        halbConfig.setServerName(args[1]);
        halbConfig.setGroupId(Integer.parseInt(args[2]));
        HALBProxy<Object> proxy = new HALBProxy<Object>();

        XmlConfig xmlConfig = new XmlConfig(args[0]);
        List<ServerInfo> servers = DaemonUtil.getDaemonConfig(xmlConfig);
        if (servers.isEmpty()) {
            servers = HalbUtil.initLocalConfig(xmlConfig);
        }
        proxy.initServer(servers);
        System.out.println("started from: " + ConfigUtil.convert2String(proxy.getAvailServers()));

        DaemonClient client = new DaemonClient(halbConfig.getGroupId());
        List<DaemonServerInfo> registered = new ArrayList<DaemonServerInfo>();
        for (int i = 3; i < args.length; i++) {
            // An argument without ':' makes ipPort[1] throw ArrayIndexOutOfBoundsException.
            String[] ipPort = args[i].split(":");
            DaemonServerInfo server = new DaemonServerInfo(args[1], halbConfig.getGroupId(), Integer.parseInt(ipPort[1]), ipPort[0]);
            // The client is fresh and nothing is subscribed yet, so these registrations only fill
            // its table and announce nothing to listeners.
            client.registerServer(server);
            registered.add(server);
        }

        DaemonUtil.initDaemonConfig(new DaemonClientService(client), proxy, halbConfig);
        // confirmRegistration sets the confirm flag, runs onReady and returns isFinish.
        boolean finished = client.confirmRegistration(new DaemonClientReadyImp<Object>(proxy, halbConfig));
        System.out.println("finished: " + finished);
        System.out.println("from daemon: " + ConfigUtil.convert2String(proxy.getAvailServers()));

        if (!registered.isEmpty()) {
            // Removes it from the table and calls each remove listener watching SERVER_NAME.
            client.unregisterServer(registered.get(0));
            System.out.println("after the first left: " + ConfigUtil.convert2String(proxy.getAvailServers()));
        }
    }
}
