package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobArray;
import com.platform.LSFJobFlow.api.JFJobArrayInstance;
import com.platform.LSFJobFlow.api.JFJobInstance;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Abstract class that represents a job array shape
 */
abstract class AbstractJobArrayShape extends AbstractImageShape {

	/**
	 * Both constructors can set this; the instance constructor takes it from the instance.
	 */
	JFJobArray jobArrayDefObj = null;
	JFJobArrayInstance jobArrayInstObj = null;

	/**
	 * Constructor for a job array definition, a few defauts are assigned.
	 * 
	 * @param jobArray
	 *            the job array definition
	 * @param x
	 *            the x location
	 * @param y
	 *            the y location
	 */
	public AbstractJobArrayShape(final JFJobArray jobArray,
			final int x,
			final int y) {
		super(x, y, false);
		this.jobArrayDefObj = jobArray;

		if (this.jobArrayDefObj != null) {
			this.name = this.jobArrayDefObj.getName();
		}

		// The image is requested before the dummy flag is decided, and may be requested with a
		// null definition.
		curImage = imageLoader.getJobArrayScriptDefImage(this.jobArrayDefObj);

		// A definition shape is a dummy when it has no array, no job definition, or an empty
		// JobCmdLine.
		if (jobArray == null) {
			this.isDummyShape = true;
		}
		else {
			JFJob jfJob = jobArray.getJobDefinition();
			if (jfJob == null) {
				this.isDummyShape = true;
			}
			else {
				String cmLine = jfJob.getAttribute("JobCmdLine");
				if (cmLine == null || cmLine.length() <= 0) {
					this.isDummyShape = true;                               
				}                
			}
		}
	}

	/**
	 * The super constructor marks this as a dummy shape.
	 */
	public AbstractJobArrayShape(final String name_,
			final int x,
			final int y) {
		super(name_, x, y);

	}

