/*
 * Keeps configured services in registration order and drives their annotated lifecycle methods:
 * start calls @Start methods first to last, stop calls @Stop methods last to first. call finds
 * each method declared by the target's own class that carries the annotation. It invokes that
 * method with one argument per parameter, taken from the supplied lookup.
 */
package mirevel.event;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import mirevel.annotations.Start;
import mirevel.annotations.Stop;

public class TdEventCenter
{
	private final List<Object> events=new ArrayList<>();

	public void configEvent(Object event)
	{
		events.add(event);
	}

	public void start()
	{
		for (Object event : events)
			call(event,Start.class,type->null);
	}

	public void stop()
	{
		for (int i=events.size()-1;i>=0;i--)
			call(events.get(i),Stop.class,type->null);
	}

	public static void call(Object target,Class<? extends Annotation> annotation,Function<Class<?>,Object> args)
	{
		for (Method m : target.getClass().getDeclaredMethods())
			if (m.isAnnotationPresent(annotation))
				try
				{
					m.setAccessible(true);
					m.invoke(target,Stream.of(m.getParameterTypes()).map(args).toArray());
				}
				catch (ReflectiveOperationException e)
				{
					throw new IllegalStateException(e);
				}
	}
}
