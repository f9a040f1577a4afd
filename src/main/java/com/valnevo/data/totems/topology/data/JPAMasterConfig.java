/*
 * Sets up the primary JPA stack for the topology packages: an entity manager factory built over
 * the injected DataSource and a JPA transaction manager wired to that factory. Spring Data
 * repositories found under DOMAIN_PATH are bound to both beans by name. Marking both beans
 * @Primary makes them the defaults wherever an entity manager factory or transaction manager is
 * injected without a qualifier.
 */
package com.valnevo.data.totems.topology.data;

import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement // 启用注解事务管理，等同于xml配置方式的 <tx:annotation-driven />
@EnableJpaRepositories(basePackages = {JPAMasterConfig.DOMAIN_PATH}, entityManagerFactoryRef = "masterEntityManagerFactory", transactionManagerRef = "masterTransactionManager")
public class JPAMasterConfig {
    public static final String DAO_PATH = "com.valnevo.data.totems.topology.*";
    // The wildcard package pattern serves as the base package for repository scanning and as the
    // package for entity scanning.
    public static final String DOMAIN_PATH = "com.valnevo.data.totems.topology.*";

    @Autowired
    DataSource dataSource;

    // 创建 LocalContainerEntityManagerFactoryBean
    // EntityManagerFactory，用于管理容器中的entityManager。相当于xml中<bean
    // id="entityManagerFactory">

    @Primary
    @Bean
    public LocalContainerEntityManagerFactoryBean masterEntityManagerFactory(EntityManagerFactoryBuilder builder) {

        // Spring boot 的Factory Bean builder创建LocalContainerEntityManagerFactoryBean
        LocalContainerEntityManagerFactoryBean em = builder.dataSource(dataSource)
                .packages(DOMAIN_PATH).build();

        // These properties are set on the factory after the builder's build call;
        // hibernate.show_sql set to true prints each SQL statement Hibernate executes.
        Properties properties = new Properties();

        //支持驼峰法命名规则，即驼峰命名转成下划线_
        properties.setProperty("hibernate.physical_naming_strategy", "org.springframework.boot.orm.jpa.hibernate.SpringPhysicalNamingStrategy");

        properties.setProperty("hibernate.show_sql", "true");

        em.setJpaProperties(properties);

        return em;
    }

    // 创建 jpaTransactionManager PlatformTransactionManager类型
    // 用于在业务代码 进行事务的控制
    @Primary
    @Bean
    public PlatformTransactionManager masterTransactionManager(EntityManagerFactoryBuilder builder) {

        // Inside a @Configuration class this call goes through the Spring proxy, so it returns the
        // same singleton factory bean rather than building a second factory.
        return new JpaTransactionManager(masterEntityManagerFactory(builder).getObject());
    }
}
