/*
 * Builds the only Swagger 2 Docket, which documents the REST handlers under the topology package
 * and is switched on or off by a property.
 */
package com.valnevo.data.totems.topology;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.context.request.async.DeferredResult;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.service.Contact;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Configuration
@EnableSwagger2
public class SwaggerConfig {
    /**
     * Read from swagger.enable; no default is given, so startup fails when the property is
     * missing, and false leaves the Docket disabled.
     */
    @Value("${swagger.enable}")
    protected boolean enableSwagger;

    @Bean
    public Docket createRestApi() {
    	//泛型包装类，文档中以其类型参数代替
        Class<?>[] ignoredParameterTypes = new Class<?>[] { DeferredResult.class };
        // genericModelSubstitutes documents a handler that returns DeferredResult<Foo> as
        // returning Foo; only handlers in the topology package are selected, every path is
        // accepted, and the default response messages are kept.
        return new Docket(DocumentationType.SWAGGER_2).enable(enableSwagger).genericModelSubstitutes(ignoredParameterTypes).
                useDefaultResponseMessages(true).forCodeGeneration(true)
                .select()
                .apis(RequestHandlerSelectors.basePackage("com.valnevo.data.totems.topology"))
                .paths(PathSelectors.any())
                .build().apiInfo(new ApiInfoBuilder().title("topology")
                        .description("topology-RestAPI")
                        //服务条款网址
                        .termsOfServiceUrl("http://www.vendor.example/index.php/pro_info/28")
                        .version("1.0")
                        .license("Apache 2.0")
                        .licenseUrl("http://www.apache.org/licenses/LICENSE-2.0")
                        .contact(new Contact("Example Team", "http://www.vendor.example", "contact@vendor.example"))
                        .build());
    }

}
