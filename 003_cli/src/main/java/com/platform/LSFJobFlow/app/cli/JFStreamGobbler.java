/*
 * Copies an input stream to a writer line by line on its own thread, passing each line through
 * JFUTFConverter.fromUnicodeEscape. Another thread can call waitToFinish to block until the copy
 * is complete.
 */
package com.platform.LSFJobFlow.app.cli;

import com.platform.LSFJobFlow.api.JFUTFConverter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;

// copies an input stream to a writer on its own thread

class JFStreamGobbler extends Thread {

	private boolean m_done = false;
	private InputStream m_in;
	private Writer m_out;

	JFStreamGobbler(InputStream in, Writer out) {
		m_in = in;
		m_out = out;
	}

	// write the input stream line by line to the writer, decoding unicode escapes
	synchronized void writeStream() {

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(m_in));
			PrintWriter pw = new PrintWriter(new BufferedWriter(m_out));

			String line = null;
			while ((line = br.readLine()) != null) {
				line = JFUTFConverter.fromUnicodeEscape(line);
				pw.println(line);
			}

			pw.flush();
			br.close();
			pw.close();
			m_done = true;
			// m_done is set and notify is called only after both streams are closed, so a waiter
			// wakes to complete output; on an IOException the process exits instead.
			notify();

		} catch (IOException exp) {
			System.err.println(exp.getMessage());
			System.exit(1);
		}
	}

	synchronized void waitToFinish() {
		// The loop rechecks m_done, so a call made after the copy has finished returns without
		// waiting.
		while (!m_done)
			try {
				wait();
			} catch (InterruptedException exp) {
				System.err.println(exp.getMessage());
				System.exit(1);
			}
	}

	public void run() {
		writeStream();
	}

}
