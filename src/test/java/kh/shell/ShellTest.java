/*
 * Runs Shell on fixed input, collects everything it writes, and checks prompts, command output and
 * error messages. cd can change the user.dir property, so the first test restores it in finally
 * for the tests that follow.
 */
package kh.shell;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShellTest
{
    private static String run(String input) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // run returns when quit is read or input ends, and all output goes to the given stream.
        new Shell(new ByteArrayInputStream(input.getBytes()), out).run();
        return out.toString();
    }

    @Test
    public void commandsRunUntilQuit() throws Exception
    {
        String dir = System.getProperty("user.dir");
        try
        {
            String out = run("pwd\nls\ndir\ncd src\npwd\nls\ncd main\npwd\ncd ../..\npwd\n"
                + "threads\nhelp\ncd nosuch\nls\nquit\nbogus\n");
            // Each prompt is "Shell> ", and the first pwd prints the starting directory followed
            // by a Result line.
            assertTrue(out.startsWith("Shell> " + dir + "\nResult: <none>\nShell> "));
            assertTrue(out.contains("\npom.xml\n"));
            assertTrue(out.contains("Shell> " + dir + File.separator + "src\n"));
            assertTrue(out.contains("\nmain\n"));
            assertTrue(out.contains("Shell> " + new File(dir, "src/main") + "\n"));
            // The starting directory is printed by the first pwd and by the one after cd ../..;
            // split with limit -1 gives one piece more than matches, hence 3.
            assertEquals(3, out.split("Shell> " + dir + "\n", -1).length);
            assertTrue(out.contains("Thread Group: "));
            assertTrue(out.contains("    Thread[main,"));
            for (String cmd : new String[] {"pwd", "ls", "dir", "cd", "threads", "help", "quit"})
                assertTrue(cmd, out.matches("(?s).*(\n|> )" + cmd + "\n.*"));
            assertTrue(out.contains("Not a directory: " + new File(dir, "nosuch") + "\n"));
            // Input after quit is never run, so bogus is not reported and the output ends with the
            // exit message.
            assertFalse(out.contains("Bad command"));
            assertTrue(out.endsWith("Result: <none>\nShell exiting\n"));
        }
        finally
        {
            System.setProperty("user.dir", dir);
        }
    }

    @Test
    public void badInputIsReported() throws Exception
    {
        // Three lines: an unknown word, a blank line and cd without its argument.
        String out = run("frob\n\ncd\n");
        assertTrue(out.contains("Bad command: frob\n"));
        assertTrue(out.contains("Syntax error: Token expected\n"));
        assertTrue(out.contains("Exception encountered in method: java.util.NoSuchElementException"));
        // Four prompts: one for each of the three lines and one more before input runs out.
        assertEquals(4, out.split("Shell> ", -1).length - 1);
    }
}
