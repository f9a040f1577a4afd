/*
 * MyBatis mapper over topo_credential that lists credentials, optionally filtered by branch level,
 * and fetches one credential by uuid.
 */
package com.valnevo.data.totems.topology.basic.node.dao;

import com.valnevo.data.totems.topology.basic.node.domain.CredentialEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Component;

@Mapper
@Component("CredentialDAO")
public interface CredentialDAO {
  /**
   * With a null branchLevel the if block drops out and every row is returned. Otherwise the value
   * is used as a LIKE pattern exactly as given, so callers add any % wildcards themselves.
   */
  @Select("<script> select * from topo_credential where  1=1 <if test=\"branchLevel != null\">and branch_level like #{branchLevel}</if> </script>")
  List<CredentialEntity> getAllCredential(@Param("branchLevel") String branchLevel);

  /**
   * 根据秘钥uuid获取秘钥
   *
   * @param uuid
   * @return
   */
  @Select("select * from topo_credential where uuid=#{uuid}")
  CredentialEntity queryCredentialByUuid(@Param("uuid") String uuid);

}
