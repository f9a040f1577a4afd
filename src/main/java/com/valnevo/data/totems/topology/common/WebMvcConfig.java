/*
 * Serves local files as static web resources by mapping the URL pattern in resourceHandler to the
 * location in resourceLocations.
 */
package com.valnevo.data.totems.topology.common;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * @Description: Spring Boot 运行时访问本地文件
 */
@Configuration
public class WebMvcConfig implements WebMvcConfigurer {

    @Value("${resourceHandler}")
    private String resourceHandler;

    @Value("${resourceLocations}")
    private String resourceLocations;

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        // Both values come from configuration with no default, so startup fails if either property
        // is missing.
        registry
                // 资源映射路径
                .addResourceHandler(resourceHandler)
                // 资源在本地的实际路径
                .addResourceLocations(resourceLocations);
    }
}
