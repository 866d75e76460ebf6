package kh.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

/** Substitutes tokens from a Hashtable.
* When a token prefixed by $$ is encountered in an input stream, it is
* replaced by the corresponding entry in the Hashtable.
*
* @see java.util.Hashtable
*/
public class StreamReplacement extends java.util.Hashtable {
	private static final char prefix1 = '$';
	private static final char prefix2 = '$';

	/** Register a token for replacement.
	* token - See StreamReplacement description
	* value - The value to put in its place.
	*/
	public void addToken(String token, Object value) {
		// Tokens are stored in lower case, so lookups ignore case.
		put(token.toLowerCase(),value);
		}

	/** Read characters from a url, substitute, and write to an OutputStream
	* inurl - The url to read from
	* outstream - the output stream to write to
	* returns number of substitutions made
	*/
	public int apply(java.net.URL inurl, java.io.OutputStream outstream) throws java.io.IOException {
		// This stream is opened here, so it is closed here too.
		InputStream instream = inurl.openStream();
		try {
			return apply(instream,outstream);
			}
		finally {
			instream.close();
			}
		}

	public void setDefault(Object value) {
		defaultValue = value;
		}

	/** Read characters from an inputstream, substitute, and write to an OutputStream
	* instream - The inputstream to read from
	* outstream - The output stream to write to
	* returns number of substitutions made
	*/
	public int apply(InputStream instream, OutputStream outstream) throws java.io.IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(instream));
		PrintWriter out = new PrintWriter(outstream);
		int numReplaced = 0;

		try {
			while(true) {
				int c1 = in.read();
				
				if(c1 == -1)
					break;

				// Outside a $$ marker, each character is copied unchanged.
				if(c1 != prefix1)
					out.print((char)c1);
				else {
					int c2 = in.read();

					if(c2 == prefix2) {
						// Isolate name of macro identifier
						StringBuffer key = new StringBuffer();
						int c;

						// The key is letters, digits and underscores; "$$Name!" reads the key
						// "Name" and stops at '!'.
						while((c = in.read()) >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c<= '9' || c == '_')
							key.append((char)c);

						// Look up key in table, and insert value
						out.print(getReplacement(key.toString()));
						numReplaced++;

						// The character that ended the key is written after the value; at end of
						// input, copying stops.
						if(c != -1) { // Put back last character, which didn't fit the key
							out.print((char)c);
							}
						else
							break;
						}
					else { // Not a replacement after all
						// A single '$' followed by any other character passes through as both
						// characters.
						out.print((char)c1);
	
						if(c2 == -1)
							break;
						else
							out.print((char) c2);
						}
					}
				}
			}
		catch(java.io.EOFException e) {
			;
			}

        // The stream is flushed but not closed, so the caller still owns it.
        out.flush();
		return numReplaced;
		}

	private String getReplacement(String key) {
		Object obj = get(key.toLowerCase());
		
		// Unknown tokens get the default text, "Undefined" unless setDefault changed it.
		if(obj == null)
			obj = defaultValue.toString();
		
		return obj.toString();
		}

	
	private Object defaultValue = "Undefined";
	}
