/*
 * Tracks one import task per file name in a static map. Call putImportThread first, then
 * startImportThread, to run the registered ImportUserThread on a new thread named after the file.
 * stopImportThread, getFinishFlag and getImportUserThread work on the same entry.
 * cleanImportThread removes the entry and returns its model; after that, the lookups for that name
 * throw NullPointerException.
 */
package com.valnevo.data.totems.topology.user.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description  导入线程管理类
 */
@Component("importThreadManager")
public class ImportThreadManager {
    private static ImportThreadManager instance = null;

    public static boolean TimeStatus = false;
    private static Logger logger = Logger.getLogger(ImportThreadManager.class);

    @Autowired
    private ObjectProvider<ImportUserThread> importUserThreads;

    private static Map<String, ImportUserThread> importMap = new ConcurrentHashMap<String, ImportUserThread>();

    /**
     * An instance built here with new has no injected importUserThreads. putImportThread works only
     * on the Spring-managed bean.
     */
    public static ImportThreadManager getInstance() {
        if (instance == null) {
            instance = new ImportThreadManager();
        }
        return instance;
    }


    /**
     * 添加导入线程
     */
    public void putImportThread(String fileName,ImportUserWebModel importUserWebModel) {
        // Every file name gets its own ImportUserThread, with its own stop flag and model.
        ImportUserThread importUserThread = importUserThreads.getObject();
        // A fresh prototype starts unstopped. Putting the same name again replaces the map entry,
        // and the earlier thread can then no longer be reached through this class.
        importUserThread.setStop(false);
        importUserThread.setImportUserWebModel(importUserWebModel);
        importMap.put(fileName, importUserThread);
    }

    /**
     * 启动导入线程
     */
    public void startImportThread(String fileName) {
        ImportUserThread importUserThread = importMap.get(fileName);
        // Each call starts a new thread on the same Runnable, so calling it twice for one name
        // runs two imports that update one shared model.
        Thread t = new Thread(importUserThread,fileName);
        t.start();
    }

    /**
     * 停止导入线程
     */
    public void stopImportThread(String fileName) {
        ImportUserThread importUserThread = importMap.get(fileName);
        // This only raises the flag. The import stops before its next row, and rows already saved
        // stay in the database.
        importUserThread.setStop(true);
    }

    /**
     *  清理导入线程,返回web数据
     */
    public ImportUserWebModel cleanImportThread(String fileName) {
        try {
            // Waits half a second before removing the entry. An interrupt only shortens the wait;
            // the removal still happens.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ImportUserThread importUserThread = importMap.get(fileName);
        ImportUserWebModel importUserWebModel = importUserThread.getImportUserWebModel();
        importMap.remove(fileName);
        return importUserWebModel;
    }

    /**
     *  获取导入线程结束标志
     */
    public boolean getFinishFlag(String fileName) {
        ImportUserThread importUserThread = importMap.get(fileName);
        return importUserThread.getImportUserWebModel().isFinish();
    }

    /**
     *  获取导入线程的web数据
     */
    public ImportUserWebModel getImportUserThread(String fileName) {
        ImportUserThread importUserThread = importMap.get(fileName);
        return importUserThread.getImportUserWebModel();
    }
    public static void main(String[] args) {
        getInstance();
    }

    public Map<String, ImportUserThread> getImportMap() {
        return importMap;
    }

    public void setImportMap(Map<String, ImportUserThread> importMap) {
        // The map is static, so replacing it affects every instance, including one built by
        // getInstance.
        ImportThreadManager.importMap = importMap;
    }
}
