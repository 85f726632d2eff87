package com.yy.ent.halbproxy2.daemon;

import com.yy.ent.clients.daemon.DaemonClient;
import com.yy.ent.clients.daemon.DaemonServerInfo;
import com.yy.ent.clients.daemon.listener.ServerArrivalListener;
import com.yy.ent.halbproxy2.HALBProxy;
import com.yy.ent.halbproxy2.ServerInfo;
import com.yy.ent.halbproxy2.daemon.util.DaemonUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds the IPs of an arriving server to the proxy. If the proxy has no servers yet, it fetches the
 * full list instead.
 */
public class DaemonServerArrivalListener<T> implements ServerArrivalListener {
    private static final Logger m_logger = LoggerFactory.getLogger(DaemonServerArrivalListener.class);
    private HALBProxy<T> proxyHalb;
    private HalbConfig halbConfig;

    public DaemonServerArrivalListener(HALBProxy<T> proxyHalb, HalbConfig halbConfig) {
        this.proxyHalb = proxyHalb;
        this.halbConfig = halbConfig;
    }

    @Override
    public void handleEvent(DaemonServerInfo serverInfo, DaemonClient client) {
        m_logger.info("++++++++clients.m_roomId :" + client.getGroupId() + " serverInfo.groupId :" + serverInfo.groupId + " srvName: " + halbConfig.getGroupId());
        int groupId = halbConfig.getGroupId();
        // A configured group id of 0 means the client's own group is used for the match below.
        if (groupId == 0) {
            groupId = client.getGroupId();
        }
        List<ServerInfo> availServers = proxyHalb.getAvailServers();
        // With no available servers, the whole list is fetched again through DaemonClientReadyImp
        // and this event's group is not checked.
        if (availServers.isEmpty()) {
            DaemonClientReadyImp<T> daemonClientReadyImp = new DaemonClientReadyImp<T>(proxyHalb,halbConfig);
            daemonClientReadyImp.onReady(client);
            return;
        }
        if (!availServers.isEmpty() && groupId != serverInfo.groupId){
            return;
        }
        for(String ip:serverInfo.ipList.values()){
            // Skips an ip and port pair that is already available, so repeated arrival events add
            // no duplicates.
            if (!DaemonUtil.isExistsInList(ip, serverInfo.port, availServers)) {
                ServerInfo newAvailServer = new ServerInfo();
                newAvailServer.setIp(ip);
                newAvailServer.setPort(serverInfo.port);
                proxyHalb.addServer(newAvailServer);
            }
        }
        testAvailServer();
        m_logger.info("add arrival server finish...");
    }

    /**
     * 测试可用列表
     */
    public void testAvailServer(){
        List<ServerInfo> availServers = proxyHalb.getAvailServers();
        m_logger.info("++++++++avail info size :" + availServers.size());
        for(ServerInfo si :availServers){
            m_logger.info("+++++++++avail info, ip :" + si.getIp() + " port :" + si.getPort());
        }
    }

    @Override
    public String listenSv() {
        return halbConfig.getServerName();
    }
}
