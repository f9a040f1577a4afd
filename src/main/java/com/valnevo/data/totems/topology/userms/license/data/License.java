/*
 * Holds one license as a JPA entity in table ums_license. Only id, createdTime and
 * licenseInfoEncrypt are stored; every other field is @Transient and lives only in memory.
 * LicenseService looks up and saves these rows and passes them to
 * LicenseManager.convertLicenseInfo. It then reads decipherSuccess, sn and activationCode to
 * decide whether a new license is accepted. The class itself only stores values, and no method
 * except getTypeStr and getAvailabilityStr derives one value from another.
 */
package com.valnevo.data.totems.topology.userms.license.data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "ums_license")
public class License implements Serializable {

	/**
	 * Fixed at 1, so serialized instances stay readable when fields change; changing the number
	 * makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	 
	/**
	 * Primary key with no generation annotation, so under JPA the caller assigns it; left unset it
	 * is 0.
	 */
	@Id
	private int id;
	
	/**
	 * LicenseService sets this to the current time just before each save, and the repository's
	 * paged query sorts on it with the newest first.
	 */
	@Column
	private Date createdTime;
	
	/**
	 * The only stored license content. LicenseService.add looks up a new license by this exact
	 * text and rejects it if a row already holds it.
	 */
	@Column
	private String licenseInfoEncrypt;
	
	@Transient
	private String licenseInfo;
	
	/**
	 * Starts false, so LicenseService.add rejects any license that convertLicenseInfo does not
	 * mark as decoded.
	 */
	@Transient
	private boolean decipherSuccess=false;
	
	@Transient
	private String decipherMsg;
	
	/**
	 * LicenseService.add requires the systemSN of the manager's current license to equal the sn of
	 * the license being added.
	 */
	@Transient
	private String systemSN;
	
	@Transient
	private String sn;
	
	/**
	 * LicenseService.add checks this against the manager's list of activation codes already in
	 * use, and a match rejects the license.
	 */
	@Transient
	private String activationCode;
	
	/**
	 * getTypeStr recognises only T and S; any other value gets no label.
	 */
	@Transient
	private String type;
	
	@Transient
	private String beginTimeStr;
	
	/**
	 * Kept apart from beginTimeStr, and the same holds for the end time pair; setting the long or
	 * the string form leaves the other unchanged.
	 */
	@Transient
	private long beginTime;
	
	@Transient
	private String endTimeStr;
	
	@Transient
	private long endTime;
	
	@Transient
	private String businessModule;

	@Transient
	private List<String> businessModuleList;
	
	@Transient
	private String businessModuleStr;
	
	@Transient
	private List<Integer> menuModuleList;
	
	@Transient
	private Map<String,Long> moduleEndTimeMap;
	
	/**
	 * Each device kind below has three fields: the licensed count, the current count, and a check
	 * result that starts false. Nothing in this class compares the counts or sets the result.
	 */
	@Transient
	private int licenseFwNum;
	
	@Transient
	private int currentFwNum;
	
	@Transient
	private boolean checkFwResult=false;
	
	@Transient
	private int licenseRouterNum;
	
	@Transient
	private int currentRouterNum;
	
	@Transient
	private boolean checkRouterResult=false;
	
	@Transient
	private int licenseHostNum;
	
	@Transient
	private int currentHostNum;
	
	@Transient
	private boolean checkHostResult=false;
	
	@Transient
	private int licenseADNum;
	
	@Transient
	private int currentADNum;
	
	@Transient
	private boolean checkADResult=false;
	
	@Transient
	private int licenseGatewayNum;
	
	@Transient
	private int currentGatewayNum;
	
	@Transient
	private boolean checkGatewayResult=false;
	
	@Transient
	private int licenseGatekeeperNum;
	
	@Transient
	private int currentGatekeeperNum;
	
	@Transient
	private boolean checkGatekeeperResult=false;

	@Transient
	private int licenseVersion;
	
