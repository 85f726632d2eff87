// Stand-in for the daemon client library (com.yy.ent.clients), not the real one: see README.
package com.yy.ent.clients.daemon;

import java.util.HashMap;
import java.util.Map;

/**
 * A server registered with the daemon: its service's name, group, port and one ip per line.
 */
public class DaemonServerInfo {
    public String serverName;
    public int groupId;
    public int port;
    public Map<Integer, String> ipList = new HashMap<Integer, String>();

    public DaemonServerInfo(String serverName, int groupId, int port, String... ips) {
        this.serverName = serverName;
        this.groupId = groupId;
        this.port = port;
        for (int line = 0; line < ips.length; line++) {
            ipList.put(line, ips[line]);
        }
    }

    @Override
    public String toString() {
        return serverName + "[group " + groupId + ", ips " + ipList.values() + ", port " + port + "]";
    }
}
