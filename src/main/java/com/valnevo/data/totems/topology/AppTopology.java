/*
 * Boots the Spring application: it scans two package trees, imports two XML contexts, and supplies
 * the RestTemplate and RedisTemplate beans. Once the context is ready, the nested Runner starts
 * things in three stages, each in its own try block. First come version, license, the MQ service
 * and static variables. Then the gather daemon and gather job, configuration, system version and
 * backup tasks. Last, a start log is written. Only a failure in the second stage stops startup;
 * failures in the other two are logged and passed over.
 */
package com.valnevo.data.totems.topology;

import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.log.common.enums.SystemLogType;
import com.valnevo.data.totems.topology.alarm.schedule.task.TopologyQuartzUtil;
import com.valnevo.data.totems.topology.common.ConfigFactory;
import com.valnevo.data.totems.topology.dbbackup.schedule.DbBackupUtil;
import com.valnevo.data.totems.topology.dbbackup.service.BackupService;
import com.valnevo.data.totems.topology.userms.common.StaticVariablesClass;
import com.valnevo.data.totems.topology.userms.license.LicenseManager;
import com.valnevo.data.totems.topology.userms.log.server.ActiveMQServer;
import com.valnevo.data.totems.topology.userms.version.VersionManager;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ImportResource;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.lettuce.LettuceClientConfiguration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * TopologyMS应用启动类
 *
 **/
@EnableCaching
@SpringBootApplication
@ComponentScan(basePackages = {"com.valnevo.totems", "com.valnevo.data.totems.topology"})
@ServletComponentScan
@ImportResource({"classpath*:META-INF/spring/applicationContext.xml",
        "classpath*:META-INF/spring/applicationContext-mongo.xml"})
public class AppTopology {
    // Static, so the nested static Runner class can log through it.
    private static final Logger logger = LoggerFactory.getLogger(AppTopology.class);
    @Autowired
    private RestTemplateBuilder restTemplateBuilder;

    // Built from the injected builder rather than with new RestTemplate(), so settings registered
    // on that builder apply to this template.
    @Bean
    public RestTemplate restTemplate() {
        return restTemplateBuilder.build();
    }

    /**
     * 启动执行器
     */
    @Component
    static class Runner implements CommandLineRunner {
        /**
         * As a CommandLineRunner bean, run is called once after the context has been refreshed,
         * with all these collaborators already injected.
         */
        @Autowired
        private TopologyQuartzUtil topologyQuartzUtil;
        @Autowired
        private BackupService backupService;
        @Autowired
        private DbBackupUtil dbBackupUtil;
        @Autowired
        private LogClientSimple logClientSimple;
        @Autowired
        private ConfigFactory configFactory;
        @Autowired
        private LicenseManager licenseManager;
        @Autowired
        private VersionManager versionManager;

        /**
         * 初始化系统任务
         */
        @Override
        public void run(String... args) throws Exception {
            //先初始化ums中的资源
            try {

                // Version and license init run before the MQ service starts; if either throws, the
                // MQ start, the UMS start log and StaticVariablesClass.init are all skipped, yet
                // startup still goes on to the job stage.
                versionManager.init();

                licenseManager.init();
                //开启mq服务
                logger.info("正在开启mq服务......");
                ActiveMQServer.start();
                logger.info("已开启mq服务！");
                //打印初始化日志
                logClientSimple.addSystemLog(LogLevel.INFO.getId(), SystemLogType.START.getId(), "UMS组件启动成功。");
                // Reached only after the UMS start log call has returned.
                StaticVariablesClass.init();


            } catch (Exception e) {
                // The exception is swallowed, so the scheduled tasks below are still started.
                logger.error("ums log 初始化系统异常", e);
            }


            //初始化所有定时任务
            try {
                // 开启定时收集的守护线程
                topologyQuartzUtil.startGatherDaemonThread(true);
                //首次启动定时任务
                topologyQuartzUtil.startOrUpdateGatherJob(null);
                //加载配置参数
                configFactory.init();
                //加载系统状态配置
                backupService.getSysVersion();

                //开启配置备份定时任务
                backupService.setBackupConfig();
                //开启配置备份定时任务
                dbBackupUtil.startDevsConfBackupTask();
            } catch (Exception e) {
                // The steps after the failing one do not run, and neither does the topology start
                // log.
                logger.error("初始化系统异常", e);
                // Rethrown wrapped: an exception from a CommandLineRunner makes
                // SpringApplication.run fail, so the application does not finish starting.
                throw new Exception(e);
            }


            //将组件启动日志记录在数据库中
            try {
                // Reached only when the job stage succeeded; a failure in the UMS stage does not
                // prevent it.
                logClientSimple.addSystemLog(LogLevel.INFO.getId(), SystemLogType.START.getId(), "Topology组件启动成功。");
            } catch (Exception e) {
                // A failed start log is only logged and does not fail startup.
                logger.error("topology log 初始化系统异常", e);
            }


        }

    }

