/*
 * Mutable settings that link a proxy to the daemon: the service name, group, s2s type and the
 * properties file path, which DaemonSyncTest expects the daemon's list to be saved into.
 */
package com.yy.ent.halbproxy2.daemon;

public class HalbConfig {
    private String serverName;
    /**
     * If left at 0, the shown DaemonClient's getServiceByNameFilter reads it as the client's own
     * group.
     */
    private int groupId;
    private int s2sType;
    private String configPath;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getS2sType() {
        return s2sType;
    }

    public void setS2sType(int s2sType) {
        this.s2sType = s2sType;
    }

    public String getConfigPath() {
        return configPath;
    }

    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }
}
