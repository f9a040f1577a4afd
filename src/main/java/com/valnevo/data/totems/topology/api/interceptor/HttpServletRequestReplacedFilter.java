/*
 * Servlet filter that wraps each HTTP request in a MyHttpServletRequestWrapper before the chain
 * continues, so later filters and handlers receive the wrapper; requests that are not
 * HttpServletRequest pass through unchanged.
 */
package com.valnevo.data.totems.topology.api.interceptor;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class HttpServletRequestReplacedFilter implements Filter {
    public void init(FilterConfig filterConfig) throws ServletException {

    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException, ServletException {
        MyHttpServletRequestWrapper myHttpServletRequestWrapper = null;
        // The wrapper is built only for HTTP requests; otherwise the variable stays null and the
        // original request is passed on below.
        if (request instanceof HttpServletRequest) {
            myHttpServletRequestWrapper = new MyHttpServletRequestWrapper((HttpServletRequest) request);
        }
        if (myHttpServletRequestWrapper == null) {
            filterChain.doFilter(request, response);
        } else {
            filterChain.doFilter(myHttpServletRequestWrapper, response);
        }
    }

    public void destroy() {

    }
}
