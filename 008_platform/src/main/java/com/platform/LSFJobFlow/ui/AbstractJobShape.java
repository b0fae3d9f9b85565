package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobInstance;

import java.text.MessageFormat;
import java.util.Properties;

/**
 * Represent a job.
 */
abstract class AbstractJobShape extends AbstractImageShape {
	
	/** The JFJob object. */
	JFJob jobDefObj = null;

	/** The JFJobInstance object. */
	JFJobInstance jobInstObj = null;  

	/**
	 * Constructor for a job definition, a few defauts are assigned.
	 * 
	 * @param jobDef
	 *            the JFJob object.
	 * @param x
	 *            the x coordinates.
	 * @param y
	 *            the y coordinates.
	 */
	public AbstractJobShape(final JFJob jobDef,
			final int x,
			final int y) {
		// The name comes from the definition. The shape is a dummy when there is no definition or
		// JobCmdLine is missing or empty.
		super(x, y, false);
		this.jobDefObj = jobDef;

		if (this.jobDefObj != null) {
			this.name = this.jobDefObj.getName();
		}

		if (jobDef == null) {
			this.isDummyShape = true;
		}
		else {
			String cmdAttr = jobDef.getAttribute("JobCmdLine");

			if (cmdAttr == null || cmdAttr.length() <= 0) {
				this.isDummyShape = true;
			}            
		}
	}

	/**
	 * Constructor used for dummy shape.
	 * 
	 * @param jobName
	 *            the name of the job.
	 * @param x
	 *            the x coordinates.
	 * @param y
	 *            the y coordinates.
	 */
	public AbstractJobShape(final String jobName,
			final int x,
			final int y) {
		// The super constructor marks this as a dummy shape.
		super(jobName, x, y);
	}

	/**
	 * Constructor for a job instance, a few defauts are assigned.
	 * 
	 * @param jobInst
	 *            the JFJobInstance object.
	 * @param x
	 *            the x coordinates.
	 * @param y
	 *            the y coordinates.
	 */
	public AbstractJobShape(final JFJobInstance jobInst,
			final int x,
			final int y) {
		super(x, y, true);
		this.jobInstObj = jobInst;

		if (this.jobInstObj != null) {
			this.jobDefObj = this.jobInstObj.getJobDefinition();

			// Same code mapping as updateState: 9 maps to EXIT_STATE, and SUSPENDED_STATE is never
			// produced.
			switch (this.jobInstObj.getState()) {
			case 1:
				this.state = INITIALIZING_STATE;
				break;
			case 2:
				this.state = INITIALIZING_SUSP_STATE;
				break;
			case 3:
				this.state = WAITING_STATE;
				break;
			case 4:
				this.state = WAITING_SUSP_STATE;
				break;
			case 5:
				this.state = RUNNING_STATE;
				break;
			case 6:
				this.state = RUNNING_SUSP_STATE;
				break;
			case 7:
				this.state = DONE_STATE;
				break;
			case 8:
				this.state = KILLED_STATE;
				break;
			case 9:
				this.state = EXIT_STATE;
				break;
			default:
				this.state = UNKNOW_STATE;
			}
		}

		// When the instance is null, the name stays null and toString yields "Job[null]" with the
		// localized prefix.
		if (this.jobInstObj != null) {
			this.name = JFUtility.getShortInstanceName(this.jobInstObj.getName());
		}
	}

	/**
	 * Return the JFJob object that this shape represents.
	 * 
	 * @return the JFJob object that this shape represents.
	 */
	public JFJob getDefObj() {
		// As a side effect, the current shape position is written into the definition before it is
		// returned.
		if (this.jobDefObj != null) {
			this.jobDefObj.setAttribute("PositionX", String.valueOf(x));
			this.jobDefObj.setAttribute("PositionY", String.valueOf(y));
		}

		return this.jobDefObj;
	}

