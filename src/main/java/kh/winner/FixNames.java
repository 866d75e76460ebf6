/*
 * Reads lines from standard input and writes each distinct lowercased name once, as "name:
 * winner", to standard output. The constructor does all the work with a StreamTokenizer: every
 * word before an '@' on a line is a candidate, and isValidName drops repeats and one fixed name.
 */
package kh.winner;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StreamTokenizer;
import java.util.Hashtable;

import kh.util.Debug;

public class FixNames {
  public FixNames(BufferedReader in,PrintWriter out) throws java.io.IOException {
  	StreamTokenizer toke = new StreamTokenizer(in);
  	boolean nextWordIsName = true;

	// Clears the default syntax so only digits, letters, underscore, hyphen and dot form words;
	// any other character comes back as a token of its own.
	toke.resetSyntax();

	toke.wordChars('0','9');
	toke.wordChars('a','z');
	toke.wordChars('A','Z');
	toke.wordChars('_','_');
	toke.wordChars('-','-');
	toke.wordChars('.','.');
	toke.whitespaceChars(' ',' ');
	toke.whitespaceChars('\t','\t');
	toke.eolIsSignificant(true);

        // Big state machine for reading table rows
        while(true) {
		int state = toke.nextToken();

		if(state == StreamTokenizer.TT_EOF)
			break;

		switch(state) {
		case StreamTokenizer.TT_EOL:
			nextWordIsName = true;
			break;

		case StreamTokenizer.TT_WORD:
			String name = toke.sval.toLowerCase();

			// Short-circuit keeps words after '@' out of doneNames, so such a word can still be
			// printed from a later line.
			if(nextWordIsName && isValidName(name)) 
				out.println(name + ": " + winnerName);
			break;

		case '@':
			// Rest of the line holds no names
			nextWordIsName = false;
			break;

		default:
			Debug.debugln("Unexpected state: " + state + "'" + (char)state + "'");
			break;
			}
		}
	
	out.flush();
        }

    /**
     * Records each name on its first check, so a later repeat returns false.
     */
    private boolean isValidName(String name) {
    	if(doneNames.get(name) != null)
			return false;

	doneNames.put(name,name);

    	return !name.equals("jsmith");
        }

    public static void main(String[] args) {
    	try {
    		new FixNames(new BufferedReader(new InputStreamReader(System.in)),
    			new PrintWriter(new BufferedOutputStream(System.out)));
		}
	catch(java.io.IOException e) {
		Debug.exception(e);
		}
 	}

    /** Hash of names we've already done */
    Hashtable doneNames = new Hashtable();

    private static final String winnerName = "winner";
    }
