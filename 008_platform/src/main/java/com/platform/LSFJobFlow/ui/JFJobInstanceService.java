/*
 * Offers static calls that run a job, run a job array or kill a job by name. Each call creates a
 * fresh JFJobManager, forwards the call and lets JFException or IOException propagate; the
 * constructor ignores its argument.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFJobManager;

import java.io.IOException;

/**
 *Jobflow Job Instance Service
 */
public class JFJobInstanceService {

    public JFJobInstanceService(Object obj) {

    }

    public static void runJob(String jobName)
    throws JFException, IOException {
	JFJobManager jm = new JFJobManager();
	jm.runJob(jobName);
    }

  public static void runJobArray(String jobName, boolean releaseAll)
    throws JFException, IOException {
	JFJobManager jm = new JFJobManager();
	jm.runJobArray(jobName, releaseAll);
    }

    public static void killJob(String jobName)
    throws JFException, IOException  {
	JFJobManager jm = new JFJobManager();
	jm.killJob(jobName);
    }
}
