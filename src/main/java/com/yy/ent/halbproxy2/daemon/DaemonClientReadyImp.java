/*
 * Fetches the server list for the configured service name and group from a daemon client once it
 * is ready. It turns each daemon entry into one ServerInfo per IP, hands the list to the HALB
 * proxy and saves it into the properties file at the configured path. The isFinish flag is set
 * only after a non-empty list was handled, so a null or empty daemon reply leaves isFinish(client)
 * false.
 */
package com.yy.ent.halbproxy2.daemon;

import com.yy.ent.clients.daemon.DaemonClient;
import com.yy.ent.clients.daemon.DaemonServerInfo;
import com.yy.ent.clients.daemon.IDaemonClientReady;
import com.yy.ent.halbproxy2.HALBProxy;
import com.yy.ent.halbproxy2.ServerInfo;
import com.yy.ent.halbproxy2.daemon.util.ConfigUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DaemonClientReadyImp<T> implements IDaemonClientReady {
    private static final Logger m_logger = LoggerFactory.getLogger(DaemonClientReadyImp.class);
    /**
     * Volatile so the write in onReady is visible to whichever thread calls isFinish; it is never
     * reset to false.
     */
    private volatile boolean isFinish;
    private HALBProxy<T> proxyHalb;
    private HalbConfig halbConfig;

    public DaemonClientReadyImp(HALBProxy<T> proxyHalb, HalbConfig halbConfig) {
        this.proxyHalb = proxyHalb;
        this.halbConfig = halbConfig;
    }

    private void printDaemons(List<ServerInfo> list){
        m_logger.info("----servers size from daemon is: " + list.size());
        for (Iterator<ServerInfo> iterator = list.iterator(); iterator.hasNext();) {
            ServerInfo serverInfo = iterator.next();
            m_logger.info("ip is: " + serverInfo.getIp() + ", port is: " + serverInfo.getPort());
        }
    }

    @Override
    public void onReady(DaemonClient client) {
        List<DaemonServerInfo> serversFromDaemon = client.getServiceByNameFilter(halbConfig.getServerName(), halbConfig.getGroupId());

        if (serversFromDaemon != null && serversFromDaemon.size() != 0) {
            m_logger.info("---------get daemond info size:" + serversFromDaemon.size());

            // The capacity is only a starting hint: an entry with several IPs adds several
            // servers, e.g. two entries with three IPs each give six.
            List<ServerInfo> servers = new ArrayList<ServerInfo>(
                serversFromDaemon.size());
            for (DaemonServerInfo ds : serversFromDaemon) {

                // Every IP of one entry shares that entry's single port.
                for(String ip:ds.ipList.values()){
                    ServerInfo info = new ServerInfo();
                    info.setIp(ip);
                    info.setPort(ds.port);
                    servers.add(info);
                }
            }
            printDaemons(servers);
            proxyHalb.initServer(servers);
            // Saving the list is best effort: a failure is only logged and isFinish is still set,
            // because the proxy already holds the servers.
            try {
                String serverStr = ConfigUtil.convert2String(servers);
                if (serverStr != null && !serverStr.isEmpty()) {
                    ConfigUtil.replaceTxtByStr(serverStr, halbConfig.getConfigPath());
                }
            } catch (Exception e) {
                m_logger.error("update server list from daemon clients failed! " + e);
            }
            isFinish = true;
            return;
        } else {
            m_logger.error("get daemond list null, srvName :" + halbConfig.getServerName());
        }
    }

    @Override
    public boolean isFinish(DaemonClient client) {
        return client.m_registerConfirmFlag && isFinish;
    }
}
