/*
 * Records the outcome of policy check runs and supplies the query and range-comparison helpers
 * those runs use. A run ends through finishCheck, which saves an Alarm with its AlarmDetail and
 * AlarmPassage rows (or an empty Alarm), closes the Job row, then optionally mails the result and
 * publishes it to MQ; failCheck closes the Job after an error. The convertQueryDataParam overloads
 * build JSON bodies for the access/query endpoint, which queryAccessPassage posts, and
 * generateAlarmPassage turns returned passages into AlarmPassage rows. converPassageListObject
 * turns passages into numeric range maps that comparePassage checks for coverage against another
 * list, marking covered passages "ok". One shared date format produces and parses the time strings
 * passed between these methods.
 */
package com.valnevo.data.totems.topology.alarm.schedule;

import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.topology.alarm.dao.AlarmDetailRepository;
import com.valnevo.data.totems.topology.alarm.dao.AlarmPassageRepository;
import com.valnevo.data.totems.topology.alarm.dao.AlarmRepository;
import com.valnevo.data.totems.topology.alarm.dao.BusinessAssetDataRepository;
import com.valnevo.data.totems.topology.alarm.dao.ConfigRepository;
import com.valnevo.data.totems.topology.alarm.dao.JobRepository;
import com.valnevo.data.totems.topology.alarm.domain.Alarm;
import com.valnevo.data.totems.topology.alarm.domain.AlarmDetail;
import com.valnevo.data.totems.topology.alarm.domain.AlarmPassage;
import com.valnevo.data.totems.topology.alarm.domain.BusinessAssetData;
import com.valnevo.data.totems.topology.alarm.domain.Config;
import com.valnevo.data.totems.topology.alarm.domain.Job;
import com.valnevo.data.totems.topology.alarm.mail.SPLMailService;
import com.valnevo.data.totems.topology.alarm.mail.SPLMailServiceImpl;
import com.valnevo.data.totems.topology.alarm.mail.message.MailServerMessage;
import com.valnevo.data.totems.topology.alarm.mail.message.SPLMailMessage;
import com.valnevo.data.totems.topology.alarm.schedule.domain.Filter;
import com.valnevo.data.totems.topology.alarm.schedule.domain.Item;
import com.valnevo.data.totems.topology.alarm.schedule.domain.QueryDataParam;
import com.valnevo.data.totems.topology.alarm.schedule.domain.ResultPassageObject;
import com.valnevo.data.totems.topology.alarm.schedule.domain.StartEndInt;
import com.valnevo.data.totems.topology.alarm.schedule.domain.StartEndString;
import com.valnevo.data.totems.topology.alarm.schedule.util.JobCheckUtils;
import com.valnevo.data.totems.topology.alarm.schedule.util.Nets;
import com.valnevo.data.totems.topology.alarm.schedule.util.NetworkTools;
import com.valnevo.data.totems.topology.alarm.schedule.util.domain.Children;
import com.valnevo.data.totems.topology.alarm.schedule.util.domain.FolderObj;
import com.valnevo.data.totems.topology.baseline.domain.BaselineFolder;
import com.valnevo.data.totems.topology.basic.business.dao.BusinessRepository;
import com.valnevo.data.totems.topology.basic.business.domain.Business;
import com.valnevo.data.totems.topology.rabbitmq.MqSend;
import com.valnevo.data.totems.topology.style.SysStyleManager;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

/**
 * Fields are injected by Spring, so instances must come from the container; userName is per
 * instance and is written only into none-alarm records.
 */
public abstract class AbstractBaselineJob {

	/**
	 * Used by the query and conversion helpers; sendAlarmMail logs through the logger its caller
	 * passes, so mail errors appear under the calling job's name.
	 */
	private static final Logger logger = LoggerFactory.getLogger(AbstractBaselineJob.class);

	/**
	 * Millisecond pattern used by getCurrentDateTime and by every parse here; the startTime and
	 * endTime strings given to saveAlarmInfo, saveNoneAlarmInfo and finishCheck must follow
	 * exactly this pattern or parsing throws ParseException.
	 */
	protected final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * Code and display text ("检查中", checking) for a run in progress; the finishing pair below is
	 * what updateToEnd writes.
	 */
	protected final String startStatus = "0";
	protected final String startStatusInfo = "检查中";

	/**
	 * Written by both finishCheck and failCheck, so a failed run ends with the same status "1" and
	 * text "检查完毕" (check finished) as a successful one; only the job content tells them apart.
	 */
	protected final String endStatus = "1";
	protected final String endStatusInfo = "检查完毕";

	/**
	 * Serializes QueryDataParam into request JSON and binds each element of a reply's data array
	 * to ResultPassageObject.
	 */
	@Autowired
	protected ObjectMapper mapper;

	@Autowired
	protected AlarmRepository alarmRepository;
	@Autowired
	protected AlarmDetailRepository alarmDetailRepository;
	@Autowired
	protected AlarmPassageRepository alarmPassageRepository;
	@Autowired
	protected ConfigRepository configRepository;
	@Autowired
	protected BusinessRepository businessRepository;

	/**
	 * Read only by getAllBusinessAssetMap.
	 */
	@Autowired
	private BusinessAssetDataRepository businessAssetDataRepository;

	/**
	 * Supplies the system name that prefixes every alarm mail subject.
	 */
	@Autowired
	private SysStyleManager sysStyleManager;

	/**
	 * When false, finishCheck skips sendAlarmMail even if alarms were found.
	 */
	@Value("${topology.send-mail-allowed}")
	protected boolean sendMailAllowed;

	/**
	 * When false, finishCheck publishes no MQ message for an alarm.
	 */
	@Value("${topology.send-taiji-mq}")
	protected boolean sendTAIJIMQ;

	/**
	 * Forwarded unchanged to JobCheckUtils.AlarmDetailListIterator when finishCheck builds the
	 * mail body.
	 */
	@Value("${baseline.alarm.mail.show.passage}")
	protected boolean mailShowPassage;

	protected static boolean showBusinessIsNotFolder;

	/**
	 * Instance setter that writes the static field; every bean created from this class rewrites it
	 * with the same property value.
	 */
	@Value("${baseline.show.business.is.not.folder}")
	private void setShowBusinessIsNotFolder(boolean value) {
		showBusinessIsNotFolder = value;
	}

	@Autowired
	protected LogClientSimple logClientSimple;

	/**
	 * Joined directly with "access/query" by callers of queryAccessPassage, so the prefix must end
	 * with the path separator.
	 */
	@Value("${topology.whale-server-prefix}")
	protected String whaleServerPrefix;

	/**
	 * Defaults to "system"; alarm rows take their user name from their first detail instead.
	 */
	protected String userName = "system";

	@Autowired
	protected JobRepository jobRepository;

	/**
	 * Affects only none-alarm records saved afterwards by this instance.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Current time as text in the shared pattern; finishCheck and failCheck use it as the end
	 * time.
	 */
	protected String getCurrentDateTime() {
		return this.simpleDateFormat.format(new Date());
	}

	/**
	 * Builds an unsaved Job that carries only content and count; finishCheck copies both into
	 * updateToEnd. Type codes "1" to "4" map to labels for security domain, business,
	 * access-business and business-access policy; any other value is used as the label itself.
	 * E.g. type "2" with isAlarm true reports found violations of 业务策略 and points to the 策略告警
	 * menu, while isAlarm false gives "未发现问题" (no problem found) whatever the type.
	 */
	protected Job createJob(boolean isAlarm, int contentNumber, String type){
		Job job = new Job();
		String typeName = "";
		switch (type){
			case "1":
				typeName = "安全域策略";
				break;
			case "2":
				typeName = "业务策略";
				break;
			case "3":
				typeName = "访问业务策略";
				break;
			case "4":
				typeName = "业务访问策略";
				break;
			default:
				typeName = type ;
				break;
		}
		job.setContent( isAlarm ? ("发现违规" + typeName + "，请在“策略告警”菜单中查看并处理。") : "未发现问题");
		job.setContentNumber(contentNumber);
		return job;
	}

