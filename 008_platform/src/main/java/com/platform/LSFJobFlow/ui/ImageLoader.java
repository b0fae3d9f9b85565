package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFDynamicFlow;
import com.platform.LSFJobFlow.api.JFDynamicFlowArray;
import com.platform.LSFJobFlow.api.JFFlow;
import com.platform.LSFJobFlow.api.JFFlowArray;
import com.platform.LSFJobFlow.api.JFFlowArrayInstance;
import com.platform.LSFJobFlow.api.JFFlowInstance;
import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFJobArray;
import com.platform.LSFJobFlow.api.JFJobArrayInstance;
import com.platform.LSFJobFlow.api.JFJobInstance;
import com.platform.LSFJobFlow.api.JFTemplateDef;
import com.platform.LSFJobFlow.api.JFTemplateJob;
import com.platform.LSFJobFlow.api.JFTemplateManager;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.util.HashMap;

/**
 * This class is responsible for loading the image.
 */
class ImageLoader {
    /**
     * The default location of the image files.
     */
    static final String IMAGE_PATH = "/com/platform/LSFJobFlow/ui/resources/";

    /**
     * The current ImageLoader instance.
     */
    static ImageLoader currentInstance = null;
    /**
     * MediaTracker needs a Component to observe loading, and Component is abstract, so an empty
     * anonymous subclass is shared by every tracker in this class.
     */
    static final Component component = new Component() {};

    /**
     * The shared toolkit instance.
     */
    static Toolkit toolkit = null;

    /**
     * The job definition image.
     */
    static Image jobDefImage = null;
    
    /**
     * The jobarray definition image.
     */
    static Image jobarrayDefImage = null;

    /**
     * The job script definition image.
     */
    static Image jobscriptDefImage = null;

    /**
     * The jobarray script definition image.
     */
    static Image jobarrayscriptDefImage = null;

    /**
     * The subflow definition image.
     */
    static Image subflowDefImage = null;

    /**
     * The flow array definition image.
     */
    static Image flowArrayDefImage = null;

    /**
     * The job with rerun definition image.
     */
    static Image jobDefRerunImage = null;
    
    /**
     * The jobarray with rerun definition image.
     */
    static Image jobarrayDefRerunImage = null;

    /**
     * The job script with rerun definition image.
     */
    static Image jobscriptDefRerunImage = null;
    
	/**
     * The jobarray script with rerun definition image.
     */
    static Image jobarrayscriptDefRerunImage = null;

    /**
     * The subflow with rerun definition image.
     */
    static Image subflowDefRerunImage = null;

    /**
     * The flow array with rerun definition image.
     */
    static Image flowArrayDefRerunImage = null;

    /**
     * The unregisted event source image.
     */
    static Image unregistedEventSrcImage = null;

    /**
     * The AND image.
     */
    static Image andImage = null;

    /**
     * The OR image.
     */
    static Image orImage = null;

    /**
     * The alarm image.
     */
    static Image alarmDefImage = null;

    /**
     * We have separate images corresponding to
     * running and non-running conditions.
     */
    static Image alarmInstImage = null;

    /**
     * The manual job definition image.
     */
    static Image manualJobDefImage = null;

    /**
     * Main flow image.
     */
    static Image mainFlowImage = null;
    /**
     * The main flow, on-hold and invalid images are not loaded by the constructor; they stay null
     * until one of the main-flow getters first calls loadMainFlowImages.
     */
    static Image mainFlowOnHoldImage = null;
    static Image mainFlowInvalidImage = null;
    /**
     * The plug-in event source images.
     */
    HashMap pluginImages = null;