	/**
	 * Starts false; getAvailabilityStr turns it into T or F.
	 */
	@Transient
	private boolean availability=false;
	
	@Transient
	private int useDay;
	
	/**
	 * Stored as given; no method here derives it from beginTime or endTime.
	 */
	@Transient
	private int surplusDay;
	
	@Transient
	private String empowerCustomer;
	
	@Transient
	private String msg;
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getLicenseInfo() {
		return licenseInfo;
	}
	
	public void setLicenseInfo(String licenseInfo) {
		this.licenseInfo = licenseInfo;
	}
	
	public Date getCreatedTime() {
		return createdTime;
	}
	
	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public String getType() {
		return type;
	}
	
	/**
	 * Putting the constant first in equals means a null type returns an empty string instead of
	 * throwing. T gives the trial-version label, S gives the official-version label, and anything
	 * else gives an empty string.
	 */
	public String getTypeStr() {
		if("T".equals(type)) {
			return "试用版";
		} else if ("S".equals(type)) {
			return "正式版";
		} 
		return "";
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBeginTimeStr() {
		return beginTimeStr;
	}

	public void setBeginTimeStr(String beginTimeStr) {
		this.beginTimeStr = beginTimeStr;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getBusinessModule() {
		return businessModule;
	}

	public void setBusinessModule(String businessModule) {
		this.businessModule = businessModule;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSystemSN() {
		return systemSN;
	}

	public void setSystemSN(String systemSN) {
		this.systemSN = systemSN;
	}
	
	public boolean getAvailability() {
		return availability;
	}
	
	/**
	 * With the default availability of false, this returns F.
	 */
	public String getAvailabilityStr() {
		if(availability) {
			return "T";
		} 
		return "F";
	}
	
	public void setAvailability(boolean availability) {
		this.availability = availability;
	}
	
	public int getUseDay() {
		return useDay;
	}

	public void setUseDay(int useDay) {
		this.useDay = useDay;
	}

	public int getSurplusDay() {
		return surplusDay;
	}

	public void setSurplusDay(int surplusDay) {
		this.surplusDay = surplusDay;
	}
	
	public String getActivationCode() {
		return activationCode;
	}
	
	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	public List<String> getBusinessModuleList() {
		return businessModuleList;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show
	 * through getBusinessModuleList.
	 */
	public void setBusinessModuleList(List<String> businessModuleList) {
		this.businessModuleList = businessModuleList;
	}

	public String getLicenseInfoEncrypt() {
		return licenseInfoEncrypt;
	}

	public void setLicenseInfoEncrypt(String licenseInfoEncrypt) {
		this.licenseInfoEncrypt = licenseInfoEncrypt;
	}

	public boolean getDecipherSuccess() {
		return decipherSuccess;
	}

	public void setDecipherSuccess(boolean decipherSuccess) {
		this.decipherSuccess = decipherSuccess;
	}

	public List<Integer> getMenuModuleList() {
		return menuModuleList;
	}

	public void setMenuModuleList(List<Integer> menuModuleList) {
		this.menuModuleList = menuModuleList;
	}

	public String getBusinessModuleStr() {
		return businessModuleStr;
	}

	public void setBusinessModuleStr(String businessModuleStr) {
		this.businessModuleStr = businessModuleStr;
	}

	public Map<String, Long> getModuleEndTimeMap() {
		return moduleEndTimeMap;
	}

	/**
	 * Like the list setters, this stores the caller's map reference, so later changes to the map
	 * stay visible here.
	 */
	public void setModuleEndTimeMap(Map<String, Long> moduleEndTimeMap) {
		this.moduleEndTimeMap = moduleEndTimeMap;
	}
	
	public String getEmpowerCustomer() {
		return empowerCustomer;
	}

	public void setEmpowerCustomer(String empowerCustomer) {
		this.empowerCustomer = empowerCustomer;
	}

	public int getLicenseFwNum() {
		return licenseFwNum;
	}

	public void setLicenseFwNum(int licenseFwNum) {
		this.licenseFwNum = licenseFwNum;
	}

	public int getCurrentFwNum() {
		return currentFwNum;
	}

	public void setCurrentFwNum(int currentFwNum) {
		this.currentFwNum = currentFwNum;
	}

	public boolean isCheckFwResult() {
		return checkFwResult;
	}

	public void setCheckFwResult(boolean checkFwResult) {
		this.checkFwResult = checkFwResult;
	}

	public int getLicenseRouterNum() {
		return licenseRouterNum;
	}

	public void setLicenseRouterNum(int licenseRouterNum) {
		this.licenseRouterNum = licenseRouterNum;
	}

	public int getCurrentRouterNum() {
		return currentRouterNum;
	}

	public void setCurrentRouterNum(int currentRouterNum) {
		this.currentRouterNum = currentRouterNum;
	}

	public int getLicenseHostNum() {
		return licenseHostNum;
	}

	public void setLicenseHostNum(int licenseHostNum) {
		this.licenseHostNum = licenseHostNum;
	}

	public int getCurrentHostNum() {
		return currentHostNum;
	}

	public void setCurrentHostNum(int currentHostNum) {
		this.currentHostNum = currentHostNum;
	}

	public boolean isCheckHostResult() {
		return checkHostResult;
	}

	public void setCheckHostResult(boolean checkHostResult) {
		this.checkHostResult = checkHostResult;
	}

	public boolean isCheckRouterResult() {
		return checkRouterResult;
	}

	public void setCheckRouterResult(boolean checkRouterResult) {
		this.checkRouterResult = checkRouterResult;
	}

	public int getLicenseADNum() {
		return licenseADNum;
	}

	public void setLicenseADNum(int licenseADNum) {
		this.licenseADNum = licenseADNum;
	}

	public int getCurrentADNum() {
		return currentADNum;
	}

	public void setCurrentADNum(int currentADNum) {
		this.currentADNum = currentADNum;
	}

	public boolean isCheckADResult() {
		return checkADResult;
	}

	public void setCheckADResult(boolean checkADResult) {
		this.checkADResult = checkADResult;
	}

	public int getLicenseGatewayNum() {
		return licenseGatewayNum;
	}

	public void setLicenseGatewayNum(int licenseGatewayNum) {
		this.licenseGatewayNum = licenseGatewayNum;
	}

	public int getCurrentGatewayNum() {
		return currentGatewayNum;
	}

	public void setCurrentGatewayNum(int currentGatewayNum) {
		this.currentGatewayNum = currentGatewayNum;
	}

	public boolean isCheckGatewayResult() {
		return checkGatewayResult;
	}

	public void setCheckGatewayResult(boolean checkGatewayResult) {
		this.checkGatewayResult = checkGatewayResult;
	}

	public int getLicenseGatekeeperNum() {
		return licenseGatekeeperNum;
	}

	public void setLicenseGatekeeperNum(int licenseGatekeeperNum) {
		this.licenseGatekeeperNum = licenseGatekeeperNum;
	}

	public int getCurrentGatekeeperNum() {
		return currentGatekeeperNum;
	}

	public void setCurrentGatekeeperNum(int currentGatekeeperNum) {
		this.currentGatekeeperNum = currentGatekeeperNum;
	}

	public boolean isCheckGatekeeperResult() {
		return checkGatekeeperResult;
	}

	public void setCheckGatekeeperResult(boolean checkGatekeeperResult) {
		this.checkGatekeeperResult = checkGatekeeperResult;
	}

	public int getLicenseVersion() {
		return licenseVersion;
	}

	public void setLicenseVersion(int licenseVersion) {
		this.licenseVersion = licenseVersion;
	}

	public String getDecipherMsg() {
		return decipherMsg;
	}

	public void setDecipherMsg(String decipherMsg) {
		this.decipherMsg = decipherMsg;
	}
	
	/**
	 * Separate from decipherMsg; setting one leaves the other unchanged.
	 */
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
