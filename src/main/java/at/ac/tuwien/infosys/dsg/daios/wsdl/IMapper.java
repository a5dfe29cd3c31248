package at.ac.tuwien.infosys.dsg.daios.wsdl;

/**
 * Base mapper class used to convert (marshall) between
 * strings and java objects such as integers, longs, etc.
 */
public interface IMapper<T>
{
	// function to define the default return object
	public T getDefault();

	/**
	 * Default used for array-typed values of T.
	 */
	public T[] getArrayDefault();

	// function to convert a string to a Java object of the class specified
	public T convertToJava(String stringVal);

	// function to convert a java object to a string
	public String convertToString(T value);
}
