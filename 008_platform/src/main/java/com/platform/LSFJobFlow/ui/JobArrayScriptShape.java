/*
 * Job array shape whose member job is a script. Each constructor hands its definition, name or
 * instance to the superclass and then takes its icon from imageLoader: the definition icon, or the
 * instance icon for a running instance. updateImage fetches the definition icon for getDefObj()
 * again and returns true only when a different Image object comes back.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobArray;
import com.platform.LSFJobFlow.api.JFJobArrayInstance;

import java.awt.Image;

class JobArrayScriptShape
    extends AbstractJobArrayShape
{
    public JobArrayScriptShape(JFJobArray jobArrayDef, int nX, int nY)
    {
        super(jobArrayDef, nX, nY);
        curImage = imageLoader.getJobArrayScriptDefImage(jobArrayDefObj);
    }

    public JobArrayScriptShape(String name, int nX, int nY)
    {
        super(name, nX, nY);

        // A shape built from only a name gets a new array definition that wraps a "script" job of
        // the same name.
        jobArrayDefObj = new JFJobArray(name, new JFJob(name, "script"), "");  
        curImage = imageLoader.getJobArrayScriptDefImage(jobArrayDefObj);
    }

    public JobArrayScriptShape(JFJobArrayInstance jobArrayInst, int nX, int nY)
    {
        super(jobArrayInst, nX, nY);
        curImage = imageLoader.getJobArrayScriptInstanceImage(jobArrayInst);
    }

    public boolean updateImage()
    {
        Image anotherIcon = imageLoader.getJobArrayScriptDefImage(getDefObj());
        if (curImage != anotherIcon) {
            curImage = anotherIcon;
            return true;
        }
        return false;
    }
}