	/**
	 * Set the JFJob object that this shape represents.
	 * 
	 * @param jobDef
	 *            the JFJob object that this shape represents.
	 */
	public void setDefObj(final JFJob jobDef) {
		if (jobDef != null) {
			this.jobDefObj = jobDef;
			this.isDummyShape = false;
		}
	}

	/**
	 * Return the instance of the JFJob that this shape represents.
	 * 
	 * @return the instance of the JFJob that this shape represents.
	 */
	public JFJobInstance getInstanceObj() {
		return jobInstObj;
	}

	/**
	 * Update its image
	 */
	public abstract boolean updateImage();

	/**
	 * Returns the name of this shape and its type.
	 * 
	 * @return the name of this shape and its type.
	 */
	public String toString() {
		StringBuffer strBuf = new StringBuffer();

		strBuf.append(JFResourceBundle.getString("Job"));
		strBuf.append("[");
		strBuf.append(this.name);
		strBuf.append("]");

		return strBuf.toString();
	}

	/**
	 * Gets the tip string for this object.
	 * 
	 * @return the tip string for this object.
	 */
	public String getTipString() {
		if (isInstance) {
			Object[] values = new Object[2];

			values[0] = this.toString();
			values[1] = this.getCurStateString();

			String titlePattern = JFResourceBundle.getString("A_is_B");
			return new MessageFormat(titlePattern).format(values);
		}
		else {
			return toString();
		}
	}

	/**
	 * Gets the runtime attributes for this object.
	 * 
	 * @return the runtime attributes for this object.
	 */
	public String getRuntimeAttributesStr() {
		// Stays null, and is returned as null, for definition shapes that have no instance.
		String cmdStr = null;
		String retStr = null;

		if (this.jobInstObj != null) {

			if (this.jobDefObj != null) {
				cmdStr = this.jobDefObj.getAttribute("JobCmdLine");
			}

			// A missing command is shown as an empty value.
			if (cmdStr == null) {
				cmdStr = "";
			}

			StringBuffer nameBuf = new StringBuffer();

			nameBuf.append("[");
			nameBuf.append(JFResourceBundle.getString("Job_name"));
			nameBuf.append("]");
			// Every row has the same layout: the bracketed label padded to 20 characters, then ":
			// " and the value.
			nameBuf = new StringBuffer(JFUtility.alignString(nameBuf.toString(), 20));
			nameBuf.append(": ");
			nameBuf.append(this.name);
			retStr = nameBuf.toString();

			nameBuf = new StringBuffer();
			nameBuf.append("[");
			nameBuf.append(JFResourceBundle.getString("Job_ID"));
			nameBuf.append("]");
			nameBuf = new StringBuffer(JFUtility.alignString(nameBuf.toString(), 20));
			nameBuf.append(": ");
			nameBuf.append(String.valueOf(this.jobInstObj.getInstanceId()));
			retStr = retStr + "\n" + nameBuf.toString();

			nameBuf = new StringBuffer();
			nameBuf.append("[");
			nameBuf.append(JFResourceBundle.getString("Submitter"));
			nameBuf.append("]");
			nameBuf = new StringBuffer(JFUtility.alignString(nameBuf.toString(), 20));
			nameBuf.append(": ");
			nameBuf.append(this.jobDefObj != null ? this.jobDefObj.getAttribute("UserName") : "");
			retStr = retStr + "\n" + nameBuf.toString();

			nameBuf = new StringBuffer();
			nameBuf.append("[");
			nameBuf.append(JFResourceBundle.getString("Command"));
			nameBuf.append("]");
			nameBuf = new StringBuffer(JFUtility.alignString(nameBuf.toString(), 20));
			nameBuf.append(": ");
			nameBuf.append(cmdStr);
			retStr = retStr + "\n" + nameBuf.toString();

			nameBuf = new StringBuffer();
			nameBuf.append("[");
			nameBuf.append(JFResourceBundle.getString("State"));
			nameBuf.append("]");
			nameBuf = new StringBuffer(JFUtility.alignString(nameBuf.toString(), 20));
			nameBuf.append(": ");
			nameBuf.append(getCurStateString());
			retStr = retStr + "\n" + nameBuf.toString();

			// exit code and CPU usage only for finished jobs
			if (state == DONE_STATE || state == EXIT_STATE) {
				nameBuf = new StringBuffer();
				nameBuf.append("[");
				nameBuf.append(JFResourceBundle.getString("Exit_code"));
				nameBuf.append("]");
				nameBuf = new StringBuffer(JFUtility.alignString(nameBuf.toString(), 20));
				nameBuf.append(": ");
				nameBuf.append(String.valueOf(this.jobInstObj.getStatus()));
				retStr = retStr + "\n" + nameBuf.toString();

				Object[] values;

				nameBuf = new StringBuffer();
				nameBuf.append("[");
				nameBuf.append(JFResourceBundle.getString("CPU_usage"));
				nameBuf.append("]");
				nameBuf = new StringBuffer(JFUtility.alignString(nameBuf.toString(), 20));
				nameBuf.append(": ");
				// The " seconds" suffix is fixed text, not taken from JFResourceBundle.
				values = new Object[] { new StringBuffer().append(jobInstObj.getCPUUsage()).append(" seconds").toString() };
				nameBuf.append(String.valueOf(values[0]));
				retStr = retStr + "\n" + nameBuf.toString();
			}

			String startTime = null;

			nameBuf = new StringBuffer();
			nameBuf.append("[");
			nameBuf.append(JFResourceBundle.getString("Start_time"));
			nameBuf.append("]");
			nameBuf = new StringBuffer(JFUtility.alignString(nameBuf.toString(), 20));
			nameBuf.append(": ");
			startTime = this.jobInstObj.getStartTimeString();

			// A null time leaves the value after ": " empty.
			if (startTime != null) {
				nameBuf.append(startTime);
			}
			retStr = retStr + "\n" + nameBuf.toString();

			nameBuf = new StringBuffer();
			nameBuf.append("[");
			nameBuf.append(JFResourceBundle.getString("Finish_time"));
			nameBuf.append("]");
			nameBuf = new StringBuffer(JFUtility.alignString(nameBuf.toString(), 20));
			nameBuf.append(": ");
			// The startTime variable is reused here to hold the finish time.
			startTime = this.jobInstObj.getFinishTimeString();

			if (startTime != null) {
				nameBuf.append(startTime);
			}
			retStr = retStr + "\n" + nameBuf.toString();
		}

		return retStr;
	}

