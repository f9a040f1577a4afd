/*
 * Spring Data JPA repository for License rows: one query pages licenses newest first by
 * createdTime, and the other finds a license by its exact encrypted text.
 */
package com.valnevo.data.totems.topology.userms.license.data;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface LicenseRepository extends JpaRepository<License, String> {
	
	Page<License> findByOrderByCreatedTimeDesc(Pageable pageable);	
	
	License findByLicenseInfoEncrypt(String licenseInfoEncrypt);
	
}
