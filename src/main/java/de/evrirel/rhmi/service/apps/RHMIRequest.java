/*
 * Plain holder pairing a suspended Jetty request and its servlet response with the target and
 * parameters for the remote app.
 */
package de.evrirel.rhmi.service.apps;

import android.os.Bundle;

import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;

public class RHMIRequest {
	public Request asyncRequest;
	public String target;
	public Bundle params;
	public HttpServletResponse servletResponse;
}
