// Stand-in for the outside single sign-on server the product used: a plain Spring Security setup.
// HTTP Basic with in-memory users taken from the setting signin.users ("name:password,name2:password2"),
// CSRF off, every endpoint needs a signed-in user except the stand-ins' own paths (/whale/** for the
// Whale server stand-in, /api/init.html/** for the probe stand-in). Controllers get a real Authentication.
// A cascade peer (another instance of this program) calls with ?access_token=<token> instead: tokens the
// sign-on server would have issued come from the setting signin.tokens ("token:name,token2:name2").
package com.valnevo.totems.signin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;
import org.springframework.web.filter.OncePerRequestFilter;

@Configuration
@EnableWebSecurity
public class SignInSecurityConfig {

    @Bean
    public UserDetailsService signInUserDetailsService(@Value("${signin.users}") String users) {
        List<UserDetails> details = new ArrayList<>();
        for (String entry : users.split(",")) {
            String item = entry.trim();
            if (item.isEmpty()) {
                continue;
            }
            int colon = item.indexOf(':');
            if (colon <= 0) {
                throw new IllegalArgumentException("signin.users: expected name:password, got '" + item + "'");
            }
            details.add(User.withUsername(item.substring(0, colon).trim())
                    .password("{noop}" + item.substring(colon + 1))
                    .roles("USER")
                    .build());
        }
        return new InMemoryUserDetailsManager(details);
    }

    @Bean
    public SecurityFilterChain signInFilterChain(HttpSecurity http, @Value("${signin.tokens}") String tokens) throws Exception {
        Map<String, String> users = new HashMap<>();
        for (String entry : tokens.split(",")) {
            int colon = entry.indexOf(':');
            if (colon > 0) {
                users.put(entry.substring(0, colon).trim(), entry.substring(colon + 1).trim());
            }
        }
        http.addFilterBefore(new OncePerRequestFilter() {
            @Override
            protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
                    throws ServletException, IOException {
                String token = request.getParameter("access_token");
                if (token != null && users.containsKey(token)) {
                    SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
                            users.get(token), null, AuthorityUtils.createAuthorityList("ROLE_USER")));
                }
                chain.doFilter(request, response);
            }
        }, BasicAuthenticationFilter.class);
        http.csrf().disable()
                .authorizeRequests()
                .antMatchers("/whale/**", "/api/init.html/**").permitAll()
                .anyRequest().authenticated()
                .and()
                .httpBasic();
        return http.build();
    }
}
