/*
 * Builds each named class with its no-argument constructor and fills its @Inject fields from a
 * pool. The pool holds the container, a ResourceLocator on the directory, a standard-output logger
 * and the services. Each service is then registered with the shared TdEventCenter. main then
 * starts every registered service and, from a shutdown hook, stops them in reverse.
 */
package mirevel.core.impl;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import javax.inject.Inject;

import mirevel.annotations.AfterConfig;
import mirevel.app.IApp;
import mirevel.context.Context;
import mirevel.engine.context.Log;
import mirevel.event.TdEventCenter;
import mirevel.log.ILog;
import mirevel.util.ResourceLocator;

public class ServiceContainer implements IApp
{
	private final File dir;
	private final List<Object> services=new ArrayList<>();

	public ServiceContainer(File dir,String... classNames) throws Exception
	{
		this.dir=dir;
		for (String name : classNames)
			services.add(Class.forName(name).newInstance());
		List<Object> held=new ArrayList<>(Arrays.asList(this,new ResourceLocator(dir),(ILog)Log::info));
		held.addAll(services);
		// Picks the first pool member assignable to the requested type, so the container comes
		// before any service that also implements IApp; no match yields null.
		Function<Class<?>,Object> get=type->held.stream().filter(type::isInstance).findFirst().orElse(null);
		TdEventCenter events=Context.getInstance(TdEventCenter.class);
		for (Object service : services)
		{
			for (Field f : service.getClass().getDeclaredFields())
				if (f.isAnnotationPresent(Inject.class))
				{
					f.setAccessible(true);
					f.set(service,get.apply(f.getType()));
				}
			events.configEvent(service);
		}
		// Last, so what @AfterConfig records starts after the services.
		for (Object service : services)
			TdEventCenter.call(service,AfterConfig.class,get);
	}

	public String getName()
	{
		return dir.getName();
	}

	/**
	 * Compares simple class names, so services sharing one resolve to the first listed.
	 */
	public Object getService(String name)
	{
		return services.stream().filter(s->s.getClass().getSimpleName().equals(name)).findFirst().orElse(null);
	}

	public static void main(String[] args) throws Exception
	{
		new ServiceContainer(new File(args[0]),Arrays.copyOfRange(args,1,args.length));
		TdEventCenter events=Context.getInstance(TdEventCenter.class);
		events.start();
		Runtime.getRuntime().addShutdownHook(new Thread(events::stop));
	}
}
