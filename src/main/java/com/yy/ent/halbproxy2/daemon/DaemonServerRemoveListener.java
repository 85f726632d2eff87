/*
 * Reacts to a daemon notice that a server left the service by removing one proxy entry for each of
 * that server's IPs, all with its port, then logs the servers the proxy still lists as available.
 */
package com.yy.ent.halbproxy2.daemon;

import com.yy.ent.clients.daemon.DaemonClient;
import com.yy.ent.clients.daemon.DaemonServerInfo;
import com.yy.ent.clients.daemon.listener.ServerRemoveListener;
import com.yy.ent.halbproxy2.HALBProxy;
import com.yy.ent.halbproxy2.ServerInfo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DaemonServerRemoveListener<T> implements ServerRemoveListener {
    private static final Logger m_logger = LoggerFactory.getLogger(DaemonServerRemoveListener.class);
    private HALBProxy<T> proxyHalb;
    private String srvName;

    public DaemonServerRemoveListener(HALBProxy<T> proxyHalb, String srvName) {
        this.proxyHalb = proxyHalb;
        this.srvName = srvName;
    }

    @Override
    public void handleEvent(DaemonServerInfo serverInfo, DaemonClient client) {
        m_logger.info("server removed info: " + serverInfo);
        // One removal per IP, mirroring how onReady adds one ServerInfo per IP with the shared
        // port.
        for(String ip :serverInfo.ipList.values()){
            proxyHalb.removeServer(new ServerInfo(ip, serverInfo.port));
        }
        testAvailServer();
        m_logger.info("remove server finish...");
    }

    /**
     * 测试可用列表
     */
    public void testAvailServer(){
        // Diagnostic only: it reads the proxy's available list and logs its size and each address,
        // changing nothing.
        List<ServerInfo> availServers = proxyHalb.getAvailServers();
        m_logger.info("++++++++avail info size :" + availServers.size());
        for(ServerInfo si :availServers){
            m_logger.info("++++++++++++avail info, ip :" + si.getIp() + " port :" + si.getPort());
        }
    }

    @Override
    public String listenSv() {
        // Returns the service name given at construction.
        return srvName;
    }
}
