/*
 * Checks signal delivery in two ways. A child JVM runs kh.signal.SignalTest and is sent SIGHUP
 * twice and then SIGTERM. In this JVM, two recording listeners are registered and each must
 * receive only its own signal. The kill helper runs the system kill command and fails the test
 * unless it exits with status 0.
 */
package kh.signal;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Vector;

import kh.Capture;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SignalManagerTest
{
    private static void kill(String signal, long pid) throws Exception
    {
        assertEquals(0, new ProcessBuilder("kill", "-" + signal, "" + pid).start().waitFor());
    }

    @Test
    public void signalTestCatchesEachSighup() throws Exception
    {
        // The child reuses this JVM's java binary, library path and class path, so it can find
        // both the native library and the SignalTest class.
        Process p = new ProcessBuilder(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-cp", System.getProperty("java.class.path"), "kh.signal.SignalTest").start();
        try
        {
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // readLine blocks until the child prints, so no signal is sent before the child has
            // reported that it is waiting.
            assertEquals("Test created - waiting for SIGHUP", out.readLine());
            kill("HUP", p.pid());
            assertEquals("Caught signal 1", out.readLine());
            kill("HUP", p.pid());
            assertEquals("Caught signal 1", out.readLine());
            kill("TERM", p.pid());
            // 143 is 128 plus 15, the SIGTERM number, which is the exit status of a JVM ended by
            // that signal.
            assertEquals(143, p.waitFor());
        }
        finally
        {
            // Ends the child even when an assertion fails first.
            p.destroyForcibly();
        }
    }

    /**
     * Accepts only the one signal number it was built with and records each number it receives.
     * The Vector is synchronized, so the delivering thread and the test thread can share it.
     */
    static class Recorder implements SignalListener
    {
        final int wanted;
        final Vector got = new Vector();
        Recorder(int wanted) { this.wanted = wanted; }
        public boolean isInterested(int signalNum) { return signalNum == wanted; }
        public void signalReceived(int signalNum) { got.addElement(Integer.valueOf(signalNum)); }
    }

    @Test
    public void eachListenerGetsOnlyTheSignalsItAskedFor() throws Exception
    {
        Recorder hup = new Recorder(SignalListener.SIGHUP), winch = new Recorder(28);
        SignalManager.addListener(hup);
        SignalManager.addListener(winch);
        long self = ProcessHandle.current().pid();
        kill("HUP", self);
        Capture.until("SIGHUP delivered", () -> hup.got.size() == 1);
        kill("WINCH", self);
        Capture.until("SIGWINCH delivered", () -> winch.got.size() == 1);
        // Gives any wrongly routed delivery time to arrive before the exact checks below. For
        // example, a stray SIGWINCH reaching hup would make its list "[1, 28]".
        Thread.sleep(200);
        assertEquals("[1]", hup.got.toString());
        assertEquals("[28]", winch.got.toString());
        SignalManager.removeListener(hup);
        SignalManager.removeListener(winch);
    }
}
