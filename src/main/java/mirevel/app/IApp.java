/*
 * Lets request-handling code find a running service by name.
 */
package mirevel.app;

public interface IApp
{
	Object getService(String name);
}
