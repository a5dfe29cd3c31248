/*
 * Immutable pair of invocation style and encoding style with value equality, so it can serve as a
 * hash key.
 */
package at.ac.tuwien.infosys.dsg.daios.wsdl;

/**
 * Simple class for storing WSDL invocation and encoding styles.
 */
public class WSDLEncoding
{
	// variables and getters
	private String invStyle = null;
	public String  getInvocationStyle() {return invStyle;}

	private String encStyle = null;
	public String  getEncodingStyle() {return encStyle;}

	public WSDLEncoding(String invStyle, String encStyle)
	{
		this.invStyle = invStyle;
		this.encStyle = encStyle;
	}

	public boolean equals(Object o)
	{
		if (o == null) return false;
		if (!(o instanceof WSDLEncoding)) return false;
		WSDLEncoding other = (WSDLEncoding)o;
		// Two instances are equal only when both strings match. The fields of this instance must
		// be non-null.
		if (invStyle.equals(other.getInvocationStyle()) &&
				encStyle.equals(other.getEncodingStyle()))
			return true;
		return false;
	}

	public int hashCode()
	{
		// Summing the two hashes stays consistent with equals.
		return (invStyle.hashCode() + encStyle.hashCode());
	}

	public String toString()
	{
		// Renders as, for example, "a/b".
		return invStyle + '/' + encStyle;
	}
}
