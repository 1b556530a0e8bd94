package mirevel.service;

import java.io.File;
import java.io.FileFilter;

import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.FilterMapping;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;

import mirevel.annotations.AfterConfig;
import mirevel.annotations.Start;
import mirevel.annotations.Stop;
import mirevel.context.Context;
import mirevel.core.impl.ServiceContainer;
import mirevel.engine.context.Log;
import mirevel.event.TdEventCenter;
import mirevel.util.ResourceLocator;
import mirevel.web.JettyWebContainer;
import mirevel.web.ServiceDispatcherServlet;
import mirevel.web.TdServiceDispatcherFilter;

public class TdAppWebLoader
{

	/**
	 * One servlet instance is shared by the dispatcher contexts of every web directory this loader
	 * sets up.
	 */
	ServiceDispatcherServlet serviceDispatcherServlet=new ServiceDispatcherServlet();

	@AfterConfig
	public void loadWebApps(ServiceContainer serviceContainer ,ResourceLocator rl, JettyWebContainer server)
	{
		File file = rl.getFile("webapp");
		// With no "webapp" directory, no web applications are registered at all.
		if (!file.exists())
			return;// 设定web站点
		// Only directories pass the filter, so plain files under "webapp" are ignored.
		for (File dir : file.listFiles(new FileFilter()
		{

			@Override
			public boolean accept(File pathname)
			{
				return pathname.isDirectory();
			}
		}))
		{
			String dirPath = dir.getAbsolutePath();
			WebAppContext context = new WebAppContext();
			context.setDescriptor(dirPath + "/WEB-INF/web.xml");
			context.setResourceBase(dirPath);
			// The directory name becomes the context path, e.g. a directory "shop" is served at
			// "/shop".
			context.setContextPath("/"+dir.getName());
			context.setParentLoaderPriority(true);
			
			// This context uses the same path as the web application, so both answer under
			// "/shop".
			ServletContextHandler dispatcherContext = new ServletContextHandler();
			dispatcherContext.setContextPath("/"+dir.getName());
			FilterHolder filter = new FilterHolder(new TdServiceDispatcherFilter(serviceContainer));
			// The filter receives the owning container's name through its "APPNAME" init
			// parameter.
			filter.setInitParameter("APPNAME",serviceContainer.getName());
			dispatcherContext.addFilter(filter, "*", FilterMapping.DEFAULT);
			dispatcherContext.addServlet(new ServletHolder(serviceDispatcherServlet),"/service/*");
			Context.getInstance(TdEventCenter.class).configEvent(new TdAppWeb(server,context,dispatcherContext));
			Log.info("设置WEB应用目录[%s],WEB应用名:[%s],所属TDS应用:[%s]",dirPath,dir.getName(),serviceContainer.getName());
		}
	}

	private static class TdAppWeb
	{
		private final WebAppContext context;
		private final ServletContextHandler dispatcherContext;
		private final JettyWebContainer server;

		public TdAppWeb(JettyWebContainer server,WebAppContext context,
				ServletContextHandler dispatcherContext)
		{
			this.server=server;
			this.context = context;
			this.dispatcherContext = dispatcherContext;
		}
		@Start
		public void start() throws Exception{
			// The handlers join the server's handler collection before they are started, with the
			// dispatcher context added first.
			server.addHandler(dispatcherContext);
			server.addHandler(context);
			this.context.start();
			this.dispatcherContext.start();
			
		}
		@Stop
		public void stop() throws Exception{
			// Handlers are taken out of the collection before being stopped, the reverse of
			// start().
			server.removeHandler(context);
			server.removeHandler(dispatcherContext);
			this.context.stop();
			this.dispatcherContext.stop();
		}
		
	}
}
