/*
 * Spring Data JPA repository for folder-to-folder baseline rows, with lookups by exact pair, by
 * either side or by source, and a delete for one folder.
 */
package com.valnevo.data.totems.topology.baseline.dao;

import com.valnevo.data.totems.topology.baseline.domain.BaselineFolder;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 子域关联的基线实体操作类
 */
public interface BaselineFolderRepository extends JpaRepository<BaselineFolder, String> {

    BaselineFolder findBySrcFolderUuidAndDstFolderUuid(String srcConnectionUuid, String dstConnectionUuid);

    /**
     * Passing the same UUID twice returns every row where that folder appears on either side.
     */
    List<BaselineFolder> findBySrcFolderUuidOrDstFolderUuid(String srcFolderUuid, String dstFolderUuid);

    List<BaselineFolder> findBySrcFolderUuid(String srcFolderUuid);

    @Modifying
    @Query(value = "delete from topo_baseline_folder where src_folder_uuid=:zoneId or dst_folder_uuid=:zoneId", nativeQuery = true)
    Integer deleteByFolderUuid(@Param("zoneId") String zoneId);
}
