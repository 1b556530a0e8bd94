/*
 * Hands out one shared instance per class, built on first request through its no-argument
 * constructor. Synchronized so concurrent first calls build only one.
 */
package mirevel.context;

import java.util.HashMap;
import java.util.Map;

public class Context
{
	private static final Map<Class<?>,Object> instances=new HashMap<>();

	public static synchronized <T> T getInstance(Class<T> type)
	{
		Object instance=instances.get(type);
		if (instance==null)
			try
			{
				instances.put(type,instance=type.newInstance());
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
		return type.cast(instance);
	}
}
