/*
 * Answers GET requests by calling a public method of a service. The service comes from the IApp
 * that TdServiceDispatcherFilter stores as the "app" attribute. Every arg parameter is passed as a
 * String, and the result is printed.
 */
package mirevel.web;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import mirevel.app.IApp;

// /SERVICE/METHOD?arg=...: calls METHOD of the app's SERVICE.
public class ServiceDispatcherServlet extends HttpServlet
{
	protected void doGet(HttpServletRequest request,HttpServletResponse response) throws IOException,ServletException
	{
		// A path info of /Greeter/greet splits into "", "Greeter", "greet", hence the length-3
		// check; a null path info becomes "null", a single element.
		String[] path=String.valueOf(request.getPathInfo()).split("/");
		Object service=path.length==3?((IApp)request.getAttribute("app")).getService(path[1]):null;
		String[] args=request.getParameterValues("arg");
		if (args==null)
			args=new String[0];
		Class<?>[] types=new Class<?>[args.length];
		Arrays.fill(types,String.class);
		try
		{
			if (service==null)
				throw new NoSuchMethodException();
			response.getWriter().print(service.getClass().getMethod(path[2],types).invoke(service,(Object[])args));
		}
		catch (NoSuchMethodException e)
		{
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
		catch (ReflectiveOperationException e)
		{
			throw new ServletException(e);
		}
	}
}
