package com.valnevo.data.totems.topology;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * One program context for every test, against the real MariaDB, Redis and the broker the program
 * starts; the server listens on its port, since the code calls the Whale and probe stand-ins over HTTP.
 * Test classes add no other context settings, so they all share this one context.
 */
@SpringBootTest(classes = AppTopology.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
public abstract class TopologyTestBase {

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    protected static RequestPostProcessor superadmin() {
        return httpBasic("superadmin", "Admin@123");
    }
}
