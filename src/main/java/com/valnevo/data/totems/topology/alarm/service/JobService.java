/*
 * Starts the four baseline comparison jobs on demand and offers paged, full and single lookups of
 * Job records. runJob checks each job class's static isRunning flag and handles each job on its
 * own. A job already running is logged and skipped, while each idle one gets the user name set and
 * then runs on a new thread. The method returns without waiting for any job, and job failures only
 * reach the console through printStackTrace.
 */
package com.valnevo.data.totems.topology.alarm.service;

import com.valnevo.data.totems.topology.alarm.dao.JobRepository;
import com.valnevo.data.totems.topology.alarm.domain.Job;
import com.valnevo.data.totems.topology.alarm.schedule.job.BusinessBaselineJob;
import com.valnevo.data.totems.topology.alarm.schedule.job.BusinessFolderBaselineJob;
import com.valnevo.data.totems.topology.alarm.schedule.job.FolderBaselineJob;
import com.valnevo.data.totems.topology.alarm.schedule.job.FolderBusinessBaselineJob;

import java.util.List;

import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * 风险发现的操作 service
 */
@Service("topoJobService")
public class JobService {
	private static final Logger logger = LoggerFactory.getLogger(JobService.class);
	@Autowired
	private JobRepository jobRepository; // 任务的dao
	@Autowired
	private FolderBaselineJob folderBaselineJob;
	@Autowired
	private BusinessBaselineJob businessBaselineJob;
	@Autowired
	private FolderBusinessBaselineJob folderBusinessBaselineJob;
	@Autowired
	private BusinessFolderBaselineJob businessFolderBaselineJob; 
	
	/**
	 * 立即执行一次风险发现巡检
	 */
	public void runJob(String userName) {
		logger.info("基线检查任务启动...");
		// 通路对比和通路对比，未在运行时才启动
		if(FolderBaselineJob.isRunning) {
			logger.error("FolderBaselineJob already running !");
		} else {
			// The user name is set on the injected job instance before its thread starts, so
			// Thread.start guarantees the new thread sees it.
			folderBaselineJob.setUserName(userName);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// execute is called directly with a null context rather than through the
						// scheduler, so the job must not depend on the context.
						folderBaselineJob.execute(null);
					} catch (JobExecutionException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		// 业务对比和业务对比
		if(BusinessBaselineJob.isRunning) {
			logger.error("BusinessBaselineJob already running !");
		} else {
			businessBaselineJob.setUserName(userName);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						businessBaselineJob.execute(null);
					} catch (JobExecutionException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		// 通路对比和业务对比
		if(FolderBusinessBaselineJob.isRunning) {
			logger.error("FolderBusinessBaselineJob already running !");
		} else {
			folderBusinessBaselineJob.setUserName(userName);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						folderBusinessBaselineJob.execute(null);
					} catch (JobExecutionException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		// 业务对比和通路对比
		if(BusinessFolderBaselineJob.isRunning) {
			logger.error("BusinessFolderBaselineJob already running !");
		} else {
			businessFolderBaselineJob.setUserName(userName);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						businessFolderBaselineJob.execute(null);
					} catch (JobExecutionException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	/**
	 * 分页
	 * @param pageable 封装了分页信息页面大小，页面中第几页等参数
	 * @return page 返回一个page对象 ，对象中封装查询的数据
	 */
	public Page<Job> findByPage(Pageable pageable) {
        // Job records come back paged and sorted by type ascending.
        return jobRepository.findByOrderByTypeAsc(pageable);
    }
	public List<Job> findAll() {
		return jobRepository.findAll();
	}

	public Job findOne(String uuid) {
		return jobRepository.findByUuid(uuid);
	}
}
