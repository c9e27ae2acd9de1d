/*
 * Keeps the Spring ApplicationContext in a static field once Spring calls setApplicationContext,
 * so code that is not a bean can look up beans through static methods. Each getRootBean variant
 * asks the parent context when one exists and otherwise falls back to the context itself. Every
 * static method reads that shared field. Until Spring has injected the context it is null, so any
 * lookup made earlier throws NullPointerException.
 */
package org.cyrovik.miss.core.context;

import java.util.Map;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ApplicationContextSupport implements ApplicationContextAware {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext context) {
		// Static assignment: a later call replaces the context for every caller in the class
		// loader.
		ApplicationContextSupport.context = context;
	}

	public static boolean containsBean(String beanName) {
		return context.containsBean(beanName);
	}

	public static Object getBean(String beanName) {
		return context.getBean(beanName);
	}

	public static Object getRootBean(String beanName) {

		// Only one level up is checked, so a grandparent context is never consulted directly.
		ApplicationContext parent = context.getParent();
		if (parent == null) {
			return context.getBean(beanName);
		} else {
			return parent.getBean(beanName);
		}
	}

	public static <T> T getBean(Class<T> clazz) {
		return context.getBean(clazz);
	}

	public static <T> T getRootBean(Class<T> clazz) {

		ApplicationContext parent = context.getParent();
		if (parent == null) {
			return context.getBean(clazz);
		} else {
			return parent.getBean(clazz);
		}
	}

	public static <T> T getBean(String beanName, Class<T> clazz) {
		return context.getBean(beanName, clazz);
	}

	public static <T> T getRootBean(String beanName, Class<T> clazz) {

		ApplicationContext parent = context.getParent();
		if (parent == null) {
			return context.getBean(beanName, clazz);
		} else {
			return parent.getBean(beanName, clazz);
		}
	}

	public static <T> Map<String, T> getBeansOfType(Class<T> clazz) {
		return context.getBeansOfType(clazz);
	}

	public static <T> Map<String, T> getRootBeansOfType(Class<T> clazz) {
		ApplicationContext parent = context.getParent();
		if (parent == null) {
			return context.getBeansOfType(clazz);
		} else {
			return parent.getBeansOfType(clazz);
		}
	}

	public static <T> Object getBean(String beanName, Object[] args) {
		return context.getBean(beanName, args);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getBean(Class<T> clazz, Object[] args) {

		// Looks in this context first and goes to the parent only when no bean name matches. If
		// neither context has one, NoSuchBeanDefinitionException is thrown. When several beans
		// share the type, the first name returned wins and the args go to that bean's creation.
		String[] beanIds = context.getBeanNamesForType(clazz);
		if (beanIds == null || beanIds.length == 0) {
			if (context.getParent() == null || context.getParent().getBeanNamesForType(clazz).length == 0)
				throw new NoSuchBeanDefinitionException(clazz);
			beanIds = context.getParent().getBeanNamesForType(clazz);
			return (T) context.getParent().getBean(beanIds[0], args);
		} else {
			return (T) context.getBean(beanIds[0], args);
		}
	}
}
