/*
 * Canvas shape for a manual job. It holds either a JFJob definition or a JFJobInstance along with
 * that instance's definition. Instance shapes map the instance's numeric state into the state
 * field, in the constructor and again on every update(). Tooltip and runtime-attribute texts are
 * built from resource bundle labels and instance data. getDefObj writes the current position into
 * the definition each time it is read.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobInstance;

import java.text.MessageFormat;

class ManualJobShape
    extends AbstractImageShape
{
    JFJob jobDefObj = null;
    JFJobInstance jobInstObj = null;

    // constructors
    public ManualJobShape(JFJob jobDef, int nX, int nY)
    {
        // The shape name follows the definition's name when a definition is given; the manual icon
        // does not depend on it.
        super(nX, nY, false);
        jobDefObj = jobDef;
        if(jobDefObj != null) {
            name = jobDefObj.getName();
        }
        curImage = imageLoader.getManualJobDefImage();
        isDummyShape = false;
    }

    public ManualJobShape(String name, int nX, int nY)
    {
        super(name, nX, nY);

        // A shape built from only a name gets a new "manual" job definition.
        jobDefObj = new JFJob(name, "manual");
        curImage = imageLoader.getManualJobDefImage();
        isDummyShape = false;
    }

    public ManualJobShape(JFJobInstance jobInst, int nX, int nY)
    {
        super(nX, nY, true);
        jobInstObj = jobInst;
        if(jobInstObj != null) {
            // Instance states 1 to 8 shift down by one to 0 to 7, state 9 stays 9, and any other
            // value becomes -1; for example, state 4 gives 3. With a null instance, the
            // definition, state and name are left as the superclass set them.
            jobDefObj = jobInstObj.getJobDefinition();
            // state
            switch(jobInstObj.getState()) {
            case 1:
                state = 0;
                break;
            case 2:
                state = 1;
                break;
            case 3:
                state = 2;
                break;
            case 4:
                state = 3;
                break;
            case 5:
                state = 4;
                break;
            case 6:
                state = 5;
                break;
            case 7:
                state = 6;
                break;
            case 8:
                state = 7;
                break;
            case 9:
                state = 9;
                break;
            default :
                state = -1;
            }
        }

        if(jobInstObj != null) {
            name = JFUtility.getShortInstanceName(jobInstObj.getName());
        }
        curImage = imageLoader.getManualJobInstanceImage(jobInstObj);
        isDummyShape = false;
    }

    public JFJob getDefObj()
    {
        if(jobDefObj != null) {
            // The position is copied into the definition's attributes on every read, so callers
            // always receive the current x and y.
            jobDefObj.setAttribute("PositionX", String.valueOf(x));
            jobDefObj.setAttribute("PositionY", String.valueOf(y));
        }
        return jobDefObj;
    }

    public void setDefObj(JFJob jobDef)
    {
        // A null argument is ignored, which keeps the current definition and dummy flag.
        if(jobDef != null) {
            jobDefObj = jobDef;
            isDummyShape = false;
        }
    }

    public JFJobInstance getInstanceObj()
    {
        return jobInstObj;
    }

    public String toString()
    {
        return JFResourceBundle.getString("Manual_Job") + " " + "[" + name + "]";
    }

    public String getTipString()
    {
        String s = null;
        // Instance shapes fill the "A_is_B" pattern with the label and the current state text;
        // definition shapes show the label alone.
        if(isInstance) {
            s = JFResourceBundle.getString("A_is_B");
            MessageFormat mf = new MessageFormat(s);
            Object[] objArray = new Object[2];
            objArray[0] = toString();
            objArray[1] = getCurStateString();
            return mf.format(objArray);
        } 
        return toString();
    }

    public String getRuntimeAttributesStr() 
    { 
        // Returns null for a shape without an instance. Otherwise each label is padded to 20
        // characters by JFUtility.alignString before ": " and its value.
        String s = null;
        if(jobInstObj != null) {
            s = "[" + JFResourceBundle.getString("Job_name") + "]";
            s = JFUtility.alignString(s, 20) + ": " + name;
            s += "\n";

            String s3 = "[" + JFResourceBundle.getString("State") + "]";
            s3 = JFUtility.alignString(s3, 20) + ": " + getCurStateString();
            s = s + s3 + "\n";

            s3 = "[" + JFResourceBundle.getString("Start_time") + "]";
            s3 = JFUtility.alignString(s3, 20) + ": ";
            s += s3;
            s3 = jobInstObj.getStartTimeString();
            // A missing start or finish time leaves its label with an empty value rather than
            // dropping the line.
            if(s3 != null) {
                s += s3;
            }
            s += "\n";

            s3 = "[" + JFResourceBundle.getString("Finish_time") + "]";
            s3 = JFUtility.alignString(s3, 20) + ": ";
            s += s3;
            s3 = jobInstObj.getFinishTimeString();
            if( s3 != null) {
                s += s3;
            }

            // for completion description
            String desc = jobInstObj.getCompletionDescription();
            // The description line appears only when the description is non-empty, and its text is
            // XML-decoded.
            if(desc != null && !desc.equals("")) {
                s += "\n";
                s3 = "[" + JFResourceBundle.getString("Description") + "]";
                s3 = JFUtility.alignString(s3, 20) + ": ";
                s3 += JFUtility.decodeXML(desc);
                s += s3;
            }
        }
        return s;
    }

    public void update()
    {
        updateState();
    }

    /**
     * Uses the same mapping as the instance constructor. It reads jobInstObj without a null check,
     * so it requires a shape built from an instance.
     */
    public void updateState()
    {
        // state
        switch(jobInstObj.getState()) {
        case 1:
            state = 0;
            break;
        case 2:
            state = 1;
            break;
        case 3:
            state = 2;
            break;
        case 4:
            state = 3;
            break;
        case 5:
            state = 4;
            break;
        case 6:
            state = 5;
            break;
        case 7:
            state = 6;
            break;
        case 8:
            state = 7;
            break;
        case 9:
            state = 9;
            break;
        default :
            state = -1;
        }        
    }
}
