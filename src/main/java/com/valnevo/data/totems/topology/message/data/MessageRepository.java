/*
 * Spring Data JPA access to MessageConfig rows, with lookup by vender.
 */
package com.valnevo.data.totems.topology.message.data;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MessageRepository extends JpaRepository<MessageConfig, Integer>{
	public MessageConfig findByVender(String vender);
}
