/*
 * Service layer for alarms. It returns the latest alarm details, merged by source when a
 * datasource URL is configured, and pages alarms with per-alarm detail counts. It also marks
 * alarms as viewed, validates and stores alarm scheduling config, and tests and saves mail server
 * settings. The class-level @Transactional runs each public method in a Spring transaction.
 * Opening a page of an alarm's details has side effects: it updates the alarm's status and, when
 * enabled, first publishes a cancel message built by CancelAlarmMQ.
 */
package com.valnevo.data.totems.topology.alarm.service;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.alarm.dao.AlarmDetailRepository;
import com.valnevo.data.totems.topology.alarm.dao.AlarmPassageRepository;
import com.valnevo.data.totems.topology.alarm.dao.AlarmRepository;
import com.valnevo.data.totems.topology.alarm.dao.ConfigRepository;
import com.valnevo.data.totems.topology.alarm.domain.Alarm;
import com.valnevo.data.totems.topology.alarm.domain.AlarmDetail;
import com.valnevo.data.totems.topology.alarm.domain.AlarmPassage;
import com.valnevo.data.totems.topology.alarm.domain.Config;
import com.valnevo.data.totems.topology.alarm.schedule.task.TopologyQuartzUtil;
import com.valnevo.data.totems.topology.basic.node.dto.MailServerConfDTO;
import com.valnevo.data.totems.topology.basic.node.utils.CustomMailTool;
import com.valnevo.data.totems.topology.common.tool.StringUtils;
import com.valnevo.data.totems.topology.rabbitmq.MqSend;
import com.valnevo.data.totems.topology.style.SysStyleManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 告警的操作 service
 */
@Transactional // 事務的注解
@Service
public class AlarmService {
	private static final Logger logger = LoggerFactory.getLogger(AlarmService.class);
	@Autowired
	private AlarmRepository alarmRepository; //告警主的Repository
	@Autowired
	private AlarmDetailRepository alarmDetailRepository;//告警详细的Repository
	@Autowired
	private AlarmPassageRepository alarmPassageRepository;//告警通路的Repository
	@Autowired
	private ConfigRepository configRepository;//配置表的Repository
	@Autowired
	private TopologyQuartzUtil topologyQuartzUtil;
	@Autowired
	private SysStyleManager sysStyleManager;
	
	
	/**
	 * Only whether this value is non-empty is used: it chooses the merging branch in
	 * findNewAlarmDetail.
	 */
	@Value("${spring.datasource.url}")
	private String springDatasourceUrlForH2;
	/**
	 * When true, findAlarmDetailByPage publishes the cancel message before updating the alarm
	 * status.
	 */
	@Value("${topology.send-taiji-mq}")
	private boolean sendTAIJIMQ;
	
	public List<AlarmDetail> findNewAlarmDetail() {
		if(null != springDatasourceUrlForH2 && !"".equals(springDatasourceUrlForH2)) { //配置了数据源地址时，按源合并告警详细
			List<AlarmDetail> result = alarmDetailRepository.findAllTypeLastAlarmDetailInfoForH2();
			Map<String, AlarmDetail> merge = new HashMap<String, AlarmDetail>();
			for(AlarmDetail detail : result) {
				// The first detail for a srcUuid is cloned with count 1. Each later detail with
				// the same srcUuid appends its destination name, uuid and subnet to that clone,
				// separated by commas, and adds 1 to the count. For example, details A→X and A→Y
				// become one entry with dstName "X,Y" and contentNumber 2.
				AlarmDetail alarmDetail = merge.get(detail.getSrcUuid());// 同源的合并
				if(null != alarmDetail) {
					String dstName = alarmDetail.getDstName();
					alarmDetail.setDstName(dstName+","+detail.getDstName());
					String dstUuid = alarmDetail.getDstUuid();
					alarmDetail.setDstUuid(dstUuid + "," + detail.getDstUuid());
					String dstSubnetUuid = alarmDetail.getDstSubnetUuid();
					String dstSubnetUuid2 = detail.getDstSubnetUuid();
					// A null subnet is joined as "" so the list keeps one slot per destination,
					// for example "s1," rather than "s1,null".
					if(null==dstSubnetUuid2) dstSubnetUuid2 = "";
					alarmDetail.setDstSubnetUuid(dstSubnetUuid + "," + dstSubnetUuid2);
					int contentNumber = alarmDetail.getContentNumber();
					alarmDetail.setContentNumber(contentNumber+1);
				} else {
					try {
						// The merge edits a copy, so details returned by the repository keep their
						// original values.
						AlarmDetail clone = detail.clone();
						clone.setContentNumber(1);
						if(null == clone.getDstSubnetUuid()) {
							clone.setDstSubnetUuid("");
						}
						merge.put(clone.getSrcUuid(), clone);
					} catch (Exception e) {
						// If any clone fails, all merging is dropped and an empty list is
						// returned.
						return new ArrayList<AlarmDetail>();
					}
				}
			}
			// The result list is refilled from the map, so its order follows HashMap iteration
			// rather than query order.
			if(!merge.isEmpty()) {
				result.clear();
				Iterator<String> iterator = merge.keySet().iterator();
				while(iterator.hasNext()) {
					result.add(merge.get(iterator.next()));
				}
			}
			return result;
		}
        // Without a datasource URL, details are returned unmerged.
        return alarmDetailRepository.findAllTypeLastAlarmDetailInfo();
    }
	
