/*
 * Runs one embedded Jetty server on the port given by the "tds.port" system property. The server
 * uses a ContextHandlerCollection as its handler, and that collection first holds a "/mng" web
 * application. addHandler and removeHandler change that same collection, which lets other
 * components plug contexts in and out.
 */
package mirevel.web;

import javax.inject.Inject;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.WebAppContext;

import mirevel.annotations.Start;
import mirevel.annotations.Stop;
import mirevel.log.ILog;
import mirevel.util.ResourceLocator;

public class JettyWebContainer
{
	private Server		server;
	@Inject
	ILog						logger;
	@Inject
	ResourceLocator	rs;
	/**
	 * The collection exists from construction, so handlers can be added to it before start()
	 * creates the server.
	 */
	private ContextHandlerCollection	handlers=new ContextHandlerCollection();
	
	@Start
	public void start()
	{
		// A missing or non-numeric "tds.port" makes parseInt throw before any server is created.
		int port=Integer.parseInt(System.getProperty("tds.port"));
		logger.info("port:"+port);
		server=new Server(port);
		
		handlers.addHandler(newMngContext(rs));
		
		server.setHandler(handlers);
		// Any Throwable from server.start() is logged, the server stopped and start() fails.
		try
		{
			server.start();
			logger.info("server start no problems");
		}
		catch (Throwable e)
		{
			logger.error(e,"server start failud");
			// The server is stopped before the failure is rethrown as IllegalStateException.
			stop();
			throw new IllegalStateException(e);
		}
		logger.info("server start ok");
	}

	private Handler newMngContext(ResourceLocator locator)
	{
		WebAppContext context=new WebAppContext();
		// The management app sets no descriptor and serves the "mng" resource directory at "/mng".
		context.setResourceBase(locator.getFile("mng").getPath());
		context.setContextPath("/mng");
		context.setParentLoaderPriority(true);
		return context;
	}

	@Stop
	public void stop() 
	{
		logger.info("调用TdMngApp stop()");
		try
		{
			this.server.stop();
		}
		catch (Exception e)
		{
			logger.error(e,"未成功关闭server");
		}
	}
	
	public void addHandler(Handler handler){
		logger.info("JettyWebServer add handler %s",handler);
		handlers.addHandler(handler);
	}
	public void removeHandler(Handler handler){
		logger.info("JettyWebServer remove handler %s",handler);
		handlers.removeHandler(handler);
	}
}
