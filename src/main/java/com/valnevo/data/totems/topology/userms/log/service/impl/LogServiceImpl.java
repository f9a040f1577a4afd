/*
 * Implements LogService over the two JPA repositories. New entries are stamped with the server
 * time and saved. The two paged searches build a JPA Criteria predicate from whichever fields of a
 * sample entity are filled in, plus optional time bounds. The repository then runs that predicate
 * with the caller's Pageable. Writes and reads all run inside the class-level transaction.
 */
package com.valnevo.data.totems.topology.userms.log.service.impl;

import com.valnevo.data.totems.topology.userms.log.data.domain.BusinessLog;
import com.valnevo.data.totems.topology.userms.log.data.domain.SystemLog;
import com.valnevo.data.totems.topology.userms.log.data.repository.BusinessLogRepository;
import com.valnevo.data.totems.topology.userms.log.data.repository.SystemLogRepository;
import com.valnevo.data.totems.topology.userms.log.service.LogService;
import com.valnevo.totems.common.lang.TotemsStringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component("logService")
@Transactional
public class LogServiceImpl implements LogService {

    @Autowired
    private BusinessLogRepository businessLogRepository;

    @Autowired
    private SystemLogRepository systemLogRepository;
    
    @Override
    public BusinessLog add(BusinessLog log) {
        // A null log returns null instead of throwing, so callers such as LogConsumer get no error
        // for it.
        if (log == null) {
            return null;
        }
        // Any createTime sent in the message is overwritten with the server's current time before
        // saving.
        log.setCreateTime(new Date());
        businessLogRepository.save(log);
        return log;
    }

	@Override
	public SystemLog add(SystemLog log) {
		if (log == null) {
            return null;
        }
		log.setCreateTime(new Date());
		systemLogRepository.save(log);
		return log;
	}

	@Override
	public void delete(long id) {
		businessLogRepository.deleteById(id);
	}

	@Override
	public void deleteAll() {
		businessLogRepository.deleteAll();
	}

	@Override
	public void update(BusinessLog log) {
		// save inserts when the entity has no id and merges into the existing row when it has one.
		businessLogRepository.save(log);
	}

	@Override
	public BusinessLog findOne(long id) {
		 // findById checks whether the row exists; getOne then returns a lazy reference to it, and
		 // an absent id gives null.
		 return businessLogRepository.findById(id).isPresent() ? businessLogRepository.getOne(id) : null;
	}

	@Override
	public Page<BusinessLog> findByPage(Pageable pageable, final BusinessLog log, final String sTime, final String eTime) {
		return businessLogRepository.findAll(new Specification<BusinessLog>() {
			@Override
			public Predicate toPredicate(Root<BusinessLog> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                List<Predicate> list = new ArrayList<Predicate>();
		        // With a null sample, no predicates are added, and the time bounds are skipped
		        // too, because they sit inside this block.
		        if (null != log) {
		            // A null or empty string means no filter on that field; a value must match
		            // exactly.
		            if (null != log.getUserName() && !"".equals(log.getUserName())) {
		                list.add(cb.equal(root.get("userName").as(String.class), log.getUserName()));
		            }
		            if (null != log.getLevel() && !"".equals(log.getLevel())) {
		                list.add(cb.equal(root.get("level").as(String.class), log.getLevel()));
		            }
		            if (null != log.getLogType() && !"".equals(log.getLogType())) {
		                list.add(cb.equal(root.get("logType").as(String.class), log.getLogType()));
		            }
		            if (TotemsStringUtils.isNotBlank(log.getOperatorContent())) {
		                // The pattern matches a substring: "login" becomes "%login%" and matches
		                // any content that contains it.
		                list.add(cb.like(root.get("operatorContent").as(String.class), "%"+log.getOperatorContent()+"%"));
		            }

					if (TotemsStringUtils.isNotBlank(sTime)) {
						// createTime is compared as a string, so the bounds only work if they use
						// a format that sorts like the stored text, such as "yyyy-MM-dd HH:mm:ss".
						list.add(cb.greaterThanOrEqualTo(root.get("createTime").as(String.class), sTime));
					}
					if (TotemsStringUtils.isNotBlank(eTime)) {
						list.add(cb.lessThanOrEqualTo(root.get("createTime").as(String.class), eTime));
					}
		        }
		        // The array is sized to the list so that toArray fills this array instead of
		        // allocating a new one.
		        Predicate[] predicate = new Predicate[list.size()];

		        // cb.and over an empty array is an always-true conjunction, so no filters returns
		        // every row, page by page.
		        return cb.and(list.toArray(predicate));
				}

		},pageable);

	}

	@Override
	public Page<SystemLog> findSystemLogByPage(Pageable pageable, final SystemLog systemLog, final String sTime, final String eTime) {
		// Same filtering rules as findByPage, applied to SystemLog: exact matches on userName,
		// level and logType, a substring match on operatorContent, and string-compared time bounds
		// used only with a non-null sample.
		return systemLogRepository.findAll(new Specification<SystemLog>() {
			
			@Override
			public Predicate toPredicate(Root<SystemLog> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
				List<Predicate> list = new ArrayList<Predicate>();

                if (null != systemLog) {
            		if(systemLog.getUserName() != null && !"".equals(systemLog.getUserName())) {
            			list.add(cb.equal(root.get("userName").as(String.class), systemLog.getUserName()));
            		}
            		if(null != systemLog.getLevel() && !"".equals(systemLog.getLevel())) {
            			list.add(cb.equal(root.get("level").as(String.class), systemLog.getLevel()));
                    }
					if(null != systemLog.getLogType() && !"".equals(systemLog.getLogType())) {
						list.add(cb.equal(root.get("logType").as(String.class), systemLog.getLogType()));
					}

					if (TotemsStringUtils.isNotBlank(systemLog.getOperatorContent())) {
						list.add(cb.like(root.get("operatorContent").as(String.class), "%"+systemLog.getOperatorContent()+"%"));
					}

					if (TotemsStringUtils.isNotBlank(sTime)) {
						list.add(cb.greaterThanOrEqualTo(root.get("createTime").as(String.class), sTime));
					}
					if (TotemsStringUtils.isNotBlank(eTime)) {
						list.add(cb.lessThanOrEqualTo(root.get("createTime").as(String.class), eTime));
					}
                }
                Predicate[] predicate = new Predicate[list.size()];

                return cb.and(list.toArray(predicate));
			}
		}, pageable);
	}
}
