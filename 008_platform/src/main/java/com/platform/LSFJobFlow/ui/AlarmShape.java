/*
 * Represents an alarm node on the flow canvas, built from an alarm definition, from a bare name,
 * or from a running instance. Definition shapes hold a JFJob and are marked dummy when it lacks
 * the "AlarmDef" attribute. Instance shapes also keep the JFJobInstance and turn its numeric state
 * into the shape state and icon. The position reaches the definition only through getDefObj, and
 * update re-reads the instance state, so it needs a shape built from an instance.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobInstance;

import java.text.MessageFormat;

class AlarmShape extends AbstractImageShape {
	
	JFJob jobDefObj = null;
    JFJobInstance jobInstObj = null;

    /**
     * Builds a non-instance shape; it is marked dummy when the definition is null or has no
     * "AlarmDef" attribute.
     */
    public AlarmShape(JFJob jobDef, int x, int y) {
        super(x, y, false);
        jobDefObj = jobDef;
        if (jobDefObj != null) {
            name = jobDefObj.getName();
        }

        curImage = imageLoader.getAlarmDefImage();
        if (jobDef == null) {
            isDummyShape = true;
        } else if (jobDef.getAttribute("AlarmDef") == null) {
            isDummyShape = true;
        }
    }
    
    /**
     * Creates a fresh JFJob of kind "alarm" under the given name, so getDefObj returns a non-null
     * object for shapes placed by name.
     */
    public AlarmShape(String alarmName, int positionX, int positionY) {
        super(alarmName, positionX, positionY);
        jobDefObj = new JFJob(alarmName, "alarm");
        curImage = imageLoader.getAlarmDefImage();
    }

    public AlarmShape(JFJobInstance jobInst, int x, int y) {
        super(x, y, true);
        jobInstObj = jobInst;
        
        if (jobInstObj != null) {
        	jobDefObj = jobInstObj.getJobDefinition();
            
        	// map the instance state to the shape state and image
        	switch (jobInstObj.getState()) {
			// Instance codes 1 to 9 map to shape states 0 to 7 and then 9, so code 5 gives state
			// 4. Codes 5 to 7 use the instance icon and all other codes use the definition icon.
			// Unknown codes give -1.
			case 1:
				state = 0;
				curImage = imageLoader.getAlarmDefImage();
				break;
			case 2:
				state = 1;
				curImage = imageLoader.getAlarmDefImage();
				break;
			case 3:
				state = 2;
				curImage = imageLoader.getAlarmDefImage();
				break;
			case 4:
				state = 3;
				curImage = imageLoader.getAlarmDefImage();
				break;
			case 5:
				state = 4;
				curImage = imageLoader.getAlarmInstanceImage();
				break;
			case 6:
				state = 5;
				curImage = imageLoader.getAlarmInstanceImage();
				break;
			case 7:
				state = 6;
				curImage = imageLoader.getAlarmInstanceImage();
				break;
			case 8:
				state = 7;
				curImage = imageLoader.getAlarmDefImage();
				break;
			case 9:
				state = 9;
				curImage = imageLoader.getAlarmDefImage();
				break;
			default :
				state = -1;
				curImage = imageLoader.getAlarmDefImage();
				break;
			}
        }

        if (jobInstObj != null) {
            name = JFUtility.getShortInstanceName(jobInstObj.getName());
        }
    }
    
    /**
     * Copies the current x and y into the PositionX and PositionY attributes before returning, so
     * a saved definition carries the latest location; with no definition, null is returned.
     */
    public JFJob getDefObj() {
        if (jobDefObj != null) {
            jobDefObj.setAttribute("PositionX", String.valueOf(x));
            jobDefObj.setAttribute("PositionY", String.valueOf(y));
        }

        return jobDefObj;
    }

    /**
     * A null argument is ignored and leaves the dummy flag as it was; any non-null definition
     * clears the flag without checking the AlarmDef attribute.
     */
    public void setDefObj(JFJob def) {
        if (def != null) {
            jobDefObj = def;
            isDummyShape = false;
        }
    }

    public JFJobInstance getInstanceObj() {
        return jobInstObj;
    }

    public String toString() {
        return (JFResourceBundle.getString("Alarm") + "[" + name + "]");
    }

    public String getTipString() {
        if (isInstance) {
            Object[] args = new Object[2];
            args[0] = toString();
            args[1] = getCurStateString();
            String format_str = JFResourceBundle.getString("A_is_B");

            format_str = new MessageFormat(format_str).format(args);

            return format_str;
        } else {
            return toString();
        }
    }
    
    /**
     * Returns null unless the shape has an instance. Otherwise it gives name, start and finish
     * lines, and a null time leaves its label with an empty value.
     */
    public String getRuntimeAttributesStr() {
        String runtime_info = null;

        if (jobInstObj != null) {
            runtime_info = "[" + JFResourceBundle.getString("Alarm_name") + "] : "
                + name;

            runtime_info += ("\n[" + JFResourceBundle.getString("Start_time") + "] : ");

            String startTimeString = jobInstObj.getStartTimeString();
            if (startTimeString != null) {
                runtime_info += startTimeString;
            }

            runtime_info += ("\n[" + JFResourceBundle.getString("Finish_time") + "]: ");

            String finishTimeString = jobInstObj.getFinishTimeString();
            if (finishTimeString != null) {
                runtime_info += finishTimeString;
            }
        }

        return runtime_info;
    }
    
    public void update() {
        updateState();
    }

    /**
     * Uses the same table as the instance constructor; jobInstObj is read without a check, so it
     * must be non-null.
     */
    public void updateState() {
    	// map the instance state to the shape state and image
    	switch (jobInstObj.getState()) {
        case 1:
            state = 0;
            curImage = imageLoader.getAlarmDefImage();
            break;
        case 2:
            state = 1;
            curImage = imageLoader.getAlarmDefImage();
            break;
        case 3:
            state = 2;
            curImage = imageLoader.getAlarmDefImage();
            break;
        case 4:
            state = 3;
            curImage = imageLoader.getAlarmDefImage();
            break;
        case 5:
            state = 4;
            curImage = imageLoader.getAlarmInstanceImage();
            break;
        case 6:
            state = 5;
            curImage = imageLoader.getAlarmInstanceImage();
            break;
        case 7:
            state = 6;
            curImage = imageLoader.getAlarmInstanceImage();
            break;
        case 8:
            state = 7;
            curImage = imageLoader.getAlarmDefImage();
            break;
        case 9:
            state = 9;
            curImage = imageLoader.getAlarmDefImage();
            break;
        default:
            state = -1;
            curImage = imageLoader.getAlarmDefImage();
            break;
    }
    }
}
