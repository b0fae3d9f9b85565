/*
 * Draws one other-batch job in the job flow view, built from a job definition, a bare job name or
 * a job instance. Each constructor sets the on-hold flag from its source and picks the definition
 * or instance image. getRuntimeAttributesStr builds the multi-line text for an instance.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobInstance;

import java.awt.Image;

class OtherBatchJobShape extends AbstractJobShape {
	public OtherBatchJobShape(JFJob job, int x, int y) {
		super(job, x, y);
		// Only the exact value "Yes" marks the job on hold; a null job leaves it off hold.
		if (job != null && "Yes".equals(job.getAttribute("OnHold")))
			setOnHold(true);
		else
			setOnHold(false);
		curImage = imageLoader.getOtherBatchJobDefImage();
	}
	public OtherBatchJobShape(String jobName, int x, int y) {
		super(jobName, x, y);
		// This constructor builds its own definition object from the name before reading OnHold.
		jobDefObj = new JFJob(jobName, "otherbatch");
		if ("Yes".equals(jobDefObj.getAttribute("OnHold")))
			setOnHold(true);
		else
			setOnHold(false);
		curImage = imageLoader.getOtherBatchJobDefImage();
	}
	public OtherBatchJobShape(JFJobInstance inst, int x, int y) {
		super(inst, x, y);
		if(inst.isOnHold())
			setOnHold(true);
		else
			setOnHold(false);
		curImage = imageLoader.getOtherBatchJobInstanceImage(inst);
	}
	/**
	 * Always reloads the definition image, even for instance-built shapes, and returns true only
	 * when the image reference changed.
	 */
	public boolean updateImage() {
		Image im = imageLoader.getOtherBatchJobDefImage();
		if(curImage != im) {
			curImage = im;
			return true;
		}
		return false;
	}
	public String getRuntimeAttributesStr() {
		// Stays null when the shape has no instance, so callers must handle a missing runtime
		// string.
		String tips = null;
		if (jobInstObj != null) {
			String cmdLine = null;
			if (jobDefObj != null) {
				cmdLine = jobDefObj.getAttribute("JobCmdLine");
			}
			if (cmdLine == null) cmdLine = "";

			tips = JFUtility.alignString("["+JFResourceBundle.getString("Job_name")+"]", 20) +": "+name;
			tips += "\n"+JFUtility.alignString("["+JFResourceBundle.getString("Job_ID")+"]", 20) +": "+jobInstObj.getInstanceId();
			// When owner is null, the submitter is taken from the definition's UserName attribute.
			tips += "\n"+JFUtility.alignString("["+JFResourceBundle.getString("Submitter")+"]", 20)+": "+(owner != null ? owner : jobDefObj.getAttribute("UserName"));
			tips += "\n"+JFUtility.alignString("["+JFResourceBundle.getString("Command")+"]", 20)+": "+cmdLine;
			tips += "\n"+JFUtility.alignString("["+JFResourceBundle.getString("State")+"]", 20)+": "+getCurStateString();
			tips += "\n"+JFUtility.alignString("["+JFResourceBundle.getString("Details")+"]", 20)+": "+jobInstObj.getDetail();
			// Exit code and CPU usage are appended only for state values 6 and 9.
			switch(state) {
				case 6:
				case 9:
					tips += "\n"+JFUtility.alignString("["+JFResourceBundle.getString("Exit_code")+"]", 20)+": "+jobInstObj.getStatus();
					tips += "\n"+JFUtility.alignString("["+JFResourceBundle.getString("CPU_usage")+"]", 20)+": "+jobInstObj.getCPUUsage() + " seconds";
					break;
				default:
					break;
			}
			tips += "\n"+JFUtility.alignString("["+JFResourceBundle.getString("Start_time")+"]", 20)+": ";
			String tmpStr = jobInstObj.getStartTimeString();
			// A null start or finish time leaves that label with an empty value.
			if (tmpStr != null)
				tips += tmpStr;
			tips += "\n"+JFUtility.alignString("["+JFResourceBundle.getString("Finish_time")+"]", 20)+": ";
			tmpStr = jobInstObj.getFinishTimeString();
			if (tmpStr != null)
				tips += tmpStr;
		}
		return tips;
	}
}
