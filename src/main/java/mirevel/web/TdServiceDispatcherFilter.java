/*
 * Puts the given IApp on each request as the "app" attribute before passing it on, where
 * ServiceDispatcherServlet looks for the service owner.
 */
package mirevel.web;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import mirevel.app.IApp;

public class TdServiceDispatcherFilter implements Filter
{
	private final IApp app;

	public TdServiceDispatcherFilter(IApp app)
	{
		this.app=app;
	}

	/**
	 * No setup or teardown; the app arrives through the constructor.
	 */
	public void init(FilterConfig config)
	{
	}

	public void doFilter(ServletRequest request,ServletResponse response,FilterChain chain) throws IOException,ServletException
	{
		request.setAttribute("app",app);
		chain.doFilter(request,response);
	}

	public void destroy()
	{
	}
}
