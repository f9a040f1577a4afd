/*
 * Startup initialiser that derives runtime paths from server.root.basedir and publishes them, with
 * the import-user limit, into static fields of ServerConfig. init empties and recreates the temp
 * directory, then resolves the template directory: a classpath folder on disk, or files copied out
 * to the base dir. Only after that does it store the paths and the limit and ask MessageService to
 * load its message configuration. Anything that reads those ServerConfig fields sees the values
 * set here.
 */
package com.valnevo.data.totems.topology.common;

import com.valnevo.data.totems.topology.common.tool.FileUtil;
import com.valnevo.data.totems.topology.message.service.MessageService;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component("configFactory")
@EnableAutoConfiguration
public class ConfigFactory {
    private static final Logger logger = Logger.getLogger(ConfigFactory.class);

    /**
     * One folder name, used both as the classpath folder and as the folder under the base dir.
     */
    private final String TEMPLET_FILE_PATH = "templet";//模板文件目录

    @Autowired
    private MessageService messageService;

    @Value("${server.root.basedir}")
    private String serverRootBasedir;

    @Value("${topology.import-user-max}")
    private int importUserMax;

    /**
     * 初始化相关参数/变量
     */
    @Transactional(propagation= Propagation.NOT_SUPPORTED)
    public void init() {
        //设置临时目录
        com.valnevo.data.totems.topology.common.ServerConfig.TOTEMS_TEMP_CATALOG = serverRootBasedir +
                File.separator + "service/topology" + File.separator + "temp";
        File tempfp = new File(com.valnevo.data.totems.topology.common.ServerConfig.TOTEMS_TEMP_CATALOG);
        try {
            // Existing contents are deleted so each start begins with an empty temp directory. A
            // deletion error is logged and startup goes on, and mkdirs below still runs.
            if(tempfp.exists()) {
                //删除临时文件目录下的文件
                com.valnevo.data.totems.topology.common.tool.FileUtil.DeleteDirOrFile(tempfp);
            }
        } catch (IOException e) {
            logger.error("清空临时目录出现异常 ",e);
            e.printStackTrace();
        }
        // Recreates the directory if the delete removed it. The boolean result is not checked.
        tempfp.mkdirs();
        //设置模板相对路径
        String path=this.getClass().getResource("/").getPath() + File.separator + this.TEMPLET_FILE_PATH + File.separator;
        // Both path forms end in a separator, so template file names can be appended directly.
        if (!new File(path).isDirectory()) {
            // Run from the packaged jar: the templates are copied out of it into the base dir.
            path = serverRootBasedir + File.separator + "service/topology" + File.separator + this.TEMPLET_FILE_PATH + File.separator;
            try {
                for (Resource r : new PathMatchingResourcePatternResolver().getResources("classpath:" + this.TEMPLET_FILE_PATH + "/*")) {
                    FileUtils.copyInputStreamToFile(r.getInputStream(), new File(path + r.getFilename()));
                }
            } catch (IOException e) {
                logger.error("复制模板文件出现异常 ", e);
            }
        }
        com.valnevo.data.totems.topology.common.ServerConfig.TEMPLETPATH = path;
        com.valnevo.data.totems.topology.common.ServerConfig.IMPORTUSERMAX = importUserMax;
         // Runs last, once the paths and the import limit are in place.
         messageService.queryYiMeiMessageConfig();
    }

}