	/**
	 * Constructor for a job array instance, a few defauts are assigned.
	 * 
	 * @param jobArrayInstance
	 *            the job array instance
	 * @param x
	 *            the x location
	 * @param y
	 *            the y location
	 */
	public AbstractJobArrayShape(final JFJobArrayInstance jobArrayInstance,
			final int x,
			final int y) {
		super(x, y, true);
		this.jobArrayInstObj = jobArrayInstance;

		if (this.jobArrayInstObj != null) {
			this.jobArrayDefObj = jobArrayInstance.getJobArrayDefinition();
			JFJobInstance jfJobInstance = this.jobArrayInstObj.getJobInstance();
			if (jfJobInstance != null) {
				this.name = JFUtility.getShortInstanceName(jfJobInstance.getName());
			}

			// map the instance state to the shape state
			switch (this.jobArrayInstObj.getState()) {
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

		// Requested even when the instance is null.
		curImage = imageLoader.getJobArrayScriptInstanceImage(this.jobArrayInstObj);
	}

	/**
	 * Returns the job array object for this shape.
	 * 
	 * @return the job array object for this shape.
	 */
	public JFJobArray getDefObj() {
		// As a side effect, the current shape position is written into the definition, so a caller
		// saving it gets the current layout.
		JFJob jfJob;

		if (this.jobArrayDefObj != null) {
			jfJob = this.jobArrayDefObj.getJobDefinition();

			if (jfJob != null) {
				jfJob.setAttribute("PositionX", String.valueOf(x));
				jfJob.setAttribute("PositionY", String.valueOf(y));
			}
		}

		return this.jobArrayDefObj;
	}

	/**
	 * Sets the job array definition object for this shape.
	 * 
	 * @param jobArrayDef
	 *            the job array definition object for this shape.
	 */
	public void setDefObj(final JFJobArray jobArrayDef) {
		// A null argument is ignored, which keeps the existing definition and the dummy flag.
		if (jobArrayDef != null) {
			this.jobArrayDefObj = jobArrayDef;
			this.isDummyShape = false;
		}
	}

	/**
	 * Returns the job array instance object instance for this shape.
	 * 
	 * @return the job array instance object for this shape.
	 */
	public JFJobArrayInstance getInstanceObj() {
		return jobArrayInstObj;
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

		strBuf.append(JFResourceBundle.getString("Job_Array"));
		strBuf.append("[");
		strBuf.append(name);
		strBuf.append("]");

		return strBuf.toString();
	}

	/**
	 * Get the tip string for this shape.
	 * 
	 * @return the tip string for this shape.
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
	 * Get the runtime attributes for this shape.
	 * 
	 * @return the runtime attributes for this shape.
	 */
	public String getRuntimeAttributesStr() {
		if (this.jobArrayInstObj != null) {
			return convertJobArrayInstance(this.jobArrayInstObj);
		}
		else {
			return null;
		}
	}

	String convertJobArrayInstance(final JFJobArrayInstance jobArrayInstObj) {
		StringBuffer stateStrBuf = new StringBuffer();
		HashMap<Object, Object> stateOfArrayIndices = jobArrayInstObj.getStates();
		StringBuffer nameBuf = new StringBuffer();

		nameBuf.append(JFUtility.alignString(JFResourceBundle.getString("Index"), 23));
		nameBuf.append(JFResourceBundle.getString("State"));        
		stateStrBuf.append(nameBuf.toString());
		stateStrBuf.append("\n");
		stateStrBuf.append("---------------------------------");

		String errStr = "";
		String statePrefix;

		// The prefix is only used when there are no per-index states.
		if (state == EXIT_STATE || state == KILLED_STATE) {
			statePrefix = JFResourceBundle.getString("The_job_array_was_not_submitted");
		}
		else {
			statePrefix = JFResourceBundle.getString("The_job_array_has_not_been_submitted_yet");
		}

		// With no per-index states, the header built above is discarded and only the prefix and
		// the overall state are returned.
		if (stateOfArrayIndices == null || stateOfArrayIndices.size() == 0) {
			stateStrBuf = new StringBuffer(statePrefix);
			stateStrBuf.append("\n").append(JFUtility.alignString(JFResourceBundle.getString("State"), 20));
			stateStrBuf.append(" : ").append(getCurStateString());

			errStr = stateStrBuf.toString();
			return errStr;
		}

		Set<Object> indexSet = stateOfArrayIndices.keySet();

		if (indexSet == null) {
			stateStrBuf = new StringBuffer(statePrefix);
			stateStrBuf.append("\n").append(JFUtility.alignString(JFResourceBundle.getString("State"), 20));
			stateStrBuf.append(" : ").append(getCurStateString());

			errStr = stateStrBuf.toString();
			return errStr;
		}

		// sort the indices and print it out as a sorted list
		TreeSet<Object> sortedIndices = new TreeSet<Object>(indexSet);
		Iterator<Object> iter = sortedIndices.iterator();
		Object curIndex = null;
		int curIndexState;
		String curIndexStateStr = null;

		while (iter.hasNext()) {
			curIndex = iter.next();

			try {
				// A missing or non-Integer value becomes 0 and falls into the default branch.
				curIndexState = ((Integer) stateOfArrayIndices.get(curIndex)).intValue();
			}
			catch (Exception ex) {
				curIndexState = 0;
			}

			switch (curIndexState) {
			case 1:
				curIndexStateStr = JFResourceBundle.getString("Initializing");
				break;
			case 2:
				curIndexStateStr = JFResourceBundle.getString("Suspend_Intializing");
				break;
			case 3:
				curIndexStateStr = JFResourceBundle.getString("Waiting");
				break;
			case 4:
				curIndexStateStr = JFResourceBundle.getString("Suspend_Waiting");
				break;
			case 5:
				curIndexStateStr = JFResourceBundle.getString("Running");
				break;
			case 6:
				curIndexStateStr = JFResourceBundle.getString("Suspend_Running");
				break;
			case 7:
				curIndexStateStr = JFResourceBundle.getString("Done");
				break;
			case 8:
				curIndexStateStr = JFResourceBundle.getString("Killed");
				break;
			case 9:
				curIndexStateStr = JFResourceBundle.getString("Exit");
				break;
			default:

				// An index whose code is unrecognised shows Waiting while the whole array reports
				// code 3, and In_Progress otherwise.
				if (this.jobArrayInstObj.getState() == 3) {
					curIndexStateStr = JFResourceBundle.getString("Waiting");
				}
				else {
					curIndexStateStr = JFResourceBundle.getString("In_Progress");
				}
			}

			if (curIndex instanceof Integer) {
				StringBuffer nameSB = null;

				// pad the index and cut it to a fixed width of 4
				nameSB = new StringBuffer(20);
				nameSB.append(((Integer) curIndex).toString().trim());
				nameSB.append("       ");
				String name = nameSB.substring(0, 4);

				curIndex = name;
			}

			StringBuffer strBuf = new StringBuffer();
			strBuf.append(curIndex);
			stateStrBuf.append("\n").append(JFUtility.alignString(strBuf.toString(), 20)).append(curIndexStateStr);

		}

		return stateStrBuf.toString();
	}

	public void update() {
		updateState();
	}

	/**
	 * update state
	 */
	private void updateState() {
		// jobArrayInstObj must be set; the mapping must stay identical to the instance
		// constructor.
		switch (jobArrayInstObj.getState()) {
		case 1:
			state = INITIALIZING_STATE;
			break;
		case 2:
			state = INITIALIZING_SUSP_STATE;
			break;
		case 3:
			state = WAITING_STATE;
			break;
		case 4:
			state = WAITING_SUSP_STATE;
			break;
		case 5:
			state = RUNNING_STATE;
			break;
		case 6:
			state = RUNNING_SUSP_STATE;
			break;
		case 7:
			state = DONE_STATE;
			break;
		case 8:
			state = KILLED_STATE;
			break;
		case 9:
			state = EXIT_STATE;
			break;
		default:
			state = UNKNOW_STATE;
		}
	}
}
