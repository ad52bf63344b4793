/*
 * Builds DSSClient instances from a Properties set. The static newInstance methods wrap the
 * properties, given directly or taken from a Config, in a factory. newClient then loads the
 * configured client class by name, creates it with its no-argument constructor and passes it those
 * same properties.
 */
package cn.com.talvevo.assp.client;

import cn.com.talvevo.assp.css.client.Config;

import java.util.Properties;

public class DSSClientFactory {
	private Properties properties;
	
	protected DSSClientFactory(){
		
	}
	
	protected DSSClientFactory(Properties props){
		properties = props;
	}
	
	/**
	 * Create new instance 
	 * 
	 * @param props
	 * @return the factory
	 */
	public static DSSClientFactory  newInstance(Properties props) {
		DSSClientFactory factory = new DSSClientFactory(props);

		return factory;
	}
	
	public static DSSClientFactory  newInstance(Config config) {
		Properties props =config.getConfigFileProp();
		DSSClientFactory factory = new DSSClientFactory(props);
		return factory;
	}
	
	public DSSClient newClient() throws  ClassNotFoundException,
			InstantiationException, IllegalAccessException {
		
		// With no dss.client.class property, the HttpURLConnection-based client is used; any named
		// class needs an accessible no-argument constructor.
		String clientClassName = properties.getProperty("dss.client.class",DSSClientHttpUrlConnectionImpl.class.getName());
		Class clazz = Class.forName(clientClassName);
		DSSClient client = (DSSClient)clazz.newInstance();
		client.setProperties(properties);
		return client;
	}
}