    /**
     * Constructor; loads and tracks the images.
     */
    ImageLoader() {
        // All image fields are static, so every construction reloads them for the whole class;
        // getInstance constructs only once. The constructor blocks until every tracked image has
        // loaded or failed.
        MediaTracker imageTracker = null;
        // initialize the toolkit
        ImageLoader.toolkit = Toolkit.getDefaultToolkit();

        // get the job definition image
        ImageLoader.jobDefImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "job.gif"));
        
        // get the jobarray definition image
        ImageLoader.jobarrayDefImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "jobarray.gif"));

        // get the job script definition image
        ImageLoader.jobscriptDefImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "jobscript.gif"));

        // get the jobarray script definition image
        ImageLoader.jobarrayscriptDefImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "jobarrayscript.gif"));

        // get the subflow definition image
        ImageLoader.subflowDefImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "flow.gif"));

        // get the flow array definition image
        ImageLoader.flowArrayDefImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "flowarray.gif"));

        // get the job with rerun image
        ImageLoader.jobDefRerunImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "job_rerun.gif"));
        
        // get the jobarray with rerun image
        ImageLoader.jobarrayDefRerunImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "jobarray_rerun.gif"));

        // get the job script with rerun image
        ImageLoader.jobscriptDefRerunImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "jobscript_rerun.gif"));
        
		// get the jobarray script with rerun image
        ImageLoader.jobarrayscriptDefRerunImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "jobarrayscript_rerun.gif"));

        // get the subflow with rerun image
        ImageLoader.subflowDefRerunImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "flow_rerun.gif"));

        // get the flowarray with rerun image
        ImageLoader.flowArrayDefRerunImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "flowarray_rerun.gif"));

        // get the AND condition image
        ImageLoader.andImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "and.gif"));

        // get the OR condition image
        ImageLoader.orImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "or.gif"));

        // now get the alarm condition image
        ImageLoader.alarmDefImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "alarm_off.gif"));

        // for a running instance, alarm condition looks different
        ImageLoader.alarmInstImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "alarm_on.gif"));

        // get the manual job image
        ImageLoader.manualJobDefImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "manualjob.gif"));

        // get the unregisted event source image
        ImageLoader.unregistedEventSrcImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "unknownevent.gif"));

        // track the images now
        imageTracker = new MediaTracker(component);

        // add the job image
        imageTracker.addImage(ImageLoader.jobDefImage, 0);
        
        // add the jobarray image
        imageTracker.addImage(ImageLoader.jobarrayDefImage, 1);
        
        // add the job script image
        imageTracker.addImage(ImageLoader.jobscriptDefImage, 2);
        
        // add the jobarray script image
        imageTracker.addImage(ImageLoader.jobarrayscriptDefImage, 3);

        // add the subflow image
        imageTracker.addImage(ImageLoader.subflowDefImage, 4);

        // add the job with rerun image
        imageTracker.addImage(ImageLoader.jobDefRerunImage, 5);
        
        // add the jobarray with rerun image
        imageTracker.addImage(ImageLoader.jobarrayDefRerunImage, 6);

        // add the job script with rerun image
        imageTracker.addImage(ImageLoader.jobscriptDefRerunImage, 7);

        // add the jobarray script with rerun image
        imageTracker.addImage(ImageLoader.jobarrayscriptDefRerunImage, 8);

        // add the subflow with rerun  image
        imageTracker.addImage(ImageLoader.subflowDefRerunImage, 9);
        
        // track the unregister event source image
        imageTracker.addImage(ImageLoader.unregistedEventSrcImage, 10);

        // track the AND and OR condition images
        imageTracker.addImage(ImageLoader.andImage, 11);
        // Tracker IDs only group images for waitForID or checkID; waitForAll and isErrorAny cover
        // every ID, so the ID values do not affect loading here.
        imageTracker.addImage(ImageLoader.orImage, 12);

        // track the alarm condition images
        imageTracker.addImage(ImageLoader.alarmDefImage, 13);
        // The alarm definition and instance images are separate files, so a running alarm can look
        // different from its definition.
        imageTracker.addImage(ImageLoader.alarmInstImage, 14);

        // track the manual job image
        imageTracker.addImage(ImageLoader.manualJobDefImage, 15);
        // add the flow array image
        imageTracker.addImage(ImageLoader.flowArrayDefImage, 16);
        // add the flow array with rerun image
        imageTracker.addImage(ImageLoader.flowArrayDefRerunImage, 17);

        // waitForAll blocks the calling thread until each image has finished or errored;
        // checkAll(true) also starts loading any image not yet started.
        try {
            // wait for the images
            imageTracker.waitForAll();

            // check all
            imageTracker.checkAll(true);
        } catch (Exception e) {
            // An interrupted wait is only logged; construction still completes, and the fields
            // hold images that may not have finished loading.
            Debug.printStackTrace(e);
        }

        // make sure there were no errors
        if (imageTracker.isErrorAny()) {
            // Load errors are printed only in debug mode; otherwise a missing resource goes
            // unreported.
            if (Debug.isDebugMode()) {
                System.out.println(JFResourceBundle.getString("Error_loading_Images") + "...");
            }
        }
    }
    
    /**
     * Loads all three main-flow images together, so the first call from any of the three getters
     * fills all three fields. It sets the toolkit again rather than relying on the constructor
     * having run.
     */
    private void loadMainFlowImages() {
    	ImageLoader.toolkit = Toolkit.getDefaultToolkit();
    	
    	// get the main flow image
        ImageLoader.mainFlowImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "mainflow.gif"));
        // get the main flow on hold image
        ImageLoader.mainFlowOnHoldImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "mainflow_onhold.gif"));
        // get the main flow invalid image
        ImageLoader.mainFlowInvalidImage = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "mainflow_invalid.gif"));
        
     // track the images now
        MediaTracker imageTracker = new MediaTracker(component);
        // add the main flow image
        imageTracker.addImage(ImageLoader.mainFlowImage, 14);
        // add the main flow on hold image
        imageTracker.addImage(ImageLoader.mainFlowOnHoldImage, 15);
        // add the main flow invalid image
        imageTracker.addImage(ImageLoader.mainFlowInvalidImage, 16);
        // IDs 14 to 16 repeat IDs used in the constructor, but this is a separate tracker, so they
        // do not clash.
        try {
            // wait for the images
            imageTracker.waitForAll();
            // check all
            imageTracker.checkAll(true);
        } catch (Exception e) {
            Debug.printStackTrace(e);
        }

        // make sure there were no errors
        if (imageTracker.isErrorAny()) {
            if (Debug.isDebugMode()) {
                System.out.println(JFResourceBundle.getString("Error_loading_Images") + "...");
            }
        }
    }
    
    /**
     * Lazy load: only the first call with a null field triggers loadMainFlowImages, and later
     * calls return the cached static image.
     */
    private Image getMainFlowImage() {
    	if (ImageLoader.mainFlowImage == null) {
    		loadMainFlowImages();
    	}    	
    	return ImageLoader.mainFlowImage;
    }
    
    private Image getMainFlowInvalidImage() {
    	if (ImageLoader.mainFlowInvalidImage == null) {
    		loadMainFlowImages();
    	}
    	return ImageLoader.mainFlowInvalidImage;
    }
    
    private Image getMainFlowOnHoldImage() {
    	if (ImageLoader.mainFlowOnHoldImage == null) {
    		loadMainFlowImages();
    	}
    	return ImageLoader.mainFlowOnHoldImage;
    }

    /**
     * This will return the image for the job definition. If the job
     * definition is of a "Template Job", then the image is obtained
     * using the Template Def. Else, the default icon for job is
     * returned.
     *
     * <p>
     * <b>Note :</b>
     * The icon representing the Template Def is retrieved from the
     * Template Manger.
     * </b>
     *
     * @param job Job definition.
     * @return The default image representing the job definition.
     *
     */
    public Image getJobDefImage(JFJob job) {
        // A template job always takes its icon from the template definition, even if it also has a
        // rerun handler.
        if (job instanceof JFTemplateJob) {
            // this image depends on the TemplateDef
            // set by the user
            JFTemplateJob templateJob = (JFTemplateJob)job;
            // getTemplateImage accepts a null definition and then falls back to the default
            // template image.
            JFTemplateDef templateDef = templateJob.getTemplateDefinition();
            return getTemplateImage(templateDef);
        }

        // else check if this job has a rerun handler
        else if (JFUtility.hasRerunHandler(job)) {
            // Non-template jobs with a rerun handler get the rerun variant of the plain job icon.
            return ImageLoader.jobDefRerunImage;
        }

        return ImageLoader.jobDefImage;
    }
    
    /**
     * This will return the image for script job definition. If the job
     * definition is of a "Template Job", then the image is obtained
     * using the Template Def. Else, the default icon for job is
     * returned.
     *
     * <p>
     * <b>Note :</b>
     * The icon representing the Template Def is retrieved from the
     * Template Manger.
     * </b>
     *
     * @param job Job definition.
     * @return The default image representing the job script definition.
     *
     */
	public Image getJobScriptDefImage(JFJob job) {
		// Same precedence as getJobDefImage: a template icon first, then the rerun script icon,
		// then the plain script icon.
		if (job instanceof JFTemplateJob) {
            // this image depends on the TemplateDef
            // set by the user
            JFTemplateJob templateJob = (JFTemplateJob)job;
            JFTemplateDef templateDef = templateJob.getTemplateDefinition();
            return getTemplateImage(templateDef);
        }

        // else check if this job has a rerun handler
        else if (JFUtility.hasRerunHandler(job)) {
            return ImageLoader.jobscriptDefRerunImage;
        }

        return ImageLoader.jobscriptDefImage;
	}

    /**
     * This will return the image for the job instance. If the job
     * instance's job definition is of a "Template Job", then the image is obtained
     * using the Template Def. Else, the default icon for job is
     * returned.
     *
     * <p>
     * <b>Note :</b>
     * The icon representing the Template Def is retrieved from the
     * Template Manger.
     * </b>
     *
     * @param job Job instance.
     * @return The default image representing the job instance.
     *
     */
    public Image getJobInstanceImage(JFJobInstance job) {
        // A null job skips the template check but is still passed on to the rerun check below.
        if (job != null) {
            JFJob jobDefinition = job.getJobDefinition();
            if (jobDefinition instanceof JFTemplateJob) {
                JFTemplateJob templateJob = (JFTemplateJob)jobDefinition;
                JFTemplateDef templateDef = templateJob.getTemplateDefinition();
                return getTemplateImage(templateDef);
            }
        }

        // else check if this job has a rerun handler
        if (JFUtility.hasRerunHandler(job)) {
            // Instances reuse the definition images; there is no separate rerun image for job
            // instances.
            return ImageLoader.jobDefRerunImage;
        }

        return ImageLoader.jobDefImage;
    }

    /**
     * This will return the image for the job script instance. If the job
     * instance's job definition is of a "Template Job", then the image is obtained
     * using the Template Def. Else, the default icon for job script is
     * returned.
     *
     * <p>
     * <b>Note :</b>
     * The icon representing the Template Def is retrieved from the
     * Template Manger.
     * </b>
     *
     * @param job Job instance.
     * @return The default image representing the job script instance.
     *
     */
	public Image getJobScriptInstanceImage(JFJobInstance job) {
		if (job != null) {
            JFJob jobDefinition = job.getJobDefinition();
            if (jobDefinition instanceof JFTemplateJob) {
                JFTemplateJob templateJob = (JFTemplateJob)jobDefinition;
                JFTemplateDef templateDef = templateJob.getTemplateDefinition();
                return getTemplateImage(templateDef);
            }
        }

        // else check if this job has a rerun handler
        if (JFUtility.hasRerunHandler(job)) {
            return ImageLoader.jobscriptDefRerunImage;
        }

        return ImageLoader.jobscriptDefImage;
	}

    /**
     * Returns the manual job definition image.
     */
    public Image getManualJobDefImage() {
        // Manual jobs have a single image, with no template or rerun variant.
        return ImageLoader.manualJobDefImage;
    }

    /**
     * Returns the manual job instance image.
     */
    public Image getManualJobInstanceImage(JFJobInstance ijob) {
        // The instance argument is ignored, so instance and definition show the same image.
        return ImageLoader.manualJobDefImage;
    }
    
    /**
     * The images of the other batch job, variable evaluator and dynamic subflow / flow array
     * shapes; each is loaded on its first use.
     */
    static Image otherBatchJobDefImage = null;
    static Image variableEvaluatorImage = null;
    static Image dynamicSubflowDefImage = null;
    static Image dynamicFlowArrayDefImage = null;

    /**
     * Loads one image of IMAGE_PATH and waits until it is loaded.
     */
    private Image loadImage(String fileName) {
        Image image = Toolkit.getDefaultToolkit().getImage(
                getClass().getResource(ImageLoader.IMAGE_PATH + fileName));
        MediaTracker imageTracker = new MediaTracker(component);
        imageTracker.addImage(image, 0);
        try {
            imageTracker.waitForAll();
        } catch (Exception e) {
            Debug.printStackTrace(e);
        }
        return image;
    }

    /**
     * Returns the other batch job definition image.
     */
    public Image getOtherBatchJobDefImage() {
        if (ImageLoader.otherBatchJobDefImage == null) {
            ImageLoader.otherBatchJobDefImage = loadImage("otherbatchjob.gif");
        }
        return ImageLoader.otherBatchJobDefImage;
    }

    /**
     * Returns the other batch job instance image; like manual jobs, the same as the definition's.
     */
    public Image getOtherBatchJobInstanceImage(JFJobInstance ijob) {
        return getOtherBatchJobDefImage();
    }

    /**
     * Returns the variable evaluator definition image.
     */
    public Image getVariableEvaluatorImage() {
        if (ImageLoader.variableEvaluatorImage == null) {
            ImageLoader.variableEvaluatorImage = loadImage("ve.gif");
        }
        return ImageLoader.variableEvaluatorImage;
    }

    /**
     * Returns the variable evaluator instance image, the same as the definition's.
     */
    public Image getVariableEvaluatorInstanceImage(JFJobInstance ijob) {
        return getVariableEvaluatorImage();
    }

    /**
     * Returns the image of a dynamic subflow (a reference to another flow); flow may be null.
     */
    public Image getDynamicSubflowDefImage(JFDynamicFlow flow) {
        if (ImageLoader.dynamicSubflowDefImage == null) {
            ImageLoader.dynamicSubflowDefImage = loadImage("flow_ref.gif");
        }
        return ImageLoader.dynamicSubflowDefImage;
    }

    /**
     * Returns the image of a dynamic flow array; array may be null.
     */
    public Image getDynamicFlowArrayDefImage(JFDynamicFlowArray array) {
        if (ImageLoader.dynamicFlowArrayDefImage == null) {
            ImageLoader.dynamicFlowArrayDefImage = loadImage("flowarray_ref.gif");
        }
        return ImageLoader.dynamicFlowArrayDefImage;
    }

    /**
     * This will return the image for the jobarray definition. If the jobarray's
     * job definition is of a "Template Job", then the image is obtained
     * using the Template Def. Else, the default icon for jobarray is
     * returned.
     *
     * <p>
     * <b>Note :</b>
     * The icon representing the Template Def is retrieved from the
     * Template Manger.
     * </b>
     *
     * @param array JobArray definition.
     * @return The default image representing the jobarray definition.
     *
     */
	public Image getJobArrayDefImage(JFJobArray array) {
		// For a job array, the template check uses the array's inner job definition, not the array
		// itself.
		if (array != null) {
            JFJob jobDefinition = array.getJobDefinition();
            if (jobDefinition instanceof JFTemplateJob) {
                JFTemplateJob templateJob = (JFTemplateJob)jobDefinition;
                JFTemplateDef templateDef = templateJob.getTemplateDefinition();
                return getTemplateImage(templateDef);
            }
        }

        // else check if this jobarray has a rerun handler
        if (JFUtility.hasRerunHandler(array)) {
            // The rerun check uses the array itself, while the template check above uses its job
            // definition.
            return ImageLoader.jobarrayDefRerunImage;
        }

        return ImageLoader.jobarrayDefImage;
	}
	
    /**
     * This will return the image for the script jobarray definition. If the jobarray's
     * job definition is of a "Template Job", then the image is obtained
     * using the Template Def. Else, the default icon for jobarray script is
     * returned.
     *
     * <p>
     * <b>Note :</b>
     * The icon representing the Template Def is retrieved from the
     * Template Manger.
     * </b>
     *
     * @param array JobArray definition.
     * @return The default image representing the jobarray script definition.
     *
     */
	public Image getJobArrayScriptDefImage(JFJobArray array) {
		// Same order as getJobArrayDefImage, but it returns the jobarray script images.
		if (array != null) {
            JFJob jobDefinition = array.getJobDefinition();
            if (jobDefinition instanceof JFTemplateJob) {
                JFTemplateJob templateJob = (JFTemplateJob)jobDefinition;
                JFTemplateDef templateDef = templateJob.getTemplateDefinition();
                return getTemplateImage(templateDef);
            }
        }

        // else check if this jobarray has a rerun handler
        if (JFUtility.hasRerunHandler(array)) {
            return ImageLoader.jobarrayscriptDefRerunImage;
        }

        return ImageLoader.jobarrayscriptDefImage;        
	}

	/**
     * This will return the image for the jobarray instance. If the jobarray
     * instance's job definition is of a "Template Job", then the image is obtained
     * using the Template Def. Else, the default icon for jobarray is
     * returned.
     *
     * <p>
     * <b>Note :</b>
     * The icon representing the Template Def is retrieved from the
     * Template Manger.
     * </b>
     *
     * @param job JobArray instance.
     * @return The default image representing the jobarray instance.
     *
     */
	public Image getJobArrayInstanceImage(JFJobArrayInstance job) {
		if (job != null) {
            // The template check goes from the instance to its array definition, then to that
            // array's job definition.
            JFJob jobDefinition = job.getJobArrayDefinition().getJobDefinition();
            if (jobDefinition instanceof JFTemplateJob) {
                JFTemplateJob templateJob = (JFTemplateJob)jobDefinition;
                JFTemplateDef templateDef = templateJob.getTemplateDefinition();
                return getTemplateImage(templateDef);
            }
        }

        // else check if this jobarray has a rerun handler
        if (JFUtility.hasRerunHandler(job)) {
            // Array instances reuse the array definition images.
            return ImageLoader.jobarrayDefRerunImage;
        }

        return ImageLoader.jobarrayDefImage;
	}

	/**
     * This will return the image for the jobarray script instance. If the jobarray
     * instance's job definition is of a "Template Job", then the image is obtained
     * using the Template Def. Else, the default icon for jobarray script is
     * returned.
     *
     * <p>
     * <b>Note :</b>
     * The icon representing the Template Def is retrieved from the
     * Template Manger.
     * </b>
     *
     * @param job JobArray instance.
     * @return The default image representing the jobarray script instance.
     *
     */
	public Image getJobArrayScriptInstanceImage(JFJobArrayInstance job) {
		if (job != null) {
            // The template check follows the same chain as getJobArrayInstanceImage: instance,
            // then array definition, then job definition.
            JFJob jobDefinition = job.getJobArrayDefinition().getJobDefinition();
            if (jobDefinition instanceof JFTemplateJob) {
                JFTemplateJob templateJob = (JFTemplateJob)jobDefinition;
                JFTemplateDef templateDef = templateJob.getTemplateDefinition();
                return getTemplateImage(templateDef);
            }
        }

        // else check if this jobarray has a rerun handler
        if (JFUtility.hasRerunHandler(job)) {
            return ImageLoader.jobarrayscriptDefRerunImage;
        }

        return ImageLoader.jobarrayscriptDefImage;
	}
	
    /**
     * Returns the subflow definition image.
     */
    public Image getSubflowDefImage(JFFlow flow) {
    	// A flow whose INTERNAL_IN_GLOBAL_VIEW attribute is exactly "Yes" is drawn as a main flow,
    	// and its rerun handler is then ignored. The literal comes first, so a missing (null)
    	// attribute simply counts as not "Yes".
    	if ("Yes".equals(flow.getAttribute("INTERNAL_IN_GLOBAL_VIEW"))) {
        	// Invalid takes precedence over on-hold when both attributes are "Yes".
        	if ("Yes".equals(flow.getAttribute("INTERNAL_INVALID"))) {
        		return getMainFlowInvalidImage();
        	} else if ("Yes".equals(flow.getAttribute("INTERNAL_ONHOLD_STATE"))) {
                return getMainFlowOnHoldImage();
        	} else {
        		return getMainFlowImage();
        	}
        } else if (JFUtility.hasRerunHandler(flow)) {
            return ImageLoader.subflowDefRerunImage;
        }        
        return ImageLoader.subflowDefImage;
    }

    public Image getFlowArrayDefImage(JFFlowArray array) {
        // A flow array's rerun icon depends on the rerun handler of its inner flow definition.
        if (JFUtility.hasRerunHandler(array.getFlowDefinition())) {
            return ImageLoader.flowArrayDefRerunImage;
        }

        return ImageLoader.flowArrayDefImage;
    }

    /**
     * Returns the subflow instance image.
     */
    public Image getSubflowInstanceImage(JFFlowInstance flow) {
        // Flow instances are not checked for the main-flow attributes; they get only the subflow
        // images.
        if (JFUtility.hasRerunHandler(flow)) {
            return ImageLoader.subflowDefRerunImage;
        }

        return ImageLoader.subflowDefImage;
    }

    public Image getFlowArrayInstanceImage(JFFlowArrayInstance flow) {
        // As for the definition, the rerun icon is decided by the inner flow definition.
        if (JFUtility.hasRerunHandler(flow.getFlowDefinition())) {
            return ImageLoader.flowArrayDefRerunImage;
        }

        return ImageLoader.flowArrayDefImage;
    }

    /**
     * Returns the alarm image.
     */
    public Image getAlarmDefImage() {
        return ImageLoader.alarmDefImage;
    }

    /**
     * Returns the alarm instance image.
     *
     * <p>
     * The instance of an alarm has a different looks than the
     * definition of it.
     */
    public Image getAlarmInstanceImage() {
        return ImageLoader.alarmInstImage;
    }

    /**
     * Returns the AND image.
     */
    public Image getANDImage() {
        return ImageLoader.andImage;
    }

    /**
     * Returns the OR image.
     */
    public Image getORImage() {
        return ImageLoader.orImage;
    }

    /**
     * Gets the event source image.
     */
    public Image getPluginEventSourceImage(String name) {
        // Before any registration, for an unknown name, or for a value that is not an Image, the
        // unregistered event source image is returned.
        if (this.pluginImages != null) {
            Object obj = this.pluginImages.get(name);
            if (obj != null) {
                if (obj instanceof Image) {
                    return (Image) obj;
                }
            }
        }
        return ImageLoader.unregistedEventSrcImage;
    }

    /**
     * Registers a plugin event.
     */
    public void registerPluginEvent(String name, String imageLocation) {
        // A null name is ignored. The map is created on the first registration, so
        // getPluginEventSrcImages returns null until then.
        if (name == null) {
            return;
        }
        if (this.pluginImages == null) {
            this.pluginImages = new HashMap();
        }
        // imageLocation is a classpath resource path resolved relative to this class; a leading
        // slash makes it absolute. This uses the toolkit set by the constructor.
        java.net.URL imageUrl = getClass().getResource(imageLocation);
        if (imageUrl == null) {
            this.pluginImages.put(name, ImageLoader.unregistedEventSrcImage);
            return;
        }
        Image image = toolkit.getImage(imageUrl);

        // ensure the image is loaded
        MediaTracker imageTracker = new MediaTracker(component);
        // Blocks until this single image has loaded, so the first paint can use it.
        imageTracker.addImage(image, 0);
        try {
            // wait for the images
            imageTracker.waitForAll();
            // check all
            imageTracker.checkAll(true);
        } catch (Exception e) {
            Debug.printStackTrace(e);
        }
        // Registering the same name again replaces the earlier image.
        if (image == null) {
            this.pluginImages.put(name, ImageLoader.unregistedEventSrcImage);
        } else {
            this.pluginImages.put(name, image);
        }
    }

    /**
     * Returns the live map itself rather than a copy, or null if nothing has been registered.
     */
    public HashMap getPluginEventSrcImages() {
        return this.pluginImages;
    }

    /**
     * Returns an instance of the ImageLoader.
     */
    public static ImageLoader getInstance() {
        // The first call constructs the loader and blocks while all the standard images load.
        if (ImageLoader.currentInstance == null) {
            ImageLoader.currentInstance = new ImageLoader();
        }

        return ImageLoader.currentInstance;
    }

    /**
     * This will return the image representing the TemplateDef.
     * If the TemplateDef is null or icon representing TemplateDef
     * is not found, then the default TemplateDef image is returned.
     *
     * <p>
     * <b>Note :</b>
     * The icon representing the Template Def is retrieved from the
     * Template Manger.
     * </b>
     *
     * @param tdef Template definition.
     * @return The default image representing the template def.
     *
     */
    public Image getTemplateImage(JFTemplateDef tdef) {
        // A null template definition passes a null icon name to the template manager; if no image
        // comes back, the default template image is used.
        String imageName = null;
        if (tdef != null) {
            imageName = tdef.getIcon();
        }
        Image image = JFTemplateManager.getInstance().getImageIcon(imageName);
        if (image == null) {
            // The default template image is fetched again on every call and is not cached in a
            // field.
            image = ImageLoader.toolkit.getImage(getClass().getResource(ImageLoader.IMAGE_PATH + "defaultTemplate.gif"));
        }

        // ensure the image is loaded
        MediaTracker imageTracker = new MediaTracker(component);
        // Every call waits for this image to finish loading before returning it.
        imageTracker.addImage(image, 0);
        try {
            // wait for the images
            imageTracker.waitForAll();
            // check all
            imageTracker.checkAll(true);
        } catch (Exception e) {
            Debug.printStackTrace(e);
        }
        return image;
    }
}
