/*
 * Runs an embedded ActiveMQ broker that the log queues in this service are served from. Spring
 * injects the base directory and broker credentials through instance setters that write static
 * fields, and the static start method reads those fields. So start must run only after this bean
 * has been injected; otherwise the user, password and KahaDB path are null. The broker keeps
 * messages in a KahaDB store under the base directory. It is stopped by the bean's @PreDestroy
 * method rather than by a JVM shutdown hook.
 */
package com.valnevo.data.totems.topology.userms.log.server;

import java.io.File;
import java.net.URI;
import java.util.Collections;

import javax.annotation.PreDestroy;

import org.apache.activemq.broker.BrokerPlugin;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.TransportConnector;
import org.apache.activemq.security.AuthenticationUser;
import org.apache.activemq.security.SimpleAuthenticationPlugin;
import org.apache.activemq.store.kahadb.KahaDBStore;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ActiveMQServer {

    private static Logger logger = Logger.getLogger(ActiveMQServer.class);
    /**
     * Static fields let the static start method use values that Spring injects into the bean
     * instance.
     */
    private static String SERVER_ROOT_BASEDIR;
    /**
     * Holds the single running broker; start replaces it on each call, and stop only acts on the
     * current one.
     */
    private static BrokerService broker;
    private static String BROKER_USER;
    private static String BROKER_PASSWORD;

    public static String getServerRootBasedir() {
        return SERVER_ROOT_BASEDIR;
    }

    /**
     * Setter injection on an instance method is what fills the static field, because Spring does
     * not inject static fields directly.
     */
    @Value("${server.root.basedir}")
    public void setServerRootBasedir(String serverRootBasedir) {
        ActiveMQServer.SERVER_ROOT_BASEDIR = serverRootBasedir;
    }

    @Value("${spring.activemq.user}")
    public void setBrokerUser(String brokerUser) {
        ActiveMQServer.BROKER_USER = brokerUser;
    }

    @Value("${spring.activemq.password}")
    public void setBrokerPassword(String brokerPassword) {
        ActiveMQServer.BROKER_PASSWORD = brokerPassword;
    }

    /**
     * Stops the broker with the context, after the log listeners and the stop log.
     */
    @PreDestroy
    public void stop() throws Exception {
        // The broker is null if start never ran, so shutdown without a started broker does
        // nothing.
        if (broker != null) {
            broker.stop();
        }
    }

    /**
     * 启动服务
     */
    public static void start() {
        try {
            broker = new BrokerService();
            broker.setBrokerName("activeMQ");

            // 监听的IP和端口
            TransportConnector connector = new TransportConnector();
            // Listens on every network interface at port 61616; clients must reach this address
            // for the log queues to work.
            connector.setUri(new URI("tcp://0.0.0.0:61616"));

            broker.addConnector(connector);
            // 连接须以 spring.activemq.user/password 认证
            broker.setPlugins(new BrokerPlugin[] {new SimpleAuthenticationPlugin(
                    Collections.singletonList(new AuthenticationUser(BROKER_USER, BROKER_PASSWORD, "users")))});
            // JMX is turned off, so the broker cannot be managed through MBeans.
            broker.setUseJmx(false);
            // Persistent mode keeps queued log messages in KahaDB across restarts instead of
            // holding them only in memory.
            broker.setPersistent(true);

            /** 配置kahaDB数据存储位置:service/topology/kahaDB */
            String web_catalog = SERVER_ROOT_BASEDIR;
            // The store lives under the injected base directory, for example "/opt/app" gives
            // "/opt/app/service/topology/kahaDB".
            final File dataFileDir = new File(web_catalog + File.separator + "service/topology/kahaDB");
            logger.info("kahaDB目录位置：" + dataFileDir.getAbsolutePath());
            KahaDBStore kaha = new KahaDBStore();
            kaha.setDirectory(dataFileDir);
            // 一个日志文件的大小(100KB)
            kaha.setJournalMaxFileLength(1024 * 100);
            // 一次性写入到磁盘的个数 也就是批量操作
            kaha.setIndexWriteBatchSize(100);
            // 是否启用异步索引写入
            kaha.setEnableIndexWriteAsync(true);

            broker.setPersistenceAdapter(kaha);
            // Without the shutdown hook, the broker stops only through the @PreDestroy method, in
            // the container's shutdown order.
            broker.setUseShutdownHook(false);
            broker.start();
            logger.info("JMS broker started(activeMQServer started) ...");


        } catch (Exception e) {
            logger.error("JMS broker start fail ...", e);
            // Rethrowing makes the caller fail at startup instead of running without a broker.
            throw new IllegalStateException("JMS broker start fail", e);
        }
    }
}
