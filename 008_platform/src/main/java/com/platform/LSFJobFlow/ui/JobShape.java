/*
 * Single job shape for an "lsf" job. Constructors defer to the superclass, then take the
 * definition or instance icon from imageLoader. updateImage reads the definition icon again and
 * returns true only when the Image reference changes; otherwise curImage is left alone.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobInstance;

import java.awt.Image;

class JobShape
    extends AbstractJobShape
{
    public JobShape(JFJob jobDef, int nX, int nY)
    {
        super(jobDef, nX, nY);
        curImage = imageLoader.getJobDefImage(jobDefObj);
    }

    public JobShape(String name, int nX, int nY)
    {
        super(name, nX, nY);

        // A shape built from only a name gets a fresh "lsf" job definition.
        jobDefObj = new JFJob(name, "lsf");
        curImage = imageLoader.getJobDefImage(jobDefObj);
    }

    public JobShape(JFJobInstance jobInst, int nX, int nY)
    {
        super(jobInst, nX, nY);
        curImage = imageLoader.getJobInstanceImage(jobInst);
    }

    public boolean updateImage()
    {
        Image anotherIcon = imageLoader.getJobDefImage(getDefObj());
        if (curImage != anotherIcon) {
            curImage = anotherIcon;
            return true;
        }
        return false;
    }
}
