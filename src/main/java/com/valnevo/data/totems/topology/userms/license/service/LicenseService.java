/*
 * Stores and lists License entities through LicenseRepository and uses LicenseManager to decode
 * them. add validates a new license, saves it, then calls licenseMerge, returning an error message
 * or null on success. findByPage decodes every listed entity.
 */
package com.valnevo.data.totems.topology.userms.license.service;

import com.valnevo.data.totems.topology.userms.license.LicenseManager;
import com.valnevo.data.totems.topology.userms.license.data.License;
import com.valnevo.data.totems.topology.userms.license.data.LicenseRepository;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class LicenseService {

	private static Logger logger = Logger.getLogger(LicenseService.class);
	
	@Autowired
	private LicenseRepository licenseRepository;
	
	@Autowired
	private LicenseManager licenseManager;

	/**
	 * The checks run in a fixed order: duplicate encrypted text, then decoding, then serial match,
	 * then duplicate activation code. The first failure returns its message, and the first check
	 * runs before any decoding. Only a license that passes all four is saved, and licenseMerge is
	 * called after the save.
	 */
	public String add(License license) {
		License licenseExist = licenseRepository.findByLicenseInfoEncrypt(license.getLicenseInfoEncrypt());
		if (licenseExist!=null) {
			return "授权码已存在！";
		}
		licenseManager.convertLicenseInfo(license);	
		if (!license.getDecipherSuccess()) {
			// 授权码内容不正确
			return "授权码内容不正确，请确认！";
		}
		if(!licenseManager.getLicense().getSystemSN().equals(license.getSn())) {
			return "授权码内容不正确，请确认！";
		}
		List<String> existActivationCodeList = licenseManager.getExistActivationCodeList();
		if(existActivationCodeList!=null &&existActivationCodeList.contains(license.getActivationCode())) {
			return "授权码已存在！";
		}
		license.setCreatedTime(new Date());
		licenseRepository.save(license);
		licenseManager.licenseMerge();
		return null;
	}

	public Page<License> findByPage(Pageable pageable) {
		Page<License> page = licenseRepository.findByOrderByCreatedTimeDesc(pageable);
		List<License> licenses = page.getContent();
		// Each entity on the page is passed to convertLicenseInfo before returning, so callers see
		// whatever that call sets on it.
		if(licenses!=null && licenses.size()>0) {
			for(License license:licenses) {
				licenseManager.convertLicenseInfo(license);
			}
		}
		return page;
	}
	
	/**
	 * Returns entities without calling convertLicenseInfo on them.
	 */
	public List<License> findAll() {
		return licenseRepository.findAll();
	}

	//只添加默认授权码，不做任何检查和授权合并
	public void saveDefaultLicense(License license) {
		license.setCreatedTime(new Date());
		licenseRepository.save(license);
	}
	
}