	public void update() {
		updateState();
	}

	/**
	 * update state
	 */
	private void updateState() {

		// jobInstObj must be set before update is called; the mapping must match the instance
		// constructor.
		switch (this.jobInstObj.getState()) {
		case 1:
			this.state = INITIALIZING_STATE;
			break;
		case 2:
			this.state = INITIALIZING_SUSP_STATE;
			break;
		case 3:
			this.state = WAITING_STATE;
			break;
		case 4:
			this.state = WAITING_SUSP_STATE;
			break;
		case 5:
			this.state = RUNNING_STATE;
			break;
		case 6:
			this.state = RUNNING_SUSP_STATE;
			break;
		case 7:
			this.state = DONE_STATE;
			break;
		case 8:
			this.state = KILLED_STATE;
			break;
		case 9:
			this.state = EXIT_STATE;
			break;
		default:
			this.state = UNKNOW_STATE;
		}
	}
	
	/**
	 * Gets the output of "bjobs -l" for this job instance from LSF
	 */
	private String getRuntimeFromLSF() {
		// Runs "bjobs -l <instance id>" with a timeout value of 10000. Any exception, or output
		// without a stdout entry, gives null.
		SyscallBroker broker = new SyscallBroker();
		Properties list = null;
		int timeout = 10000;
		String userCmd = "bjobs -l " + jobInstObj.getInstanceId();

		try {
			list = broker.executeSysCall(timeout, userCmd);
		}
		catch (Exception ex) {
			return null;
		}

		if (list == null || list.getProperty("stdout") == null) {
			return null;
		}

		return list.getProperty("stdout");
	}
}
