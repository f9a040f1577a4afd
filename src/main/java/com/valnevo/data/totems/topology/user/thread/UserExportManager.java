package com.valnevo.data.totems.topology.user.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description  导出线程管理类
 */
@Component("userExportManager")
public class UserExportManager {
    /**
     * All task state lives in static maps, so the instance from getInstance and the Spring bean
     * share queues and models. Only the Spring bean has the autowired thread providers that init and the
     * put methods need.
     */
    private static UserExportManager instance = null;

    @Autowired
    private ObjectProvider<ExportUserProduceThread> exportUserProduceThreads;
    @Autowired
    private ObjectProvider<ExportUserConsumeThread> exportUserConsumeThreads;
    /**
     * This field is overwritten on every init. Per-marker models are kept in modelMap.
     */
    private ExportUserWebModel exportUserWebModel;
    private static boolean TimeStatus = false;
    private static Logger logger = Logger.getLogger(UserExportManager.class);
    /** 导出生产线程集合*/
    private static Map<String, ExportUserProduceThread> productMap = new ConcurrentHashMap<>();
    /** 导出消费线程集合*/
    private static Map<String, ExportUserConsumeThread> consumeMap = new ConcurrentHashMap<>();

    /** 导出数据存放容器集合*/
    private static Map<String, BlockingQueue<List<String[]>>> queueMap = new ConcurrentHashMap<>();

    /** 导出任务状态集合*/
    private static Map<String, ExportUserWebModel> modelMap = new ConcurrentHashMap<>();

    public static Map<String, ExportUserProduceThread> getProductMap() {
        return productMap;
    }

    public static void setProductMap(Map<String, ExportUserProduceThread> productMap) {
        UserExportManager.productMap = productMap;
    }


    public static Map<String, BlockingQueue<List<String[]>>> getQueueMap() {
        return queueMap;
    }

    public static void setQueueMap(Map<String, BlockingQueue<List<String[]>>> queueMap) {
        UserExportManager.queueMap = queueMap;
    }

    public static Map<String, ExportUserWebModel> getModelMap() {
        return modelMap;
    }

    public static void setModelMap(Map<String, ExportUserWebModel> modelMap) {
        UserExportManager.modelMap = modelMap;
    }

    public static UserExportManager getInstance() {
        if (instance == null) {
            instance = new UserExportManager();
        }
        return instance;
    }

    /**
     * 重置TimeStatus标志
     */
    public static void stop() {
        TimeStatus = false;
    }
    /**
     * 获取消息队列大小
     * @param marker
     * @return
     */
    public int getQueueSize(String marker){
        // An unknown marker reports size 0.
        if(!queueMap.containsKey(marker)){
            return 0;
        }else {
            BlockingQueue<List<String[]>> queue = queueMap.get(marker);
            return queue.size();
        }
    }

    /**
     * 添加生产者线程
     */
    public void putExportProducetThread(String fileName) {
        // Every marker gets its own producer.
        ExportUserProduceThread exportUserProduceThread = exportUserProduceThreads.getObject();
        exportUserProduceThread.setMarker(fileName);
        productMap.put(fileName, exportUserProduceThread);
    }

    /**
     * 启动生产者线程
     */
    public void startExportProduceThread(String fileName) {
        ExportUserProduceThread exportUserProduceThread = productMap.get(fileName);
        Thread t = new Thread(exportUserProduceThread,fileName);
        t.start();
    }

    /**
     * 添加消费者线程
     */
    public void putExportConsumeThread(String fileName) {
        // And its own consumer.
        ExportUserConsumeThread exportUserConsumeThread = exportUserConsumeThreads.getObject();
        exportUserConsumeThread.setMarker(fileName);
        consumeMap.put(fileName, exportUserConsumeThread);
    }

    /**
     * 启动消费者线程
     */
    public void startExportConsumeThread(String fileName) {
        ExportUserConsumeThread exportUserConsumeThread = consumeMap.get(fileName);
        Thread t = new Thread(exportUserConsumeThread,fileName);
        t.start();
    }

