/*
 * Boots a ServiceContainer through main on port 18080, with a temporary directory holding pages
 * under mng and webapp/shop. It checks over HTTP that pages, a service call and an unknown method
 * behave as expected, and that stopping the shared TdEventCenter closes the port. A second test
 * expects start to fail when tds.port is unset.
 */
package mirevel.core.impl;

import static org.junit.Assert.assertEquals;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mirevel.context.Context;
import mirevel.event.TdEventCenter;
import mirevel.service.TdAppWebLoader;
import mirevel.web.JettyWebContainer;

public class ServiceContainerTest
{
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();

	public static class Greeter
	{
		public String greet(String who)
		{
			return "hi "+who;
		}
	}

	@Test
	public void servesWebAppsAndServicesUntilStopped() throws Exception
	{
		Files.write(folder.newFolder("mng").toPath().resolve("index.html"),"mng".getBytes());
		Files.write(folder.newFolder("webapp","shop").toPath().resolve("index.html"),"shop".getBytes());
		System.setProperty("tds.port","18080");
		ServiceContainer.main(new String[] {folder.getRoot().getPath(),JettyWebContainer.class.getName(),TdAppWebLoader.class.getName(),Greeter.class.getName()});
		assertEquals("mng",get("/mng/index.html"));
		assertEquals("shop",get("/shop/index.html"));
		assertEquals("hi bob",get("/shop/service/Greeter/greet?arg=bob"));
		assertEquals("404",get("/shop/service/Greeter/nope"));
		Context.getInstance(TdEventCenter.class).stop();
		assertEquals("closed",get("/mng/index.html"));
	}

	/**
	 * Maps FileNotFoundException, which HttpURLConnection raises for a 404, to "404" and a refused
	 * connection to "closed"; only the body's first line is read.
	 */
	private String get(String path) throws Exception
	{
		try (Scanner in=new Scanner(new URL("http://localhost:18080"+path).openStream()))
		{
			return in.nextLine();
		}
		catch (FileNotFoundException e)
		{
			return "404";
		}
		catch (ConnectException e)
		{
			return "closed";
		}
	}

	/**
	 * Integer.parseInt of the missing property's null throws NumberFormatException before any
	 * server exists.
	 */
	@Test(expected=NumberFormatException.class)
	public void startNeedsPort()
	{
		System.clearProperty("tds.port");
		new JettyWebContainer().start();
	}
}
