/*
 * Gives Jersey's ServiceFinder an iterator provider that forwards both lookups, for instances and
 * for classes, unchanged to a default provider that each instance creates for itself.
 */
package it.agm.fanta.asynctask.jersey.patch;

import com.sun.jersey.spi.service.ServiceFinder;

import java.util.Iterator;

/**
 * Service iterator provider that Jersey's ServiceFinder uses to find its own providers (message
 * body readers and writers, client handlers). The search over the class loader's service files is
 * handed to Jersey's default provider.
 */
public class AndroidServiceIteratorProvider<T> extends ServiceFinder.ServiceIteratorProvider<T> {

	/**
	 * Every argument, ignoreOnClassNotFound included, passes straight through, so what is found,
	 * skipped or thrown is exactly what the default provider does.
	 */
	private final ServiceFinder.ServiceIteratorProvider<T> defaultProvider = new ServiceFinder.DefaultServiceIteratorProvider<T>();

	@Override
	public Iterator<T> createIterator(Class<T> service, String serviceName, ClassLoader loader, boolean ignoreOnClassNotFound) {
		return defaultProvider.createIterator(service, serviceName, loader, ignoreOnClassNotFound);
	}

	@Override
	public Iterator<Class<T>> createClassIterator(Class<T> service, String serviceName, ClassLoader loader, boolean ignoreOnClassNotFound) {
		return defaultProvider.createClassIterator(service, serviceName, loader, ignoreOnClassNotFound);
	}
}
