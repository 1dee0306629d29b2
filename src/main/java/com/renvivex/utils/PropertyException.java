package com.renvivex.utils;

/**
 * Thrown by RestUntils when Soap.properties cannot be read or the server answers with a status
 * other than "ok".
 */
public class PropertyException extends Exception {
	private static final long serialVersionUID = 1L;
}
