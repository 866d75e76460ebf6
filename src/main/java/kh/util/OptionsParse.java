package kh.util;

import java.util.Properties;

/***************************************************************************
 * This class parses a set of command line arguments into a dictionary
 * of option values.  For example, if the user
 * typed
 * prog -debug a 2.3 b
 *
 * the result would be a dictionary with the following items:
 * debug : true
 *
 * The complete set of command line arguments which did not represent options
 * are returned by the parse () method.
 */
public class OptionsParse {
	private class OptionInfo {
		public OptionInfo (String prop) {
			this.propName = prop;
			}

		public int type;
		public String propName;
		}

	// Add an option that wants no arguments
	public void addBooleanOption (String optionWord,String propertyName) {
		// Registering the same option word twice fails the assertion.
		Assert.check (options.put (optionWord, new OptionInfo(propertyName)) == null);
		}

	// Step through the command line arguments, matching each one that starts
	// with '-' to an option.  Store what you find into the property list...
	public String[] parse(String[] args) throws BadOptionException {
		// The array of non-option arguments
		java.util.Vector newline = new java.util.Vector();

		for(int i=0;i<args.length;i++) {
			String arg = args[i];
			// An empty argument, or one not starting with '-', is kept as a plain argument in its
			// original order.
			if(arg.length() == 0 || arg.charAt(0) != '-')
				newline.addElement(arg);
			else {
				// For example, "-debug" looks up "debug", and a lone "-" looks up the empty word.
				String option = arg.substring(1);		// Get everything past the '-'
				OptionInfo info = (OptionInfo)options.get(option);

				if(info == null)
					throw new BadOptionException(arg);

				// Every option is boolean, so only its presence is recorded as "true".
				properties.put(info.propName,"true");
				}
			}

		String[] result = new String[newline.size()];
		newline.copyInto(result);

		return result;
		}

	public Properties getProperties() {
		return properties;
		}

	public OptionsParse() {
		properties = new Properties();
		}

	/**
	 * Parsed options are written into the given table and replace entries with the same property
	 * name.
	 */
	public OptionsParse(Properties props) {
		properties = props;
		}

	private java.util.Hashtable options = new java.util.Hashtable();
	private Properties properties;
	}