	/**
	 * Pages alarms by newest creation time, with type ascending among equal times. It then fills
	 * contentNumber for the page from one grouped count query over the page's uuids.
	 */
	public Page<Alarm> findByPage(Pageable pageable) {
		//告警主返回的结果集
		Page<Alarm> result = alarmRepository.findByOrderByCreatedTimeDescTypeAsc(pageable);
		//1.从结果集中获取 list
		List<Alarm> data = result.getContent();
		//2.把每一条告警的uuid取出来，放入到一个集合里
		List<String> uuids = new ArrayList<String>();
		for(Alarm alarm : data) {
			uuids.add(alarm.getUuid());
		}
		//返回的结果：Object[]-->Array 数组 alarmuuid | count
		List<Object[]> counts = alarmDetailRepository.findCountByAlarmUuids(uuids);
		Map<String, Integer> count = new HashMap<String, Integer>();
		for(Object[] obj : counts) {
			// Each row is [alarmUuid, count]. The count goes through String so any numeric type
			// the query returns, such as Long or BigInteger, parses.
			String key = String.valueOf(obj[0]);//取前一个数 alarmuuid
			Integer value = Integer.valueOf(String.valueOf(obj[1]));//count
			count.put(key, value);//放入到map里
		}
		//设置每条告警的详细数量
		for(Alarm alarm : data) {
			Integer c = count.get(alarm.getUuid());
			// An alarm with no row in the count result gets 0.
			alarm.setContentNumber(null == c ? 0 : c);
		}
		return result;
	}
	//告警详细。。uuid
	public Page<AlarmDetail> findAlarmDetailByPage(String alarmUuid, Pageable pageable) {
		// Only a non-empty page sends the message and updates the status. Each request for a
		// non-empty page repeats both, and an empty page changes nothing.
		Page<AlarmDetail> details = alarmDetailRepository.findByAlarmUuidOrderByContentNumberAsc(alarmUuid, pageable);
		
		if(details.getNumberOfElements() > 0) {
			// 是否发送MQ
			if(sendTAIJIMQ) {
				JSONObject json = this.CancelAlarmMQ(alarmUuid);
				MqSend.send(json.toString());// 发送mq
			}
			// 更新告警表的状态
			alarmRepository.updateAlarmStatus(alarmUuid);
		}
        return details;
    }
	public Page<AlarmPassage> findAlarmPassageByPage(String alarmUuid, Pageable pageable) {
        return alarmPassageRepository.findByAlarmDetailUuidOrderByUuidAsc(alarmUuid, pageable);
    }
	//取消告警的mq
	public JSONObject CancelAlarmMQ(String alarmUuid) {
		// Cancel message: the alarm uuid, status 1, and the current local time as yyyy-MM-dd
		// HH:mm:ss.
		JSONObject json = new JSONObject();
		json.put("uuid",alarmUuid);
		json.put("status",1);
		json.put("time",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return json;
	}

	public List<Alarm> findAll() {
		return alarmRepository.findAll();
	}

	/**
	 * Throws when uuid is null or no alarm matches. Only an alarm still at status "0" is switched
	 * to "1" and records the user, so the first viewer is kept.
	 */
	public Alarm findOne(String uuid,String userName) {
		if(uuid == null)
			throw new AppBusinessException("uuid not null");
		
		Alarm alarm = alarmRepository.findByUuid(uuid);
		if(alarm == null || alarm.getUuid() == null)
			throw new AppBusinessException("query alarm is null");
		
		if("0".equals(alarm.getStatus())){//未查看状态
			//更新状态
			alarm.setStatus("1");//已查看
			alarm.setUserName(userName);
			alarmRepository.save(alarm);
		}
		return alarm;
	}

	public List<Config> findAlarmConifg() {
		return configRepository.findAll();
	}

	/**
	 * Keys are matched ignoring case, and each config is validated right before it is saved. Null
	 * entries and null keys are skipped without saving. Unknown keys are saved unchecked. A
	 * non-numeric value for a numeric key throws NumberFormatException from Integer.valueOf.
	 */
	public void saveAlarmConifg(List<Config> configs) throws SchedulerException {
		if(configs == null)
			throw new AppBusinessException("configs not null");
		
		for(Config config : configs){
			if(config != null){
				if(config.getKey() != null){
					if(config.getKey().equalsIgnoreCase("time_interval")){
						Integer interval = Integer.valueOf(config.getVal());
						if(interval < 1 || interval > 1440)
							throw new AppBusinessException("间隔时间范围不允许(1 - 1440)"+interval);
					}
					if(config.getKey().equalsIgnoreCase("time_type")){
						Integer type = Integer.valueOf(config.getVal());
						if(type < 0 || type > 2)
							throw new AppBusinessException("告警时间配置类型不允许(0 - 2)"+type);
					}
					if(config.getKey().equalsIgnoreCase("time_day")){
						// For example, "1, 3,7" passes as 1, 3 and 7, while "1,8" fails on 8.
						String[] values = config.getVal().trim().split(",");
						for (String value : values) {
							Integer day = Integer.valueOf(value.trim());
							if(day < 0 || day > 7)
								throw new AppBusinessException("告警时间配置星期编码不正确(0 - 7)"+config.getVal());
						}
					}
					if(config.getKey().equalsIgnoreCase("time_time")){
						try {
							// SimpleDateFormat is lenient by default, so this mostly checks shape;
							// "25:61:00" parses without error.
							new SimpleDateFormat("HH:mm:ss").parse(config.getVal());
						} catch (ParseException e) {
							throw new AppBusinessException("告警配置时间不正确"+config.getVal());
						}
					}
					configRepository.save(config); //保存配置
				}
				
			}
			
		}
	}

	/**
	 * Sends a test mail from the sender address to itself. It returns "1" on success and "2" on
	 * failure. Any null or empty value throws before sending, and a missing "port" key makes
	 * Integer.valueOf(null) throw NumberFormatException.
	 */
	public String testMainConifg(List<Config> configs) throws Exception {
		if(null == configs || configs.size() <= 0)
			throw new AppBusinessException("configs not null");
		
		Map<String,String> mailConf = new HashMap<String,String>();
		
		for(Config config : configs){
			if(null == config || null == config.getVal() || "".equals(config.getVal()))
				throw new AppBusinessException("configs not null");
			
			// Keys are trimmed, and a later duplicate key overwrites an earlier one; a null key
			// throws NullPointerException here.
			mailConf.put(config.getKey().trim(), config.getVal().trim());
		}
		
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		
		String sysName = "策略可视化平台";
		
		String content = "配置邮件服务器：\n"+ "    " +"这是一封来自 "+sysName+" 的测试邮件，发送邮件服务器设置正确。"+"\n\n"+time;
		String subject = sysName+"-测试邮件";
		
		MailServerConfDTO serverConfDTO = new MailServerConfDTO();
		serverConfDTO.setPassword(mailConf.get("serverPwd"));
		serverConfDTO.setPort(Integer.valueOf(mailConf.get("port")));
		serverConfDTO.setSmtpName(mailConf.get("smtpName"));
		serverConfDTO.setUserName(mailConf.get("senderEmail"));

		// 是否开启SSL加密
		String ssl = mailConf.get("mailSsl");
		// Only the exact value "1" turns SSL on; any other value or a missing key leaves it off.
		if(!StringUtils.isEmpty(ssl) && ssl.equals("1")) {
			serverConfDTO.setMailSsl(true);
		} else {
			serverConfDTO.setMailSsl(false);
		}
		
		boolean flag = CustomMailTool.sendEmail(serverConfDTO,	serverConfDTO.getUserName(), subject, content, null);
		if(flag)
			return "1";
		else
			return "2";
	}

	/**
	 * Saves every config without validation. Any exception, including a null list, is logged and
	 * reported as "error" instead of being thrown.
	 */
	public String saveMainConifg(List<Config> configs) {
		try {
			if(configs == null)
				throw new AppBusinessException("configs not null");
			
			for(Config config : configs){
				configRepository.save(config);
			}
			
			return "ok";
		} catch (Exception e) {
			logger.error("保存邮件服务器配置异常",e);
			return "error";
		}
	}

	public List<Config> queryMailServerConf() {

		// Mail settings are the configs stored in group "mailServer".
		return configRepository.findByGroup("mailServer");
	}

}