	/**
	 * Requires a non-empty list, as get(0) throws otherwise; finishCheck calls it only then. The
	 * header Alarm copies type, level, endpoints, content, user and created time from the first
	 * detail and counts all details. Saves run parent first: each detail needs the saved Alarm's
	 * uuid and each passage needs its saved detail's uuid, so reordering the three saves would
	 * leave those links unset.
	 */
	protected void saveAlarmInfo(final List<AlarmDetail> alarmDetailList, String endTime) throws Exception {
		// Parsed before any save, so a malformed endTime aborts with nothing written.
		Date finishedTime = this.simpleDateFormat.parse(endTime);

		AlarmDetail detail = alarmDetailList.get(0);

		Alarm alarm = new Alarm();
		alarm.setJobUuid(detail.getJobUuid());
		alarm.setType(detail.getType());
		alarm.setLevel(detail.getLevel());
		alarm.setSrcName(detail.getSrcName());
		alarm.setSrcUuid(detail.getSrcUuid());
		alarm.setSrcSubnetUuid(detail.getSrcSubnetUuid());
		alarm.setDstName(detail.getDstName());
		alarm.setDstUuid(detail.getDstUuid());
		alarm.setDstSubnetUuid(detail.getDstSubnetUuid());
		alarm.setContent(detail.getContent());
		alarm.setContentNumber(alarmDetailList.size());
		alarm.setStatus("0");
		alarm.setUserName(detail.getUserName());
		alarm.setCreatedTime(detail.getCreatedTime());
		alarm.setFinishedTime(finishedTime);

		Alarm saved = alarmRepository.save(alarm);

		for (AlarmDetail alarmDetail : alarmDetailList) {
			alarmDetail.setAlarmUuid(saved.getUuid());
			alarmDetail.setFinishedTime(finishedTime);
		}

		// The anonymous Iterable only exposes the list's iterator; the details it yields already
		// carry the alarmUuid and finishedTime set above.
		List<AlarmDetail> saveAlarmDetailList = alarmDetailRepository.saveAll(new Iterable<AlarmDetail>() {
			@Override
			public Iterator<AlarmDetail> iterator() {
				return alarmDetailList.iterator();
			}
		});

		// Passages are read from the entities saveAll returned, whose uuids are now known; a
		// detail whose passage list is null is left without passages.
		for (AlarmDetail alarmDetail : saveAlarmDetailList) {
			final List<AlarmPassage> passages = alarmDetail.getPassages();
			if (null != passages) {
				for (AlarmPassage passage : passages) {
					passage.setAlarmDetailUuid(alarmDetail.getUuid());
				}
				alarmPassageRepository.saveAll(new Iterable<AlarmPassage>() {
					@Override
					public Iterator<AlarmPassage> iterator() {
						return passages.iterator();
					}
				});
			}
		}

	}

	/**
	 * Sends mailContent to every address configured in the "mail" group under a key beginning with
	 * "alarm_email" (indexOf(...) == 0 is a prefix test); blank values are ignored. Returns
	 * silently when there are no recipients or no server settings, and stops with an info log if
	 * any "mailServer" entry has an empty value. Server settings are looked up under senderEmail,
	 * smtpName, serverPwd, port and mailSsl. Errors are logged, never thrown, so finishCheck still
	 * reaches its MQ step.
	 */
	protected void sendAlarmMail(String mailContent, Logger logger){

		List<String> mails = new ArrayList<String>();

		List<Config> configs = configRepository.findByGroup("mail");
		for (Config config : configs) {
			if (config.getKey().indexOf("alarm_email") == 0) {
				if (config.getVal() != null && !"".equals(config.getVal().trim())) {
					mails.add(config.getVal().trim());
				}
			}
		}

		if (mails.size() <= 0) {
			return;
		}

		// Server settings are read only after at least one recipient is found.
		List<Config> mailServConf = configRepository.findByGroup("mailServer");
		Map<String, String> mailConf = new HashMap<>();
		for (Config config : mailServConf) {
			// A single empty value stops all mail, even when the other settings are complete.
			if (null == config || null == config.getVal() || "".equals(config.getVal())) {
				logger.info("邮件服务器配置为空，不发送告警邮件。");
				return;
			}
			mailConf.put(config.getKey().trim(), config.getVal().trim());
		}
		if (mailConf.isEmpty()) {
			return;
		}

		try {
			// Inside the try, so a failure to load the style is logged like a send error.
			String systemName = sysStyleManager.getSysStyle().getSysName();

			boolean available = false;
			if (available) {
				// 报警使用收件群组
				String[] to = new String[mails.size()];
				for (int x = 0; x < mails.size(); x++) {
					to[x] = mails.get(x);
				}
				SPLMailMessage mailMsg = new SPLMailMessage(mailConf.get("senderEmail"), to);
				mailMsg.setContent(mailContent);
				mailMsg.setSubject(systemName + "告警通知");
				MailServerMessage mailServerMessage = new MailServerMessage(mailConf.get("smtpName"), mailConf.get("senderEmail"), mailConf.get("serverPwd"));
				SPLMailService mail = new SPLMailServiceImpl(mailServerMessage);
				mail.sendMessage(mailMsg);
			} else {
				// 告警业务群发 独自接受者
				for (int x = 0; x < mails.size(); x++) {
					// Each recipient gets its own message and a freshly built service from the
					// same settings; an exception still ends the loop, so later addresses get
					// nothing.
					SPLMailMessage mailMsg = new SPLMailMessage(mailConf.get("senderEmail"), mails.get(x));
					mailMsg.setContent(mailContent);
					mailMsg.setSubject(systemName + "告警通知");
					MailServerMessage mailServerMessage = new MailServerMessage(mailConf.get("smtpName"), mailConf.get("senderEmail"), mailConf.get("serverPwd"));
					// The port is set only when configured; a non-numeric value throws
					// NumberFormatException, which the catch below logs.
					if (StringUtils.isNotBlank(mailConf.get("port"))) mailServerMessage.setPort(Integer.parseInt(mailConf.get("port")));
					// SSL is on only for the exact value "1"; any other value, or none, turns it
					// off.
					mailServerMessage.setSsl("1".equals(mailConf.get("mailSsl")));
					SPLMailService mail = new SPLMailServiceImpl(mailServerMessage);
					mail.sendMessage(mailMsg);
				}
			}

		} catch (Exception e) {
			// Logged under the caller's logger name, with the stack trace.
			logger.error(logger.getName() + "发送告警邮件异常", e);
		}

	}

