/*
 * Drives the cascade peer endpoints through MockMvc as superadmin. The first test saves two type-1
 * peers and checks that saving, or updating onto, an IP already in use is refused with the
 * duplicate-IP message. It then lists with paging, moves one peer to a new IP and token, and
 * deletes both. The second test saves type-2 settings whose token is JSON holding a name and
 * password. It checks that the password is stored encoded, that a blank password keeps the stored
 * one, and that the settings are mirrored under a Redis key until the row is deleted.
 */
package com.valnevo.data.totems.topology.relevance.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.MediaType;

import com.alibaba.fastjson.JSONObject;
import com.valnevo.data.totems.topology.TopologyTestBase;

class UsmRelevanceSetControllerTest extends TopologyTestBase {

    /** Peer addresses of this test: loopback addresses no one listens on, so an upload to them fails at once. */
    private static final String IP1 = "127.0.33.1";
    private static final String IP2 = "127.0.33.2";
    private static final String IP3 = "127.0.33.3";

    /**
     * The bean named redisTemplate is used raw, so get returns an Object that the test reads
     * through toString.
     */
    @Autowired
    @Qualifier("redisTemplate")
    @SuppressWarnings("rawtypes")
    private RedisTemplate redisTemplate;

    @AfterEach
    void removePeersOfThisTest() {
        // Runs after each test and again at the start of the first, so rows left by an earlier
        // failed run can't trigger the duplicate-IP refusal.
        jdbc.update("delete from usm_relevance_set where cascade_ip in (?, ?, ?)", IP1, IP2, IP3);
    }

    /**
     * Posts a JSON body, requires HTTP 200 and decodes the response as UTF-8, so the non-ASCII
     * message compares exactly.
     */
    private JSONObject json(String path, String body) throws Exception {
        return JSONObject.parseObject(mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(body).with(superadmin()))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * The test passes a null id when saving a new peer and the row's id when updating one.
     */
    private JSONObject peer(Integer id, String ip, String token) {
        JSONObject peer = new JSONObject();
        peer.put("id", id);
        peer.put("cascadeIp", ip);
        peer.put("cascadeToken", token);
        peer.put("cascadeType", 1);
        return peer;
    }

    /**
     * queryForObject needs exactly one row, so this throws if no row, or more than one, has the
     * IP.
     */
    private Integer idOf(String ip) {
        return jdbc.queryForObject("select id from usm_relevance_set where cascade_ip = ?", Integer.class, ip);
    }

    @Test
    void peersAreSavedListedUpdatedAndDeletedAndAnIpIsTakenOnce() throws Exception {
        removePeersOfThisTest();
        assertThat(json("/relevance/save", peer(null, IP1, "t1").toJSONString()).getBooleanValue("result")).isTrue();
        assertThat(json("/relevance/save", peer(null, IP2, "t2").toJSONString()).getBooleanValue("result")).isTrue();
        // An existing peer's IP with a different token must still be refused with result false.
        JSONObject dup = json("/relevance/save", peer(null, IP2, "t3").toJSONString());
        assertThat(dup.getBooleanValue("result")).isFalse();
        assertThat(dup.getString("msg")).isEqualTo("级联ip已经存在，请不要重复创建");

        // With a page size of 1000, both test IPs are expected on the single page of type-1 peers.
        String list = mvc.perform(post("/relevance/list").param("cascadeType", "1").param("currentPage", "1").param("pageSize", "1000")
                .with(superadmin())).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        assertThat(JSONObject.parseObject(list).getJSONObject("data").getJSONArray("list").toJSONString()).contains(IP1, IP2);
        // With only a page size given, one row comes back while total still counts every peer, at
        // least the two saved here.
        JSONObject firstPage = JSONObject.parseObject(mvc.perform(post("/relevance/list").param("pageSize", "1").with(superadmin()))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8)).getJSONObject("data");
        assertThat(firstPage.getJSONArray("list")).hasSize(1);
        assertThat(firstPage.getIntValue("total")).isGreaterThanOrEqualTo(2);

        Integer id2 = idOf(IP2);
        // Moving peer 2 onto peer 1's IP is refused. Moving it to a free IP succeeds, and the new
        // token is stored.
        assertThat(json("/relevance/update", peer(id2, IP1, "t2").toJSONString()).getString("msg")).isEqualTo("级联ip已经存在，请不要重复创建");
        assertThat(json("/relevance/update", peer(id2, IP3, "t2b").toJSONString()).getBooleanValue("result")).isTrue();
        assertThat(jdbc.queryForObject("select cascade_token from usm_relevance_set where id = ?", String.class, id2)).isEqualTo("t2b");

        // ids is a comma-separated string of row ids, here both remaining peers.
        assertThat(json("/relevance/delete", "{\"ids\":\"" + idOf(IP1) + "," + id2 + "\"}").getBooleanValue("result")).isTrue();
        assertThat(jdbc.queryForObject("select count(*) from usm_relevance_set where cascade_ip in (?, ?, ?)", Integer.class, IP1, IP2, IP3))
                .isZero();
    }

    @Test
    void fortressSettingsKeepAnEncodedPasswordAndLiveInRedisUntilTheRowIsDeleted() throws Exception {
        JSONObject fortress = new JSONObject();
        fortress.put("cascadeIp", "10.66.0.1");
        // The token is itself JSON text carried as a string field.
        fortress.put("cascadeToken", "{\"name\":\"bastion\",\"password\":\"Pa55word\"}");
        fortress.put("cascadeType", 2);
        assertThat(json("/relevance/saveFortressInfo", fortress.toJSONString()).getBooleanValue("result")).isTrue();
        JSONObject saved = json("/relevance/getByType", "{\"cascadeType\":\"2\"}").getJSONObject("data");
        JSONObject token = JSONObject.parseObject(saved.getString("cascadeToken"));
        assertThat(token.getString("name")).isEqualTo("bastion");
        String stored = token.getString("password");
        // The stored password must be non-blank and differ from the plain one sent.
        assertThat(stored).isNotBlank().isNotEqualTo("Pa55word");
        // The saved settings are also expected under fortress_key in Redis, holding the name and
        // the IP.
        assertThat(redisTemplate.opsForValue().get("fortress_key").toString()).contains("bastion", "10.66.0.1");

        // a blank password keeps the stored one; the row is updated, not added
        fortress.put("cascadeToken", "{\"name\":\"bastion2\",\"password\":\"\"}");
        assertThat(json("/relevance/saveFortressInfo", fortress.toJSONString()).getBooleanValue("result")).isTrue();
        JSONObject updated = json("/relevance/getByType", "{\"cascadeType\":\"2\"}").getJSONObject("data");
        assertThat(updated.getInteger("id")).isEqualTo(saved.getInteger("id"));
        assertThat(JSONObject.parseObject(updated.getString("cascadeToken")))
                .containsEntry("name", "bastion2").containsEntry("password", stored);
        assertThat(redisTemplate.opsForValue().get("fortress_key").toString()).contains("bastion2");

        // Deleting the type-2 row by id must also remove the Redis key, after which getByType
        // returns no data.
        assertThat(json("/relevance/delete", "{\"ids\":\"" + saved.getInteger("id") + "\"}").getBooleanValue("result")).isTrue();
        assertThat(redisTemplate.hasKey("fortress_key")).isFalse();
        assertThat(json("/relevance/getByType", "{\"cascadeType\":\"2\"}").get("data")).isNull();
    }
}
