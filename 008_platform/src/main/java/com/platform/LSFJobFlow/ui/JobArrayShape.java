/*
 * Job array shape whose member job has type "lsf". Constructors pass their definition, name or
 * instance to the superclass, then set curImage from imageLoader's definition or instance icon.
 * updateImage looks up the definition icon again and returns true only when the Image reference
 * changed.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobArray;
import com.platform.LSFJobFlow.api.JFJobArrayInstance;

import java.awt.Image;

class JobArrayShape
    extends AbstractJobArrayShape
{
    public JobArrayShape(JFJobArray jobArrayDef, int nX, int nY)
    {
        super(jobArrayDef, nX, nY);
        curImage = imageLoader.getJobArrayDefImage(jobArrayDefObj);
    }

    public JobArrayShape(String name, int nX, int nY)
    {
        super(name, nX, nY);

        // A shape built from only a name gets a new array definition that wraps an "lsf" job of
        // that name.
        jobArrayDefObj = new JFJobArray(name, new JFJob(name, "lsf"), "");
        curImage = imageLoader.getJobArrayDefImage(jobArrayDefObj);
    } 

    public JobArrayShape(JFJobArrayInstance jobArrayInst, int nX, int nY)
    {
        super(jobArrayInst, nX, nY);
        curImage = imageLoader.getJobArrayInstanceImage(jobArrayInst);
    }

    public boolean updateImage()
    {
        Image anotherIcon = imageLoader.getJobArrayDefImage(getDefObj());
        if (curImage != anotherIcon) {
            curImage = anotherIcon;
            return true;
        }
        return false;
    }
}
