// Stand-in for the daemon client library (com.yy.ent.clients), not the real one: see README.
package com.yy.ent.clients.s2s;

public class SubFilter {
    private final String serverName;
    private int s2sType;

    public SubFilter(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setS2sType(int s2sType) {
        this.s2sType = s2sType;
    }
}