    /**
     * 管理类初始化
     */
    public void init(String fileName,long count) {
        ExportUserWebModel model = new ExportUserWebModel();
        model.setTotal(count);
        this.exportUserWebModel = model;
        // Model and queue are registered before either thread starts, because both threads look
        // them up by marker right away. Without a model, getProductFinish reports true and the
        // consumer stops on its first empty poll.
        modelMap.put(fileName, model);
        BlockingQueue<List<String[]>> queue = new ArrayBlockingQueue<List<String[]>>(1000);
        queueMap.put(fileName, queue);
        //启动生产者线程
        putExportProducetThread(fileName);
        startExportProduceThread(fileName);
        //启动消费者线程
        putExportConsumeThread(fileName);
        startExportConsumeThread(fileName);
    }


    /**
     * 向队列中添加数据,队列已满时抛出异常
     * @param marker
     * @param list
    */
    public void putTask(String marker, List<String[]> list) {
        BlockingQueue<List<String[]>> queue = queueMap.get(marker);
        // add throws IllegalStateException once 1000 batches are waiting. For an unknown marker
        // the queue is null and the call throws NullPointerException.
        queue.add(list);
    }

    /**
     * 消费线程获取数据
     * @param marker
     * @return
     */
    public List<String[]> getTask(String marker) {
        List<String[]> list = new ArrayList<String[]>();
        try {
            BlockingQueue<List<String[]>> queue = queueMap.get(marker);
            // take runs only when the queue is not empty, so this returns an empty list at once
            // instead of blocking. On interrupt it also returns an empty list.
            if(!queue.isEmpty()){
                //阻塞式队列取列表数据
                list = queue.take();
            }
        } catch (InterruptedException e) {
            logger.error("获取导出任务时出现异常",e);
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 校验当前线程是否可以停止(队列为空并且生产者线程已经结束)
     * @param marker
     * @return true : 仍在运行 false: 可以停止
    */
    public boolean isRun(String marker) {
        BlockingQueue<List<String[]>> queue = queueMap.get(marker);
        // Returns false only when the producer has finished and the queue is empty. For an unknown
        // marker the queue is null and size() throws.
        if(getProductFinish(marker) && queue.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 清除任务
     * @param marker
    */
    public void removeTask(String marker) {
        // All four entries are removed. A thread still running then sees productFinish as true and
        // suspend as false.
        productMap.remove(marker);
        consumeMap.remove(marker);
        queueMap.remove(marker);
        modelMap.remove(marker);
    }

    /**
     * 设置生成线程结束
     * @param marker
    */
    public void setProductFinish(String marker) {
        ExportUserWebModel model = modelMap.get(marker);
        if(model != null){
            model.setProductFinish(true);
        }
    }

    /**
     * 设置消费线程结束
     * @param marker
    */
    public void setConsumeFinish(String marker) {
        ExportUserWebModel model = modelMap.get(marker);
        if(model != null){
            model.setConsumeFinish(true);
        }
    }

    /**
     * 获取生成线程是否结束标志
     * @param marker
     * @return
    */
    public boolean getProductFinish(String marker) {
        ExportUserWebModel model = modelMap.get(marker);
        if(model != null){
            return model.isProductFinish();
        }else {
            //对象不存在默认为结束
            return true;
        }
    }

    /**
     * 设置导出停止标识
     * @param marker
    */
    public void setSuspendFlag(String marker) {
        ExportUserWebModel model = modelMap.get(marker);
        if(model != null){
            model.setSuspend(true);
        }
    }

    /**
     * 获取导出停止标识
     * @return
    */
    public boolean getSuspendFlag(String marker) {
        ExportUserWebModel model = modelMap.get(marker);
        if(model != null){
            return model.isSuspend();
        }else {
            // A missing model counts as not suspended.
            return false;
        }
    }
    /**
     * 清空队列数据
    */
    public void clearQueue(String marker) {
        BlockingQueue<List<String[]>> queue = queueMap.get(marker);
        // Queued batches are dropped; an unknown marker is ignored.
        if(queue != null){
            queue.clear();
        }
    }

    public static void main(String[] args) {

    }
}
