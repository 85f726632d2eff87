package com.yy.ent.halbproxy2.daemon.util;

import com.yy.ent.clients.daemon.DaemonClient;
import com.yy.ent.clients.daemon.DaemonClientService;
import com.yy.ent.clients.s2s.SubFilter;
import com.yy.ent.halbproxy2.HALBProxy;
import com.yy.ent.halbproxy2.ServerInfo;
import com.yy.ent.halbproxy2.daemon.DaemonServerArrivalListener;
import com.yy.ent.halbproxy2.daemon.DaemonServerRemoveListener;
import com.yy.ent.halbproxy2.daemon.HalbConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DaemonUtil {
    private static Logger logger = LoggerFactory.getLogger(DaemonUtil.class);

    /**
     * 是否存在于列表里
     */
    public static boolean isExistsInList(String ip, int port, List<ServerInfo> list){
        if(null == list) return false;
        for(ServerInfo info : list){
            if(info.getPort() == port && info.getIp().equals(ip)){
                return true;
            }
        }
        return false;
    }

    /**
     * 移除列表中存在的项
     */
    public static void removeIfExistsInList(String ip, int port, List<ServerInfo> list){
        if(null == list) return;
        for(int i=0; i<list.size(); i++){
            if(list.get(i).getIp().equals(ip) && list.get(i).getPort() == port){
                list.remove(i);
                // After a removal the next element shifts into slot i, so i is stepped back to
                // check it too. This removes every duplicate.
                i--;
            }
        }
    }

    /**
     * 构造数据源对象
     */
    public static List<ServerInfo> getDaemonConfig(XmlConfig xmlConfig) throws Exception {
        List<ServerInfo> storageServers = new ArrayList<ServerInfo>();
        String serverlist=xmlConfig.getKeyValue(ConfigUtil.SERVERS_FROM_DAEMON_CLIENT);
        if (StringUtils.isBlank(serverlist)){
            return storageServers;
        }
        String[] ss = serverlist.trim().split(",");
        int i = 0;
        for (String strs : ss) {
            if (DaemonUtil.isIPAdress(strs)) {
                ServerInfo server = new ServerInfo();

                server.setIndex(i);
                server.setIp(strs.split(":")[0]);
                server.setPort(Integer.parseInt(strs.split(":")[1]));

                //默认
                if (i == 0) {
                    server.setDefault(true);
                }

                storageServers.add(server);
                i++;
            }
        }

        return storageServers;

    }

    /**
     * 初始化dameon配置
     */
    public static void initDaemonConfig(DaemonClientService daemonClientService, HALBProxy halbProxy, HalbConfig halbConfig) throws Exception {
        if (daemonClientService == null) {
            logger.error("get daemonClientService is null");
            return;
        }
        DaemonClient daemonClient = daemonClientService.getClient();
        if (daemonClient != null) {
            daemonClient.addServerRemoveListener(new DaemonServerRemoveListener<>(halbProxy, halbConfig.getServerName()));
            daemonClient.addServerArrivalListener(new DaemonServerArrivalListener<>(halbProxy, halbConfig));
            List<SubFilter> filters = new ArrayList<>();
            SubFilter subFilter = new SubFilter(halbConfig.getServerName());
            subFilter.setS2sType(halbConfig.getS2sType());
            filters.add(subFilter);
            daemonClient.subscribe(filters);
            for (int i = 0; i < 5; ++i) {
                Thread.sleep(1000);
                if (halbProxy.getAvailServerSize() > 0) {
                    logger.info("HALBProxy: " + halbProxy.getClass().getName() + " has AvailServer");
                    return;
                }
            }
            logger.warn("HALBProxy: " + halbProxy.getClass().getName() + " does not have AvailServer while initDaemonConfig finish");
        } else {
            logger.error("DaemonClient has not been initialize");
        }
    }

    /**
     * 验证服务器地址<br>ip:port
     */
    private static boolean isIPAdress(String str) {
        if (str.indexOf(":") < 0)
            return false;

        Pattern pattern = Pattern
                .compile("^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$");
        return pattern.matcher(str.substring(0, str.indexOf(":"))).matches();
    }
}
