package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Helper for reading MIDlet descriptor and system properties.
 *
 */
public final class AppProperties {
	
	/**
	 * Retrieve a property by name.
	 * System properties take precedence over MIDlet descriptor attributes.
	 * @param midlet MIDlet instance
	 * @param name   Property name
	 * @return Property value or null if unset
	 */ 
	public static String getProperty( MIDlet midlet, String name ) {
		String rc = null;
		try { rc = System.getProperty( name ); } catch ( Exception ex ) {}
		if ( rc == null ) {
			rc = midlet.getAppProperty( name );
		}
		return rc;
	}
	
	/**
	 * Retrieve a property with default fallback.
	 * @param midlet     MIDlet instance
	 * @param name       Property name
	 * @param defaultVal Value returned if property is missing
	 * @return Property or default
	 */
	public static String getPropertyOr( MIDlet midlet, String name, String defaultVal ) {
		String rc = null;
		try { rc = System.getProperty( name ); } catch ( Exception ex ) {}
		if ( rc == null ) {
			rc = midlet.getAppProperty( name );
			if(rc == null) {
				return defaultVal;
			}
		}
		return rc;
	}
		
	/**
	 * Parse an integer property with fallback.
	 * @param midlet   MIDlet instance
	 * @param name     Property name
	 * @param fallback Default value
	 * @return Parsed integer or fallback
	 */
	public static int getIntProperty( MIDlet midlet, String name, int fallback ) {
		int rc = fallback;
		try { rc = Integer.parseInt( getProperty( midlet, name ) ); } catch ( Exception ex ) {}
		return rc;
	}
	
	/**
	 * Interpret a property as boolean where nonzero is true.
	 * @param midlet   MIDlet instance
	 * @param name     Property name
	 * @param fallback Default value
	 * @return Boolean result or fallback
	 */
	public static boolean getBooleanProperty( MIDlet midlet, String name, boolean fallback ) {
		boolean rc = fallback;
		try { rc = ( 0 != Integer.parseInt( getProperty( midlet, name ) ) ); } catch ( Exception ex ) {}
		return rc;
	}
	
}
