/*
 * Keeps the servers a proxy may use in a CopyOnWriteArrayList. Writers synchronize on the proxy,
 * while getAvailServers hands out the live list, whose iterators read a snapshot without locking.
 */
package com.yy.ent.halbproxy2;

import com.yy.ent.halbproxy2.daemon.util.DaemonUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可用服务器列表, 由daemon的监听线程更新
 */
public class HALBProxy<T> {
    private final List<ServerInfo> availServers = new CopyOnWriteArrayList<ServerInfo>();

    public synchronized void initServer(List<ServerInfo> servers) {
        availServers.clear();
        availServers.addAll(servers);
    }

    public synchronized void addServer(ServerInfo server) {
        availServers.add(server);
    }

    public synchronized void removeServer(ServerInfo server) {
        // Only the ip and port reach the helper, so another ServerInfo object with the same
        // address can match.
        DaemonUtil.removeIfExistsInList(server.getIp(), server.getPort(), availServers);
    }

    public List<ServerInfo> getAvailServers() {
        return availServers;
    }

    public int getAvailServerSize() {
        return availServers.size();
    }
}
