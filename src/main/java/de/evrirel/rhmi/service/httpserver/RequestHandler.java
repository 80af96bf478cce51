package de.evrirel.rhmi.service.httpserver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import de.evrirel.rhmi.service.apps.RHMIApplicationListing;
import de.evrirel.rhmi.service.apps.RHMIApplicationManager;
import de.evrirel.rhmi.service.apps.RHMIRequest;
import de.evrirel.sdk.utility.logger.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;

public class RequestHandler extends AbstractHandler {

    private static final String LOGO_TARGET_PREFIX = "/logo:";
    private Context mContext;
    private RHMIApplicationManager mApplicationManager;

    /**
     * Instantiates a new request handler.
     */
    public RequestHandler(Context pContext, RHMIApplicationManager pApplicationManager) {
        mApplicationManager = pApplicationManager;
        mContext = pContext;
    }


    @Override
    public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws IOException {
        L.v("Received request: " + target);
        /**
         * Distributes the requests according to their target URI.
         */

        if (target.equals("/applist.xml")) {
            handleApplistRequest(response);
        } else if (target.startsWith(LOGO_TARGET_PREFIX)) {
            handleApplicationLogoRequest(target, response);
        } else if (target.endsWith("/scxml")) {
            handleApplicationSCXMLRequest(target, response);
        } else {
            routeRequestToApplication(target, baseRequest, request, response);
        }


        baseRequest.setHandled(true);

    }

    /**
     * Forwards a request to the application named in the target URI,
     * or answers with 404 if no such application exists.
     */
    private void routeRequestToApplication(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws IOException {
        L.v(this.hashCode() + " Routing request to application: " + target);
        // Signalize that the async request has been started so the response can be send by the app
        baseRequest.startAsync();

        // Create request object from HTTP data
        RHMIRequest req = new RHMIRequest();
        req.asyncRequest = baseRequest;
        req.target = target;
        req.servletResponse = response;
        req.params = createParamBundle(request);
        // Extract application ID from Request URI
        String applicationId = getApplicationIdFromTarget(target);
        // Find the application that should handle the request
        RHMIApplicationListing app = mApplicationManager.getApplicationById(applicationId);
        // Forward the request to the application, if it exists
        if (app != null) {
            app.handleRequest(mContext, req);
        } else {
            L.w("Application with id %s not found", applicationId);
            response.setContentType("text/plain");
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            response.getWriter().write("Application not found");
            baseRequest.getAsyncContext().complete();
        }
    }

    /**
     * Handles a request for an application icon.
     */
    private void handleApplicationLogoRequest(String target, HttpServletResponse response) throws IOException {
        L.v("Logo of application requested: " + target);
        String applicationId = target.substring(LOGO_TARGET_PREFIX.length());
        RHMIApplicationListing app = mApplicationManager.getApplicationById(applicationId);

        // Render the application icon to a bitmap
        Drawable icon = app.icon;
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // We deliver PNG here
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        bitmap.recycle();
        L.v("Returning bitmap as PNG of size %dx%d [%,d bytes]", bitmap.getWidth(), bitmap.getHeight(), outputStream.size());
        response.setContentType("image/png");
        response.setStatus(HttpServletResponse.SC_OK);
        response.getOutputStream().write(outputStream.toByteArray());
    }

    /**
     * Handles a request for a SCXML file of an application.
     */
    private void handleApplicationSCXMLRequest(String target, HttpServletResponse response) throws IOException {
        L.v("SCXML of application requested: " + target);
        /*
         * Target has the form /<applicationID>/scxml
         */
        String applicationId = getApplicationIdFromTarget(target);
        RHMIApplicationListing app = mApplicationManager.getApplicationById(applicationId);

        if (app == null) {
            throw new RuntimeException("No matching application :'(");
        }
        if (app.manifest == null) {
            throw new RuntimeException("No manifest :'(");
        }
        if (app.manifest.getSCXML() == null) {
            throw new RuntimeException("No scxml:'(");
        }

        byte[] scxml = app.manifest.getSCXML().getBytes("UTF-8");

        L.d("Returning SCXML of size %d bytes", scxml.length);

        response.setContentType("text/xml");
        response.setStatus(HttpServletResponse.SC_OK);
        response.getOutputStream().write(scxml);
    }

    /**
     * Handles a request for the list of applications.
     */
    private void handleApplistRequest(HttpServletResponse response) throws IOException {
        L.v("Applist XML requested");
        String applist = mApplicationManager.getApplicationsAsXML();

        response.setContentType("text/xml");
        response.setStatus(HttpServletResponse.SC_OK);
        PrintWriter out = response.getWriter();
        out.write(applist);
    }

    /**
     * Creates a Bundle of the HTTP request parameters
     * that are to be passed through to the application.
     */
    private Bundle createParamBundle(HttpServletRequest request) {
        Map<String, String[]> parameterMap = request.getParameterMap();

        Bundle b = new Bundle();

        if (parameterMap != null) {
            for (String key : parameterMap.keySet()) {
                String[] values = parameterMap.get(key);

                if (values.length == 1) {
                    b.putString(key, values[0]);
                } else {
                    b.putCharSequenceArray(key, values);
                }
            }
        }
        return b;
    }

    /**
     * Extracts the application ID from a given target URI.
     *
     * @param target The target URI as given by jetty.
     * @return The application ID if found, else null
     */
    private String getApplicationIdFromTarget(String target) {
        // Transform target URI to short application ID
        Pattern p = Pattern.compile("/([^/]+)/.*");
        Matcher m = p.matcher(target);
        return m.matches() ? m.group(1) : null;
    }
}
