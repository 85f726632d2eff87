/*
 * Builds the fallback server list from the server_host and server_port keys of an XmlConfig.
 */
package com.yy.ent.halbproxy2.daemon.util;

import com.yy.ent.halbproxy2.ServerInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HalbUtil {
    private static Logger logger = LoggerFactory.getLogger(HalbUtil.class);

    /**
     * 初始化本地配置文件
     */
    public static List<ServerInfo> initLocalConfig(XmlConfig xmlConfig) throws Exception {
        logger.info("init serverInfo from default config...");
        int nPort;
        List<ServerInfo> storageServers = new ArrayList<ServerInfo>();
        ServerInfo server = new ServerInfo();

        String host = xmlConfig.getKeyValue("server_host");
        String port = xmlConfig.getKeyValue("server_port");

        // Both keys must be present, else an empty list is returned; a port such as 8080 is parsed
        // with Integer.valueOf, and a non-numeric value throws NumberFormatException out of the
        // method.
        if (null != host && null != port) {
            nPort = Integer.valueOf(port);
            server.setIp(host);
            server.setPort(nPort);
            storageServers.add(server);
        }
        return storageServers;
    }
}
