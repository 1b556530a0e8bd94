/*
 * Logging contract; error folds message and throwable into one info call.
 */
package mirevel.log;

public interface ILog
{
	void info(String format,Object... args);

	default void error(Throwable e,String format,Object... args)
	{
		info("%s: %s",String.format(format,args),e);
	}
}
