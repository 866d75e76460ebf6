/*
 * Feeds FixNames three lines and checks that only alice, bob and dave-2 are printed as lowercase
 * "name: winner" lines, while carol, eve and both jsmith entries are not.
 */
package kh.winner;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FixNamesTest
{
    @Test
    public void newNamesBeforeTheAtSignBecomeWinners() throws Exception
    {
        StringWriter out = new StringWriter();
        new FixNames(new BufferedReader(new StringReader(
            "Alice Bob, @ carol\njsmith alice\tDave-2 @ eve\nJSmith\n")), new PrintWriter(out));
        assertEquals("alice: winner\nbob: winner\ndave-2: winner\n", out.toString());
    }
}