    // Builds its own connection factory from the injected factory's settings instead of using that
    // factory directly.
    @Bean
    public RedisTemplate redisTemplate(LettuceConnectionFactory lettuceConnectionFactory) {
        RedisTemplate redisTemplate = new RedisTemplate();

        // Client options and host, port and password are taken from the Boot-configured factory.
        LettuceClientConfiguration clientConfiguration = lettuceConnectionFactory.getClientConfiguration();
        RedisStandaloneConfiguration standaloneConfiguration = lettuceConnectionFactory.getStandaloneConfiguration();
        RedisStandaloneConfiguration redisStandaloneConfiguration = new RedisStandaloneConfiguration();
        // The settings are copied into a new configuration, so the injected factory keeps its own
        // database index; only this template is pointed at database 2.
        BeanUtils.copyProperties(standaloneConfiguration, redisStandaloneConfiguration);
        redisStandaloneConfiguration.setDatabase(2);
        LettuceConnectionFactory lettuceConnectionFactoryNew = new LettuceConnectionFactory(redisStandaloneConfiguration, clientConfiguration);
        // This factory is created by hand rather than as a bean, so it must be initialised here
        // before the template can open connections.
        lettuceConnectionFactoryNew.afterPropertiesSet();
        // 使用Jackson2JsonRedisSerialize 替换默认序列化
        Jackson2JsonRedisSerializer jackson2JsonRedisSerializer = new Jackson2JsonRedisSerializer(Object.class);
        ObjectMapper om = new ObjectMapper();
        // ANY visibility serialises fields directly, even those without getters.
        om.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.ANY);
        // NON_FINAL default typing writes the class name alongside non-final values, so a value
        // read back through the Object.class serializer returns as its stored type, for example a
        // stored POJO rather than a LinkedHashMap.
        om.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL);
        jackson2JsonRedisSerializer.setObjectMapper(om);

        redisTemplate.setConnectionFactory(lettuceConnectionFactoryNew);
        // key采用String的序列化方式
        StringRedisSerializer stringRedisSerializer = new StringRedisSerializer();

        //设置序列化
        redisTemplate.setKeySerializer(stringRedisSerializer);
        // hash的key也采用String的序列化方式
        redisTemplate.setHashKeySerializer(stringRedisSerializer);
        // value序列化方式采用jackson
        redisTemplate.setValueSerializer(jackson2JsonRedisSerializer);
        // hash的value序列化方式采用jackson
        redisTemplate.setHashValueSerializer(jackson2JsonRedisSerializer);
        redisTemplate.opsForValue();
        // Spring calls afterPropertiesSet on the returned bean, which completes the template's
        // setup.
        return redisTemplate;
    }


    // Starts Spring Boot with this class as the primary configuration; the Runner executes at the
    // end of startup.
    public static void main(String[] args) {
        SpringApplication.run(AppTopology.class, args);
    }
}