	/**
	 * Posts the JSON query to Whale's access/query ({prefix}access/query) and returns the passages
	 * of the reply's "data" array; a reply without data gives an empty list. Failures are thrown.
	 */
	protected List<ResultPassageObject> queryAccessPassage(String jsonParam, String whaleServerPrefix) throws Exception {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.parseMediaType("application/json; charset=UTF-8"));
		headers.add("Accept", MediaType.APPLICATION_JSON.toString());
		// A new RestTemplate per call; connection errors and error status replies surface as
		// exceptions from postForEntity.
		String body = new RestTemplate().postForEntity(whaleServerPrefix + "access/query", new HttpEntity<String>(jsonParam, headers), String.class).getBody();
		List<ResultPassageObject> passages = new ArrayList<>();
		if (StringUtils.isBlank(body)) {
			return passages;
		}
		// A body that is not a JSON object makes this constructor throw.
		JSONObject json = new JSONObject(body);
		// isNull is true both when "data" is absent and when it holds JSON null.
		if (json.isNull("data")) {
			return passages;
		}
		JSONArray data = json.getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			// Each element is written back to text and bound by the shared mapper.
			passages.add(this.mapper.readValue(data.get(i).toString(), ResultPassageObject.class));
		}
		return passages;
	}

	/**
	 * Ends a check run: saves the alarm (or a none-alarm record), marks the job finished with its
	 * count, content and time taken, then sends the alarm mail (topology.send-mail-allowed) and the
	 * alarm MQ message (topology.send-taiji-mq) when there are alarm details.
	 */
	protected void finishCheck(String jobUuid, String type, List<AlarmDetail> alarmDetailList, String startTime, long begin, Logger logger) throws Exception {
		// An empty list means a clean run; the list itself must not be null.
		boolean isAlarm = !alarmDetailList.isEmpty();
		// Taken once so the Alarm, the Job row and the MQ timestamp share one end time.
		String endTime = getCurrentDateTime();
		if (isAlarm) {
			// Saving happens before updateToEnd, so an exception here propagates with the Job row
			// not yet ended.
			saveAlarmInfo(alarmDetailList, endTime);
		} else {
			saveNoneAlarmInfo(jobUuid, type, startTime, endTime);
		}
		Job job = createJob(isAlarm, alarmDetailList.size(), type);
		// Elapsed milliseconds since begin, which must be a System.currentTimeMillis() value taken
		// when the run started.
		jobRepository.updateToEnd(jobUuid, type, endStatus, endStatusInfo, job.getContent(), job.getContentNumber(), endTime, System.currentTimeMillis() - begin);
		if (isAlarm && sendMailAllowed) {
			// Mail body: the job content line, then the details as JobCheckUtils renders them
			// starting at level 1.
			StringBuffer sb = new StringBuffer();
			sb.append(job.getContent()).append("\n");
			JobCheckUtils.AlarmDetailListIterator(sb, 1, alarmDetailList, mailShowPassage);
			sendAlarmMail(sb.toString(), logger);
		}
		if (isAlarm && sendTAIJIMQ) {
			// Drops the milliseconds for the MQ message: an end time ending "10:15:30.250" becomes
			// "10:15:30".
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this.simpleDateFormat.parse(endTime));
			// Reads alarmUuid from the first detail, which saveAlarmInfo has just set, so this
			// step depends on the save above.
			MqSend.send(JobCheckUtils.alarmDetailListTaiJiJson(alarmDetailList.get(0).getAlarmUuid(), type, time, 1, alarmDetailList).toString());
		}
	}

	/**
	 * Marks the job failed-finished after an error in a check run.
	 */
	protected void failCheck(String jobUuid, String type, Exception e, long begin) {
		// Records "检查异常: " (check error) plus the exception message with count 0; an exception
		// without a message gives "检查异常: null".
		jobRepository.updateToEnd(jobUuid, type, endStatus, endStatusInfo, "检查异常: " + e.getMessage(), 0, getCurrentDateTime(), System.currentTimeMillis() - begin);
	}

	/**
	 * Stores an Alarm with no details so a clean run still leaves a record: level "1", count 0,
	 * status "0", user from userName. Both times must follow the shared pattern; a parse failure
	 * throws before anything is saved.
	 */
	protected void saveNoneAlarmInfo(String jobUuid, String type, String startTime, String endTime) throws Exception {
		Alarm alarm = new Alarm();
		alarm.setJobUuid(jobUuid);
		alarm.setType(type);
		alarm.setLevel("1");
		alarm.setContentNumber(0);
		alarm.setStatus("0");
		alarm.setUserName(this.userName);
		alarm.setCreatedTime(this.simpleDateFormat.parse(startTime));
		alarm.setFinishedTime(this.simpleDateFormat.parse(endTime));
		alarmRepository.save(alarm);
	}


	protected List<AlarmPassage> generateAlarmPassage(List<ResultPassageObject> dataList){

		List<AlarmPassage> passages = new ArrayList<>();

		for (int i = 0; i < dataList.size(); i++){
			ResultPassageObject data = dataList.get(i);
			AlarmPassage passage = new AlarmPassage();
			if (StringUtils.isNotBlank(data.getSrcNodeUuid())){
				passage.setSrcNodeUuid(data.getSrcNodeUuid());
			}
			if (null != data.getIp4SrcAddresses() && data.getIp4SrcAddresses().length > 0){
				StartEndString[] ip4SrcAddresses = data.getIp4SrcAddresses();
				for (StartEndString src : ip4SrcAddresses) {
					// The first range sets the field and later ones append, so the text never
					// starts with a comma.
					if (null != passage.getIp4SrcAddresses() && StringUtils.isNotEmpty(passage.getIp4SrcAddresses())){
						passage.setIp4SrcAddresses(passage.getIp4SrcAddresses() + "," +src.getStart() + "-" + src.getEnd());
					}else {
						passage.setIp4SrcAddresses(src.getStart() + "-" + src.getEnd());
					}
				}
			}
			if (StringUtils.isNotBlank(data.getDstNodeUuid())){
				passage.setDstNodeUuid(data.getDstNodeUuid());
			}
			if (null != data.getIp4DstAddresses() && data.getIp4DstAddresses().length > 0){
				StartEndString[] ip4DstAddresses = data.getIp4DstAddresses();
				for (StartEndString dst : ip4DstAddresses){
					if (null != passage.getIp4DstAddresses() && StringUtils.isNotEmpty(passage.getIp4DstAddresses())){
						passage.setIp4DstAddresses(passage.getIp4DstAddresses() + "," + dst.getStart() + "-" + dst.getEnd());
					}else {
						passage.setIp4DstAddresses(dst.getStart() + "-" + dst.getEnd());
					}
				}
			}
			if (null != data.getSrcPorts() && data.getSrcPorts().length > 0){
				StartEndInt[] srcPorts = data.getSrcPorts();
				String srcPortsStr = "";
				for (int x = 0; x < srcPorts.length; x++) {
					StartEndInt port = srcPorts[x];
					// A comma goes before every item but the first.
					if (x > 0){
						srcPortsStr += ",";
					}
					srcPortsStr += port.getStart() + "-" + port.getEnd();
				}
				passage.setTemp1(srcPortsStr);
			}
			if (null != data.getDstPorts() && data.getDstPorts().length > 0){
				StartEndInt[] dstPorts = data.getDstPorts();
				String dstPortsStr = "";
				for (int x = 0; x < dstPorts.length; x++) {
					StartEndInt port = dstPorts[x];
					if (x > 0){
						dstPortsStr += ",";
					}
					dstPortsStr += port.getStart() + "-" + port.getEnd();
				}
				passage.setDstPorts(dstPortsStr);
			}
			if (null != data.getProtocols() && data.getProtocols().length > 0){
				StartEndInt[] protocols = data.getProtocols();
				String protocolStr = "";
				for (int y = 0; y < protocols.length; y++) {
					StartEndInt protocol = protocols[y];
					if (y > 0){
						protocolStr += ",";
					}
					protocolStr += protocol.getStart() + "-" + protocol.getEnd();
				}
				passage.setProtocols(protocolStr);
			}
			// Copies the marker comparePassage may have set ("ok") or whatever the result already
			// carried.
			passage.setTemp6(data.getAlarm());

			passages.add(passage);
		}
		return passages;
	}

	/**
	 * Groups every asset row by businessUuid, keeping repository order inside each group; a null
	 * or empty result gives an empty map. The first row of a business creates its list and later
	 * rows append to it.
	 */
	protected Map<String, List<BusinessAssetData>> getAllBusinessAssetMap(){
		Map<String,List<BusinessAssetData>> map = new HashMap<>();
		List<BusinessAssetData> businessAssetData = businessAssetDataRepository.findBusinessAssetData();
		if (null != businessAssetData && businessAssetData.size() > 0){
			for (BusinessAssetData data : businessAssetData){
				List<BusinessAssetData> list = map.get(data.getBusinessUuid());
				if (null == list || list.size() <= 0){
					list = new ArrayList<>();
				}
				list.add(data);
				map.put(data.getBusinessUuid(),list);
			}
		}else {
			return map;
		}
		return map;
	}

	/**
	 * For each folder, gathers the subnet uuids of its SUBNET children (case-insensitive) and maps
	 * the folder key to every Business whose subnetUuid is among them. A folder with no SUBNET
	 * child gets no entry at all, while one whose subnets match no business maps to an empty list.
	 * All businesses are loaded at most once, and only when some folder has a subnet child. E.g. a
	 * folder with a SUBNET child s1 and a child of another type maps to the businesses on s1.
	 */
	protected Map<String, List<Business>> getFolderBusinessMap(Map<String, FolderObj> folderMap){

		Map<String, List<Business>> folderBusinessMap = new HashMap<>();

		List<Business> allBusiness = null;

		Iterator<String> it = folderMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			FolderObj folder = folderMap.get(key);

			Set<String> subnets = new HashSet<>();
			for (Children c : folder.getChildren()) {
				// A child with a null node type throws NullPointerException here.
				if (c.getNodeType().equalsIgnoreCase("SUBNET")) {
					subnets.add(c.getSubnetUuid());
				}
			}

			if (null != subnets && subnets.size() > 0) {
				List<Business> businesses = new ArrayList<>();
				if (null == allBusiness) {
					allBusiness = this.businessRepository.findAll();
				}
				for (Business business : allBusiness) {
					if (subnets.contains(business.getSubnetUuid())) {
						businesses.add(business);
					}
				}
				folderBusinessMap.put(key, businesses);
			}
		}


		return folderBusinessMap;
	}



	/**
	 * 处理业务互访查询串结果
	 *
	 * @param src
	 * @param dst
	 * @return
	 */
	protected List<ResultPassageObject> getOrQueryBusinessBusinessPassage(BusinessAssetData src, BusinessAssetData dst,
																		  boolean whale,String simulationWhaleServerPrefix){
		// With whale true, the SUBNET-to-SUBNET query from convertQueryDataParam is posted to
		// simulationWhaleServerPrefix; a null query or any exception yields an empty list,
		// exceptions being logged with both assets. Otherwise one passage is built locally from
		// both assets' addresses, the destination's protocol and the destination's ports, with no
		// source ports.
		List<ResultPassageObject> dataArryTmp = new ArrayList<>();
		if (whale){
			try {
				// Exceptions from convertQueryDataParam, such as a non-numeric mask, are caught
				// below as well.
				String jsonParam = convertQueryDataParam(src,dst);
				if (null != jsonParam){
					return queryAccessPassage(jsonParam, simulationWhaleServerPrefix);
				}
			}catch (Exception e){
				logger.error("查询业务("+src.getBusinessName()+")到业务("+dst.getBusinessName()+")数据流异常:"+e.getMessage()+"\n源资产:"+src.toString()+"\n目的资产:"+dst.toString(),e);
			}
			return dataArryTmp;
		}
		// The local branch has no try, so a bad mask or port string throws to the caller.
		ResultPassageObject passage = new ResultPassageObject();
		passage.setSrcNodeUuid(src.getBusinessUuid());
		passage.setDstNodeUuid(dst.getBusinessUuid());

		//源
		if (StringUtils.isNotBlank(src.getIpMask())){
			// A mask turns the address into its network's start and end; without one the range is
			// the single address.
			Nets nets = NetworkTools.getEndIP(src.getIpAddress(), Integer.valueOf(src.getIpMask()));
			passage.setIp4SrcAddresses(new StartEndString[]{new StartEndString(nets.getStartIP(),nets.getEndIP())});
		}else {
			passage.setIp4SrcAddresses(new StartEndString[]{new StartEndString(src.getIpAddress(),src.getIpAddress())});
		}

		//目的
		if (StringUtils.isNotBlank(dst.getIpMask())){
			Nets nets = NetworkTools.getEndIP(dst.getIpAddress(), Integer.valueOf(dst.getIpMask()));
			passage.setIp4DstAddresses(new StartEndString[]{new StartEndString(nets.getStartIP(),nets.getEndIP())});
		}else {
			passage.setIp4DstAddresses(new StartEndString[]{new StartEndString(dst.getIpAddress(),dst.getIpAddress())});
		}

		//协议
		if (StringUtils.isNotBlank(dst.getProtocol()) && !"Any".equalsIgnoreCase(dst.getProtocol())){
			int protocol = NetworkTools.protocolPoolCode.get(dst.getProtocol().toUpperCase());
			passage.setProtocols(new StartEndInt[]{new StartEndInt(protocol,protocol)});
		}

		//端口
		String[] ps = StringUtils.split(dst.getPorts(), ",");

		StartEndInt[] tmp = new StartEndInt[ps.length];
		for (int i = 0; i < ps.length; i++){
			String[] s = StringUtils.split(ps[i], "-");
			tmp[i] = new StartEndInt(Integer.parseInt(s[0]),Integer.parseInt(s[1]));
		}
		passage.setDstPorts(tmp);
		dataArryTmp.add(passage);
		return dataArryTmp;
	}

	/**
	 * Builds a SUBNET-to-SUBNET query between the two assets' business subnets, filtered by the
	 * destination's protocol, both address ranges, the source asset's ports as source ports and
	 * the destination asset's ports as destination ports. Only JsonProcessingException is caught
	 * here, giving null; mask and port parse errors propagate.
	 */
	protected String convertQueryDataParam(BusinessAssetData src, BusinessAssetData dst){
		try {
			QueryDataParam queryDataParam = new QueryDataParam();
			queryDataParam.setIpType("IP4");
			Item srcItem = new Item("SUBNET",src.getBusinessSubnetUuid());
			queryDataParam.setSrcItem(srcItem);
			Item dstItem = new Item("SUBNET",dst.getBusinessSubnetUuid());
			queryDataParam.setDstItem(dstItem);
			Filter filter = new Filter();

			//协议
			if (StringUtils.isNotBlank(dst.getProtocol()) && !"Any".equalsIgnoreCase(dst.getProtocol())){
				int protocol = NetworkTools.protocolPoolCode.get(dst.getProtocol().toUpperCase());
				filter.setProtocols(new StartEndInt[]{new StartEndInt(protocol,protocol)});
			}

			//处理源IP
			String srcIpAddress = src.getIpAddress();
			if (StringUtils.isNotBlank(src.getIpMask())){
				Nets nets = NetworkTools.getEndIP(srcIpAddress, Integer.valueOf(src.getIpMask()));
				filter.setIp4SrcAddresses(new StartEndString[]{new StartEndString(nets.getStartIP(),nets.getEndIP())});
			}else {
				filter.setIp4SrcAddresses(new StartEndString[]{new StartEndString(srcIpAddress,srcIpAddress)});
			}

			//处理目的IP
			String dstIpAddress = dst.getIpAddress();
			if (StringUtils.isNotBlank(dst.getIpMask())){
				Nets nets = NetworkTools.getEndIP(dstIpAddress, Integer.valueOf(dst.getIpMask()));
				filter.setIp4DstAddresses(new StartEndString[]{new StartEndString(nets.getStartIP(),nets.getEndIP())});
			}else {
				filter.setIp4DstAddresses(new StartEndString[]{new StartEndString(dstIpAddress,dstIpAddress)});
			}

			//源端口
			String[] ps = StringUtils.split(src.getPorts(), ",");

			StartEndInt[] tmp = new StartEndInt[ps.length];
			for (int i = 0; i < ps.length; i++){
				String[] s = StringUtils.split(ps[i], "-");
				tmp[i] = new StartEndInt(Integer.parseInt(s[0]),Integer.parseInt(s[1]));
			}
			filter.setSrcPorts(tmp);

			//目的端口
			String[] psb = StringUtils.split(dst.getPorts(), ",");
			StartEndInt[] tmpb = new StartEndInt[psb.length];
			for (int i = 0; i < psb.length; i++){
				String[] s = StringUtils.split(psb[i], "-");
				tmpb[i] = new StartEndInt(Integer.parseInt(s[0]),Integer.parseInt(s[1]));
			}
			filter.setDstPorts(tmpb);

			queryDataParam.setFilter(filter);

			String writeValueAsString = this.mapper.writeValueAsString(queryDataParam);

			return writeValueAsString;
		} catch (JsonProcessingException e) {
			logger.error("组装查询接口参数异常:"+e.getMessage()+"\n源:"+src.toString()+"目的:"+dst.toString(),e);
		}
		return null;
	}

	/**
	 * Merges asset rows in place so each assetUuid and protocol pair appears once, with all its
	 * port ranges joined in ports. A row's range is its ports, or else srcPort-dstPort; a range of
	 * "-" or "null-null" is dropped, and a first row without a range does not claim the key, so a
	 * later row can. E.g. rows for asset A and TCP with srcPort 80 and dstPort 80, then ports
	 * "443-443", leave one row with "80-80,443-443". The kept object is the first qualifying row,
	 * and the list order afterwards follows HashMap iteration.
	 */
	protected void convertAssetData(List<BusinessAssetData> assets ){

		if (null == assets){
			return;
		}
		Map<String,BusinessAssetData> tmpMap = new HashMap<>();
		for (BusinessAssetData data : assets){

			BusinessAssetData tmp = tmpMap.get(data.getAssetUuid() + "|" + data.getProtocol());

			if (null != tmp){
				String str = null != data.getPorts() ? data.getPorts() : data.getSrcPort() + "-" + data.getDstPort();
				if (!StringUtils.equals(str,"-") && !StringUtils.equals(str,"null-null")){
					tmp.setPorts(tmp.getPorts() + "," + str);
				}
			}else {
				String str = null != data.getPorts() ? data.getPorts() : data.getSrcPort() + "-" + data.getDstPort();
				if (!StringUtils.equals(str,"-") && !StringUtils.equals(str,"null-null")){
					data.setPorts(str);
					tmpMap.put(data.getAssetUuid() + "|" + data.getProtocol(),data);
				}
			}
		}
		// Clearing and refilling keeps the caller's list object, so the caller sees the merged
		// rows through its own reference.
		assets.clear();
		assets.addAll(tmpMap.values());
	}

	/**
	 * Same merge keyed by assetUuid alone, so rows for different protocols of one asset combine
	 * their ports and the kept row's protocol is that of its first qualifying row.
	 */
	protected void convertSrcAssetData(List<BusinessAssetData> assets ){

		if (null == assets){
			return;
		}
		Map<String,BusinessAssetData> tmpMap = new HashMap<>();
		for (BusinessAssetData data : assets){

			BusinessAssetData tmp = tmpMap.get(data.getAssetUuid());

			if (null != tmp){
				String str = null != data.getPorts() ? data.getPorts() : data.getSrcPort() + "-" + data.getDstPort();
				if (!StringUtils.equals(str,"-") && !StringUtils.equals(str,"null-null")){
					tmp.setPorts(tmp.getPorts() + "," + str);
				}
			}else {
				String str = null != data.getPorts() ? data.getPorts() : data.getSrcPort() + "-" + data.getDstPort();
				if (!StringUtils.equals(str,"-") && !StringUtils.equals(str,"null-null")){
					data.setPorts(str);
					tmpMap.put(data.getAssetUuid(),data);
				}
			}
		}
		assets.clear();
		assets.addAll(tmpMap.values());
	}

	/**
	 * Query from the baseline's source folder (TOPO_FOLDER) to the asset's business subnet,
	 * filtered by the asset's protocol, its address range as destination and its ports as
	 * destination ports; there is no source address or port filter. Any exception is logged and
	 * gives null.
	 */
	protected String convertQueryDataParam(BaselineFolder baseline, BusinessAssetData asset){

		try {
			QueryDataParam queryDataParam = new QueryDataParam();
			queryDataParam.setIpType("IP4");
			Item srcItem = new Item("TOPO_FOLDER",baseline.getSrcFolderUuid());
			queryDataParam.setSrcItem(srcItem);
			Item dstItem = new Item("SUBNET",asset.getBusinessSubnetUuid());
			queryDataParam.setDstItem(dstItem);
			Filter filter = new Filter();

			//协议
			if (StringUtils.isNotBlank(asset.getProtocol()) && !"Any".equalsIgnoreCase(asset.getProtocol())){
				int protocl = NetworkTools.protocolPoolCode.get(asset.getProtocol().toUpperCase());
				filter.setProtocols(new StartEndInt[]{new StartEndInt(protocl,protocl)});
			}

			//处理目的IP
			String dstIpAddress = asset.getIpAddress();
			if (StringUtils.isNotBlank(asset.getIpMask())){
				Nets nets = NetworkTools.getEndIP(dstIpAddress, Integer.valueOf(asset.getIpMask()));
				filter.setIp4DstAddresses(new StartEndString[]{new StartEndString(nets.getStartIP(),nets.getEndIP())});
			}else {
				filter.setIp4DstAddresses(new StartEndString[]{new StartEndString(dstIpAddress,dstIpAddress)});
			}

			//目的端口
			String[] ps = StringUtils.split(asset.getPorts(), ",");
			StartEndInt[] tmp = new StartEndInt[ps.length];
			for (int i = 0; i < ps.length; i++){
				String[] s = StringUtils.split(ps[i], "-");
				tmp[i] = new StartEndInt(Integer.parseInt(s[0]),Integer.parseInt(s[1]));
			}
			filter.setDstPorts(tmp);
			queryDataParam.setFilter(filter);
			return this.mapper.writeValueAsString(queryDataParam);
		}catch (Exception e){
			logger.error("组装访问业务查询JSON参数异常:" + e.getMessage() + "\nSrc:" + baseline.toString() +"\nDst:" + asset.toString(),e);
		}
		return null;
	}

	/**
	 * Reverse direction: from the asset's business subnet to the baseline's destination folder,
	 * filtered by the asset's address range as source and its ports as source ports, with no
	 * protocol or destination filter. Any exception is logged and gives null.
	 */
	protected String convertQueryDataParam(BusinessAssetData asset, BaselineFolder baseline){

		try {
			QueryDataParam queryDataParam = new QueryDataParam();
			queryDataParam.setIpType("IP4");
			Item srcItem = new Item("SUBNET", asset.getBusinessSubnetUuid());
			queryDataParam.setSrcItem(srcItem);
			Item dstItem = new Item("TOPO_FOLDER", baseline.getDstFolderUuid());
			queryDataParam.setDstItem(dstItem);
			Filter filter = new Filter();

			//处理源IP
			String srcIpAddress = asset.getIpAddress();
			if (StringUtils.isNotBlank(asset.getIpMask())) {
				Nets nets = NetworkTools.getEndIP(srcIpAddress, Integer.valueOf(asset.getIpMask()));
				filter.setIp4SrcAddresses(new StartEndString[]{new StartEndString(nets.getStartIP(), nets.getEndIP())});
			} else {
				filter.setIp4SrcAddresses(new StartEndString[]{new StartEndString(srcIpAddress, srcIpAddress)});
			}

			//源端口
			String[] ps = StringUtils.split(asset.getPorts(), ",");
			StartEndInt[] tmp = new StartEndInt[ps.length];
			for (int i = 0; i < ps.length; i++) {
				String[] s = StringUtils.split(ps[i], "-");
				tmp[i] = new StartEndInt(Integer.parseInt(s[0]), Integer.parseInt(s[1]));
			}
			filter.setSrcPorts(tmp);
			queryDataParam.setFilter(filter);
			return this.mapper.writeValueAsString(queryDataParam);
		} catch (Exception e) {
			logger.error("组装业务访问查询JSON参数异常:" + e.getMessage() + "\nSrc:" + asset.toString() + "\nDst:" + baseline.toString(), e);
		}
		return null;
	}

	/**
	 * Copies each passage with its clone(); an element whose clone throws is printed and skipped,
	 * so the copy is then shorter and later indexes shift against the input.
	 */
	protected List<ResultPassageObject> cloneResultPassageObject(List<ResultPassageObject> passageList){
		List<ResultPassageObject> passageLists = new ArrayList<>();
		for (ResultPassageObject obj : passageList){
			try {
				passageLists.add(obj.clone());
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		return passageLists;
	}

	/**
	 * One map per passage, in input order, so index i here matches index i of the passage list
	 * that comparePassage marks.
	 */
	protected List<Map<String,List<Object[]>>> converPassageListObject(List<ResultPassageObject> passageList){
		List<Map<String,List<Object[]>>> result = new ArrayList<>();
		for (ResultPassageObject passage : passageList){
			result.add(converPassageObject(passage));
		}
		return result;
	}

	/**
	 * Turns one passage into lists of [start,end] pairs. Addresses are kept both as strings and as
	 * longs so that ranges can be compared numerically. A missing destination port list defaults
	 * to [0,65535], and a missing protocol list defaults to [0,255]. If conversion throws, the map
	 * holds only the keys filled so far and the failure is logged as a warning.
	 */
	private Map<String,List<Object[]>> converPassageObject(final ResultPassageObject passage){

		Map<String,List<Object[]>> result = new HashMap<>();
		try {
			StartEndString[] ip4SrcAddresses = passage.getIp4SrcAddresses();
			if (null != ip4SrcAddresses && ip4SrcAddresses.length > 0) {
				List<Object[]> ip4SrcIpStr = new ArrayList<>();
				List<Object[]> ip4SrcIpLong = new ArrayList<>();
				for (final StartEndString ip4SrcAddress : ip4SrcAddresses) {
					String ip4SrcStart = ip4SrcAddress.getStart();
					String ip4SrcEnd = ip4SrcAddress.getEnd();
					ip4SrcIpStr.add(new String[]{ip4SrcStart,ip4SrcEnd});

					// Long values let contain, combine and compare order addresses numerically.
					long ip4SrcStartLong = NetworkTools.Ipv4ToLong(ip4SrcStart);
					long ip4SrcEndLong = NetworkTools.Ipv4ToLong(ip4SrcEnd);
					ip4SrcIpLong.add(new Long[]{ip4SrcStartLong,ip4SrcEndLong});
				}
				result.put("ip4SrcAddressesStrList",ip4SrcIpStr);
				result.put("ip4SrcAddressesLongList",ip4SrcIpLong);
			}

			StartEndString[] ip4DstAddresses = passage.getIp4DstAddresses();
			if (null != ip4DstAddresses && ip4DstAddresses.length > 0) {
				List<Object[]> ip4DstIpStr = new ArrayList<>();
				List<Object[]> ip4DstIpLong = new ArrayList<>();
				for (final StartEndString ip4DstAddress : ip4DstAddresses) {
					String ip4DstStart = ip4DstAddress.getStart();
					String ip4DstEnd = ip4DstAddress.getEnd();
					ip4DstIpStr.add(new String[]{ip4DstStart,ip4DstEnd});

					long ip4DstStartLong = NetworkTools.Ipv4ToLong(ip4DstStart);
					long ip4DstEndLong = NetworkTools.Ipv4ToLong(ip4DstEnd);
					ip4DstIpLong.add(new Long[]{ip4DstStartLong,ip4DstEndLong});
				}
				result.put("ip4DstAddressesStrList",ip4DstIpStr);
				result.put("ip4DstAddressesLongList",ip4DstIpLong);
			}

			// Source ports are not converted, so no comparison here looks at them.
			StartEndInt[] dstPortArry = passage.getDstPorts();
			if (null != dstPortArry && dstPortArry.length > 0) {
				List<Object[]> dstPortInt = new ArrayList<>();
				for (StartEndInt dstPort : dstPortArry) {
					int startPort = dstPort.getStart();
					int endPort = dstPort.getEnd();
					// Port bounds are boxed as Long so every list holds Long[] and the comparison
					// helpers can cast uniformly.
					dstPortInt.add(new Long[]{Long.parseLong(String.valueOf(startPort)),Long.parseLong(String.valueOf(endPort))});
				}
				result.put("dstPortIntList",dstPortInt);
			}else {
				List<Object[]> dstPortInt = new ArrayList<>();
				// A missing list counts as every port, so only a candidate spanning 0-65535 as
				// well can cover it.
				dstPortInt.add(new Long[]{0L,65535L});
				result.put("dstPortIntList",dstPortInt);
			}

			StartEndInt[] protocols = passage.getProtocols();
			if (null != protocols && protocols.length > 0) {
				List<Object[]> dstProtocolInt = new ArrayList<>();
				for (StartEndInt protocol : protocols) {
					int startProtocol = protocol.getStart();
					int endProtocol = protocol.getEnd();
					dstProtocolInt.add(new Long[]{Long.parseLong(String.valueOf(startProtocol)),Long.parseLong(String.valueOf(endProtocol))});
				}
				result.put("dstProtocolIntList",dstProtocolInt);
			}else {
				List<Object[]> dstProtocolInt = new ArrayList<>();
				dstProtocolInt.add(new Long[]{0L,255L});
				result.put("dstProtocolIntList",dstProtocolInt);
			}

		}catch (Exception e){
			logger.warn("解析通路对象失败: " + e.getMessage() + "\n通路: " + passage.toString(),e);
		}
		return result;
	}

	/**
	 * Coverage check built from pieces: for passage i, each candidate's overlaps with it (from
	 * contain) are accumulated in the passage map under containAll keys and merged with combine.
	 * The passage passes once each of its source, destination, port and protocol ranges equals a
	 * merged range exactly, meaning the candidates together cover it; it is then marked "ok".
	 * Returns true only if every passage passed.
	 */
	protected boolean comparePassage_bak(List<ResultPassageObject> passageList,
									 List<Map<String,List<Object[]>>> folderFolderPassageListObj,
									 List<Map<String,List<Object[]>>> folderFolderPassageListObjTmp){

		// Flags are sized by passageList while the loop runs over the converted list; indexes must
		// line up, and any passage beyond the converted list stays false.
		boolean[] passageFlag = new boolean[passageList.size()];
		for (int i = 0; i < folderFolderPassageListObj.size(); i++){

			// A non-blank alarm, such as "ok" from an earlier call, counts as already passing.
			if (StringUtils.isNotBlank(passageList.get(i).getAlarm())){
				passageFlag[i] = true;
				continue;
			}

			Map<String, List<Object[]>> passage = folderFolderPassageListObj.get(i);

			List<Object[]> ip4SrcAddressesLongList = passage.get("ip4SrcAddressesLongList");
			List<Object[]> ip4DstAddressesLongList = passage.get("ip4DstAddressesLongList");
			List<Object[]> dstPortIntList = passage.get("dstPortIntList");
			List<Object[]> dstProtocolIntList = passage.get("dstProtocolIntList");

			for (int j = 0; j < folderFolderPassageListObjTmp.size(); j++){

				Map<String, List<Object[]>> passageSome = folderFolderPassageListObjTmp.get(j);

				List<Object[]> ip4SrcAddressesLongListSome = passageSome.get("ip4SrcAddressesLongList");
				List<Object[]> ip4DstAddressesLongListSome = passageSome.get("ip4DstAddressesLongList");
				List<Object[]> dstPortIntListSome = passageSome.get("dstPortIntList");
				List<Object[]> dstProtocolIntListSome = passageSome.get("dstProtocolIntList");

				// Candidates lacking source or destination addresses on either side are skipped;
				// ports and protocols always exist thanks to converPassageObject's defaults.
				if (null != ip4SrcAddressesLongList && ip4SrcAddressesLongList.size() > 0
						&& null != ip4SrcAddressesLongListSome  && ip4SrcAddressesLongListSome.size() > 0
						&& null != ip4DstAddressesLongList  && ip4DstAddressesLongList.size() > 0
						&& null != ip4DstAddressesLongListSome  && ip4DstAddressesLongListSome.size() > 0){

					Map<String, Object> rstSrcIp = contain(ip4SrcAddressesLongList, ip4SrcAddressesLongListSome);
					// "boolean" holds the text "true" or "false", hence the parse.
					if (Boolean.parseBoolean(rstSrcIp.get("boolean").toString())){

						Map<String,Object> rstDstIp = contain(ip4DstAddressesLongList,ip4DstAddressesLongListSome);
						if (Boolean.parseBoolean(rstDstIp.get("boolean").toString())){
							Map<String,Object> port = contain(dstPortIntList,dstPortIntListSome);

							if (Boolean.parseBoolean(port.get("boolean").toString())){

								Map<String,Object> protocol = contain(dstProtocolIntList,dstProtocolIntListSome);

								if (Boolean.parseBoolean(protocol.get("boolean").toString())){

									List<Object[]> containIp4SrcAddressesLongList = (List<Object[]>) rstSrcIp.get("contain");
									// The accumulated lists live in the passage map, so they keep
									// growing across candidates and across later calls with the
									// same maps.
									List<Object[]> containAllIp4SrcAddressesLongList = passage.get("containAllIp4SrcAddressesLongList");
									if (null != containAllIp4SrcAddressesLongList && containAllIp4SrcAddressesLongList.size() != 0){
										containAllIp4SrcAddressesLongList.addAll(containIp4SrcAddressesLongList);
									}else {
										passage.put("containAllIp4SrcAddressesLongList",containIp4SrcAddressesLongList);
										containAllIp4SrcAddressesLongList = containIp4SrcAddressesLongList;
									}

									List<Object[]> containIp4DstAddressesLongList = (List<Object[]>) rstDstIp.get("contain");
									List<Object[]> containAllIp4DstAddressesLongList = passage.get("containAllIp4DstAddressesLongList");
									if (null != containAllIp4DstAddressesLongList && containAllIp4DstAddressesLongList.size() != 0){
										containAllIp4DstAddressesLongList.addAll(containIp4DstAddressesLongList);
									}else {
										passage.put("containAllIp4DstAddressesLongList",containIp4DstAddressesLongList);
										containAllIp4DstAddressesLongList = containIp4DstAddressesLongList;
									}

									List<Object[]> containDstPortIntList = (List<Object[]>) port.get("contain");
									List<Object[]> containAllDstPortIntList = passage.get("containAllDstPortIntList");
									if (null != containAllDstPortIntList && containAllDstPortIntList.size() != 0){
										containAllDstPortIntList.addAll(containDstPortIntList);
									}else {
										passage.put("containAllDstPortIntList",containDstPortIntList);
										containAllDstPortIntList = containDstPortIntList;
									}

									List<Object[]> containDstProtocolIntList = (List<Object[]>) protocol.get("contain");
									List<Object[]> containAllDstProtocolIntList = passage.get("containAllDstProtocolIntList");
									if (null != containAllDstProtocolIntList && containAllDstProtocolIntList.size() != 0){
										containAllDstProtocolIntList.addAll(containDstProtocolIntList);
									}else {
										passage.put("containAllDstProtocolIntList",containDstProtocolIntList);
										containAllDstProtocolIntList = containDstProtocolIntList;
									}

									// combine sorts the stored list in place and returns merged
									// ranges used only for this check.
									containAllIp4SrcAddressesLongList  = combine(containAllIp4SrcAddressesLongList);
									containAllIp4DstAddressesLongList  = combine(containAllIp4DstAddressesLongList);
									containAllDstPortIntList  = combine(containAllDstPortIntList);
									containAllDstProtocolIntList  = combine(containAllDstProtocolIntList);

									// Exact equality: a source range [10,30] passes only once the
									// merged overlaps contain exactly [10,30].
									boolean srcIpOk = contrast(ip4SrcAddressesLongList, containAllIp4SrcAddressesLongList);
									boolean dstIpOk = contrast(ip4DstAddressesLongList, containAllIp4DstAddressesLongList);
									boolean portOk = contrast(dstPortIntList, containAllDstPortIntList);
									boolean protocolOk = contrast(dstProtocolIntList, containAllDstProtocolIntList);

									if (srcIpOk && dstIpOk && portOk && protocolOk){
										passageList.get(i).setAlarm("ok");
										passageFlag[i] = true;
										// Stops at the first candidate that completes the
										// coverage.
										break;
									}

								}
							}
						}
					}
				}
			}

		}

		for (boolean flag : passageFlag) {
			if (!flag){
				return false;
			}
		}

		return true;
	}

	/**
	 * True when every range of passage also appears in some with equal start and end; an empty
	 * passage list gives true.
	 */
	private boolean contrast(List<Object[]> passage, List<Object[]> some){
		boolean[] flag = new boolean[passage.size()];
		for (int i = 0; i < passage.size(); i++){
			Long[] a  = (Long[]) passage.get(i);
			for (Object obj : some){
				Long[] b = (Long[]) obj;
				if (b[0].equals(a[0]) && b[1].equals(a[1])){
					flag[i] = true;
					break;
				}
			}
		}
		for (boolean fg : flag){
			if (!fg){
				return false;
			}
		}
		return true;
	}

	/**
	 * For each range a of passage and each range b of some, keeps the part of b that overlaps a;
	 * "boolean" tells as text whether any overlap was found and "contain" lists the pieces. With a
	 * = [10,20]: b = [12,18] gives [12,18], b = [5,12] gives [10,12], b = [15,30] gives [15,20], b
	 * = [5,30] gives [10,20], and b = [25,30] gives nothing.
	 */
	private Map<String,Object> contain(List<Object[]> passage, List<Object[]> some){

		Map<String,Object> results = new HashMap<>();
		results.put("boolean","false");
		List<Object[]> result = new ArrayList<>();

		for (Object obj : passage){

			Long[] ip4Ip = (Long[]) obj;
			List<Object[]> tmp = new ArrayList<>();
			for (Object objSome : some){
				Long[] ip4IpSome = (Long[]) objSome;
				//同等情况
				boolean n1 = ip4IpSome[0] >= ip4Ip[0];
				boolean n2 = ip4IpSome[0] <= ip4Ip[1];
				boolean n3 = ip4IpSome[1] >= ip4Ip[0];
				boolean n4 = ip4IpSome[1] <= ip4Ip[1];
 				// b lies inside a.
 				if (n1 && n2 && n3 && n4){
					tmp.add(new Long[]{ip4IpSome[0],ip4IpSome[1]});
					results.put("boolean","true");
					continue;
				}

				// b starts before a and ends inside it.
				if (!n1 && n2 && n3 && n4){
					tmp.add(new Long[]{ip4Ip[0],ip4IpSome[1]});
					results.put("boolean","true");
					continue;
				}

				// b starts inside a and ends after it.
				if (n1 && n2 && n3 && !n4){
					tmp.add(new Long[]{ip4IpSome[0],ip4Ip[1]});
					results.put("boolean","true");
					continue;
				}

				// b covers a, so all of a overlaps.
				if (!n1 && n2 && n3 && !n4){
					tmp.add(new Long[]{ip4Ip[0],ip4Ip[1]});
					results.put("boolean","true");
				}

			}
			if (!tmp.isEmpty()){
				result.addAll(tmp);
			}
		}

		results.put("contain",result);
		return results;
	}

	/**
	 * Sorts the ranges by start in place and merges overlapping ones into a new list; the input
	 * must not be empty, as a list under two elements goes straight to get(0). Ranges that only
	 * touch, such as [1,5] and [6,9], stay separate. E.g. [40,50],[10,20],[15,30] sorts to
	 * [10,20],[15,30],[40,50] and returns [10,30],[40,50].
	 */
	private List<Object[]> combine(List<Object[]> tmp){

		List<Object[]> result = new ArrayList<>();
		if (tmp.size() < 2){
			result.add(tmp.get(0));
			return result;
		}

		// Bubble sort; swapping by remove and add at the same index keeps the list size constant,
		// and equal starts swap too.
		for (int i = 0; i < tmp.size() - 1; i++){
			for (int j = 0; j < tmp.size() - 1 - i; j++){
				Long[] a = (Long[]) tmp.get(j);
				Long[] b = (Long[])tmp.get(j + 1);
				if (a[0] >= b[0]){
					Long[] t = a;
					tmp.remove(j);
					tmp.add(j, b);
					tmp.remove(j + 1);
					tmp.add(j + 1,t);
				}
			}
		}

		// a is the range being grown: a contained b is skipped, an overlapping b extends a, and a
		// b starting after a ends emits a and becomes the new a.
		Long[] a = (Long[]) tmp.get(0);
		for (int i = 1; i < tmp.size(); i++){
			Long[] b = (Long[]) tmp.get(i);
			//同等情况
			boolean n1 = b[0] >= a[0];
			boolean n2 = b[0] <= a[1];
			boolean n3 = b[1] >= a[0];
			boolean n4 = b[1] <= a[1];
			if (n1 && n2 && n3 && n4){
				continue;
			}

			if (n1 && n2 && n3 && !n4){
				a = new Long[]{a[0],b[1]};
				continue;
			}

			if (n1 && !n2 && n3 && !n4){
				result.add(a);
				a = b;
			}

		}

		result.add(a);
		return result;
	}

	/**
	 * Simpler coverage test: passage i passes when one single candidate holds each of its source,
	 * destination, port and protocol ranges inside one of its own ranges. Passing passages are
	 * marked "ok" in passageList, those already carrying an alarm pass unchecked, and the result
	 * is true only if all passed. Unlike comparePassage_bak, a range split across several
	 * candidates does not count.
	 */
	protected boolean comparePassage(List<ResultPassageObject> passageList,
										 List<Map<String,List<Object[]>>> folderFolderPassageListObj,
										 List<Map<String,List<Object[]>>> folderFolderPassageListObjTmp){
		boolean[] passageFlag = new boolean[passageList.size()];
		for (int i = 0; i < folderFolderPassageListObj.size(); i++){

			if (StringUtils.isNotBlank(passageList.get(i).getAlarm())){
				passageFlag[i] = true;
				continue;
			}

			Map<String, List<Object[]>> passage = folderFolderPassageListObj.get(i);

			List<Object[]> ip4SrcAddressesLongList = passage.get("ip4SrcAddressesLongList");
			List<Object[]> ip4DstAddressesLongList = passage.get("ip4DstAddressesLongList");
			List<Object[]> dstPortIntList = passage.get("dstPortIntList");
			List<Object[]> dstProtocolIntList = passage.get("dstProtocolIntList");

			for (int j = 0; j < folderFolderPassageListObjTmp.size(); j++){

				Map<String, List<Object[]>> passageSome = folderFolderPassageListObjTmp.get(j);

				List<Object[]> ip4SrcAddressesLongListSome = passageSome.get("ip4SrcAddressesLongList");
				List<Object[]> ip4DstAddressesLongListSome = passageSome.get("ip4DstAddressesLongList");
				List<Object[]> dstPortIntListSome = passageSome.get("dstPortIntList");
				List<Object[]> dstProtocolIntListSome = passageSome.get("dstProtocolIntList");

				// Candidates lacking source or destination addresses on either side are skipped.
				if (null != ip4SrcAddressesLongList && ip4SrcAddressesLongList.size() > 0
						&& null != ip4SrcAddressesLongListSome  && ip4SrcAddressesLongListSome.size() > 0
						&& null != ip4DstAddressesLongList  && ip4DstAddressesLongList.size() > 0
						&& null != ip4DstAddressesLongListSome  && ip4DstAddressesLongListSome.size() > 0){

					boolean srcIp = compare(ip4SrcAddressesLongList,ip4SrcAddressesLongListSome);

					boolean dstIp = compare(ip4DstAddressesLongList,ip4DstAddressesLongListSome);

					boolean port = compare(dstPortIntList,dstPortIntListSome);

					boolean protocol = compare(dstProtocolIntList,dstProtocolIntListSome);

					// E.g. ports [80,80] pass against a candidate with no port list, defaulted to
					// [0,65535], but fail against one limited to [443,443].
					if (srcIp && dstIp && port && protocol){
						passageList.get(i).setAlarm("ok");
						passageFlag[i] = true;
						break;
					}

				}
			}

		}

		for (boolean flag : passageFlag) {
			if (!flag){
				return false;
			}
		}

		return true;
	}

	/**
	 * True when each range of passage lies inside at least one range of some, whose start is at
	 * most its start and whose end is at least its end. A range split across two fails: [10,30]
	 * against [10,20] and [21,30] gives false. An empty passage list gives true.
	 */
	private boolean compare(List<Object[]> passage, List<Object[]> some){

		boolean[] flag = new boolean[passage.size()];

		for (int i = 0; i < passage.size(); i++){

			Long[] ip4Ip = (Long[]) passage.get(i);

			for (Object objSome : some){
				Long[] ip4IpSome = (Long[]) objSome;
				boolean x = ip4IpSome[0] <=ip4Ip[0];
				boolean y = ip4IpSome[1] >= ip4Ip[1];
				if (x && y){
					flag[i] = true;
					break;
				}
			}
		}

		for (boolean f : flag){
			if (!f){
				return false;
			}
		}

		return true;
	}
}
