/*
 * Draws a variable-evaluator job as an image shape in a flow view. It can be built from an
 * existing job definition, from a new name (which creates a "variable" definition), or from a
 * running job instance. Instance shapes copy the instance's owner, definition and short name, and
 * turn its state code into the shape's state. updateState repeats that mapping later. getDefObj
 * writes the shape's current position into the definition, and the tip and runtime text are
 * assembled from resource-bundle labels.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobInstance;

import java.text.MessageFormat;

/* Variable Evaluator Shape.
 *
 */
class VariableEvaluatorShape extends AbstractImageShape {

    // Reference to the Definition object.
    JFJob jobDefObj = null;
    // The Job Instance Object.
    JFJobInstance jobInstObj = null;

    /**
     * Construct the Shape with Job Definition Object.
     */
    public VariableEvaluatorShape(JFJob jobDefObj, int x, int y) {
        // Definition-based shape. The name is copied only when a definition is given; otherwise
        // the name is left as the superclass set it.
        super(x, y, false);
        this.jobDefObj = jobDefObj;
        if (this.jobDefObj != null) {
            this.name = jobDefObj.getName();
        }
        curImage = imageLoader.getVariableEvaluatorImage();
        this.isDummyShape = false;
    }
    /**
	 * Construct the Shape with a new Variable Evaluator Job Definition.
	 */
	public VariableEvaluatorShape(String name, int x, int y) {
		super(name, x, y);
		// A fresh definition of type "variable" with the same name is created, so this shape
		// always starts with a non-null definition.
		this.jobDefObj = new JFJob(name, "variable");
		curImage = imageLoader.getVariableEvaluatorImage();
		this.isDummyShape = false;
	}
    /**
     * Construct the Shape with Job Instance Object
     */
    public VariableEvaluatorShape(JFJobInstance jobInstObj,
            int x, int y) {
        // Instance-based shape. The owner and definition come from the instance when it is
        // non-null.
        super(x, y, true);
        this.jobInstObj = jobInstObj;
        if (jobInstObj != null) {
            this.owner = jobInstObj.getOwner();
            this.jobDefObj = this.jobInstObj.getJobDefinition();
            // Instance codes 1 to 8 shift down by one (for example, 4 becomes 3), 9 stays 9, and
            // any other code gives -1, so state 8 is never produced. updateState uses the same
            // table, and the two must stay identical.
            switch (jobInstObj.getState()) {
                case 1:
                    this.state = 0;
                    break;
                case 2:
                    this.state = 1;
                    break;
                case 3:
                    this.state = 2;
                    break;
                case 4:
                    this.state = 3;
                    break;
                case 5:
                    this.state = 4;
                    break;
                case 6:
                    this.state = 5;
                    break;
                case 7:
                    this.state = 6;
                    break;
                case 8:
                    this.state = 7;
                    break;
                case 9:
                    this.state = 9;
                    break;
                default:
                    this.state = -1;
            }
        }
        if (this.jobInstObj != null) {
            // The instance's full name is shortened by JFUtility for display.
            this.name = JFUtility.getShortInstanceName(jobInstObj.getName());
        }
        // The image is chosen from the instance itself, and is looked up even when the instance is
        // null.
        curImage = imageLoader.getVariableEvaluatorInstanceImage(jobInstObj);
        this.isDummyShape = false;
    }
    /**
     * Get Job Definition 
     *
     * @return Returns the jobDefObj.
     */
    public JFJob getDefObj() {
        if (this.jobDefObj != null) {
            // Each call stores the current x and y as string attributes, so the returned
            // definition carries the latest location (for example, x=120 becomes "120").
            this.jobDefObj.setAttribute("PositionX",
                    String.valueOf(this.x));
            this.jobDefObj.setAttribute("PositionY",
                    String.valueOf(this.y));
        }
        return jobDefObj;
    }
    /** Set Job Definition Object
     *
     * @param jobDefObj The jobDefObj to set.
     */
    public void setDefObj(JFJob jobDefObj) {
        // A null argument is ignored, and the existing definition is kept.
        if (jobDefObj != null) {
            this.jobDefObj = jobDefObj;
            this.isDummyShape = false;
        }
    }
    /**
     * Get Job Instance Object
     *
     * @return Returns the jobInstObj.
     */
    public JFJobInstance getInstanceObj() {
        return jobInstObj;
    }
    /**
     * return a string of shape, like "Variable Evaluator [name]"
     */
    public String toString() {
        return JFResourceBundle.getString("Variable_Evaluator") + " [" + name + "]";
    }
    public String getTipString() {
        if (!isInstance) {
            return this.toString();
        } else {
            // The A_is_B pattern receives the shape label as argument 0 and the current state text
            // as argument 1.
            Object[] arg = {this.toString(), this.getCurStateString()};
            String msgFormat = JFResourceBundle.getString("A_is_B");
            MessageFormat messageForm = new MessageFormat(msgFormat);
            return messageForm.format(arg);
        }
    }

    public String getRuntimeAttributesStr() {
        // Stays null when there is no instance, so callers must handle a null result.
        String retStr = null;

        if (jobInstObj != null) {

            // Each label is bracketed and padded to width 20, then followed by ": value". A
            // missing start or finish time leaves just ": ".
            retStr = JFUtility.alignString("[" + JFResourceBundle.getString("Variable_Evaluator_name") + "]", 20);
            retStr += ": " + name;

            retStr += "\n" + JFUtility.alignString("[" + JFResourceBundle.getString("State") + "]", 20);
            retStr += ": " + getCurStateString();

            retStr += "\n" + JFUtility.alignString("[" + JFResourceBundle.getString("Start_time") + "]", 20);
            String startTime = jobInstObj.getStartTimeString();
            retStr += ": ";
            if (startTime != null) {
                retStr += startTime;
            }

            retStr += "\n" + JFUtility.alignString("[" + JFResourceBundle.getString("Finish_time") + "]", 20);
            String finishTime = jobInstObj.getFinishTimeString();
            retStr += ": ";
            if (finishTime != null) {
                retStr += finishTime;
            }
            String description = jobInstObj.getCompletionDescription();
            // The description line is added only when the text is non-empty, and it is XML-decoded
            // before display.
            if (description != null && !description.equals("")) {
                retStr += "\n" + JFUtility.alignString("[" + JFResourceBundle.getString("Description") + "]", 20);
                retStr += ": ";
                retStr += JFUtility.decodeXML(description);
            }
        }
        return retStr;
    }

    public void update() {
        updateState();
    }
    public void updateState() {
        // Requires a non-null instance, because getState is called directly. This maps the codes
        // exactly as the instance constructor does.
        switch (jobInstObj.getState()) {
            case 1:
                this.state = 0;
                break;
            case 2:
                this.state = 1;
                break;
            case 3:
                this.state = 2;
                break;
            case 4:
                this.state = 3;
                break;
            case 5:
                this.state = 4;
                break;
            case 6:
                this.state = 5;
                break;
            case 7:
                this.state = 6;
                break;
            case 8:
                this.state = 7;
                break;
            case 9:
                this.state = 9;
                break;
            default:
                this.state = -1;
        }
    }
}
