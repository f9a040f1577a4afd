/*
 * Catches three exception types thrown from any controller and answers each with HTTP 400 and a
 * Result body whose first argument is false. Validation failures pass a fixed text plus the joined
 * field messages. The other two pass a prefixed exception message and the exception's toString.
 */
package com.valnevo.data.totems.topology.common;

import com.valnevo.data.totems.topology.common.exception.ResourceNotFoundException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Controller层异常处理类
 */
@ControllerAdvice
public class ExceptionControllerAdvice {

    @ExceptionHandler(MethodArgumentNotValidException.class)
    public
    @ResponseBody
    Result methodArgumentNotValidExceptionHandler(MethodArgumentNotValidException ex, HttpServletRequest request,
                                                  HttpServletResponse response) {
        List<ObjectError> errors = ex.getBindingResult().getAllErrors();
        StringBuffer errorMsg = new StringBuffer();
        // Appends each default message followed by ";". Errors "a" and "b" give "a;b;", and no
        // errors give "".
        errors.stream().forEach(x -> errorMsg.append(x.getDefaultMessage()).append(";"));

        // The status is set on the response directly because the handler returns only a body.
        response.setStatus(400);
        return new Result(false, "参数错误", errorMsg.toString());
    }

    @ExceptionHandler(ResourceNotFoundException.class)
    public
    @ResponseBody
    Result resourceNotFoundExceptionHandler(ResourceNotFoundException ex, HttpServletRequest request,
                                        HttpServletResponse response) {

        response.setStatus(400);
        return new Result(false, "RESOURCE_NOT_FOUND:"+ex.getMessage(), ex.toString());
    }

    /**
     * NumberFormatException extends IllegalArgumentException, so it lands here too. So does the
     * parse failure from DateTimeUtil.getSpecified.
     */
    @ExceptionHandler(IllegalArgumentException.class)
    public
    @ResponseBody
    Result illegalArgumentExceptionHandler(IllegalArgumentException ex, HttpServletRequest request,
                                             HttpServletResponse response) {

        response.setStatus(400);
        return new Result(false, "input data error:"+ex.getMessage(), ex.toString());
    }

}
