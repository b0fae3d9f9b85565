/*
 * Single job shape for a script job. Each constructor hands its argument to the superclass, then
 * sets curImage to imageLoader's script definition or instance icon. updateImage looks up the
 * definition icon again and returns true only if a different Image object came back.
 */
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobInstance;

import java.awt.Image;

class JobScriptShape
    extends AbstractJobShape
{
    public JobScriptShape(JFJob jobDef, int nX, int nY)
    {
        super(jobDef, nX, nY);
        curImage = imageLoader.getJobScriptDefImage(jobDefObj);
    }

    public JobScriptShape(String name, int nX, int nY)
    {
        super(name, nX, nY);

        // A shape built from only a name gets a new "script" job definition.
        jobDefObj = new JFJob(name, "script");
        curImage = imageLoader.getJobScriptDefImage(jobDefObj);
    }

    public JobScriptShape(JFJobInstance jobInst, int nX, int nY)
    {
        super(jobInst, nX, nY);
        curImage = imageLoader.getJobScriptInstanceImage(jobInst);
    }

    public boolean updateImage()
    {
        Image anotherIcon = imageLoader.getJobScriptDefImage(getDefObj());
        if (curImage != anotherIcon) {
            curImage = anotherIcon;
            return true;
        }
        return false;
    }
}
