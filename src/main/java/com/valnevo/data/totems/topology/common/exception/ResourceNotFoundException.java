/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.valnevo.data.totems.topology.common.exception;

public class ResourceNotFoundException extends RuntimeException {
	public ResourceNotFoundException(String msg) {
		super(msg);
	}
}
