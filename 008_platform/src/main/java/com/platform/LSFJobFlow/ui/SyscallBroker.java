package com.platform.LSFJobFlow.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Runs a batch-system command (bhosts, bqueues, bjobs -l ...) on this machine and returns its
 * output.
 */
public class SyscallBroker {

    public SyscallBroker() {
    }

    /**
     * Runs cmdLine, split at blanks as Runtime.exec does, and waits at most timeout milliseconds
     * for it to end. The command's standard output is returned under the key "stdout".
     *
     * @throws IOException if the command cannot be started
     * @throws Exception if the command does not end within the timeout; it is then killed
     */
    public Properties executeSysCall(int timeout, String cmdLine) throws Exception {
        Process process = Runtime.getRuntime().exec(cmdLine);
        process.getOutputStream().close();

        // Both streams are drained while the command runs, so a full pipe cannot stall it.
        StreamReader stdout = new StreamReader(process.getInputStream());
        StreamReader stderr = new StreamReader(process.getErrorStream());
        stdout.start();
        stderr.start();

        TimeoutWaker waker = new TimeoutWaker(Thread.currentThread(), timeout);
        waker.start();
        try {
            process.waitFor();
            stdout.join();
            stderr.join();
        } catch (InterruptedException ex) {
            process.destroy();
            throw new Exception(JFResourceBundle.getString("SyscallBroker$ERR_timeout")
                    + ": " + cmdLine);
        } finally {
            waker.cancel();
            waker.interrupt();
        }
        boolean joined = false;
        while (!joined) {
            try {
                waker.join();
                joined = true;
            } catch (InterruptedException ex) {
                // a late wake-up; wait on until the waker has ended
            }
        }
        // A wake-up that came after the command had already ended is dropped.
        Thread.interrupted();

        Properties result = new Properties();
        result.setProperty("stdout", stdout.getText());
        return result;
    }

    /**
     * Reads a stream to its end on its own thread.
     */
    private static class StreamReader extends Thread {
        private final InputStream m_in;
        private final ByteArrayOutputStream m_buf = new ByteArrayOutputStream();

        StreamReader(InputStream in) {
            m_in = in;
            setDaemon(true);
        }

        public void run() {
            byte[] b = new byte[4096];
            int n;
            try {
                while ((n = m_in.read(b)) != -1) {
                    m_buf.write(b, 0, n);
                }
                m_in.close();
            } catch (IOException ex) {
                // the process was killed; what was read so far is kept
            }
        }

        String getText() {
            return m_buf.toString();
        }
    }
}
