package com.cyvidor.dietitians.controller;

import android.content.Context;
import android.content.res.Resources;

import com.cyvidor.dietitians.DietitiansApplication;

/**
 * Controllers extending this class build their collaborators in init(), which the constructor
 * calls after the context is stored.
 */
public abstract class BaseController implements IController {
    private Context context;
    private Resources resources;
    /**
     * 
     * Description: Constructor
     * 
     * @param context
     */
    public BaseController(Context context) {
        super();
        setContext(context);
        // init() runs inside this constructor, before subclass field initializers, so a subclass
        // field with an initializer would overwrite what init() set.
        init();
    }

    /**
     * 
     * Description: initialize the controller object
     */
    protected abstract void init();

    /**
     * 
     * Description: Getter of Field Context
     * 
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    /**
     * 
     * Description: Setter of Field context
     * 
     * @param context
     *            the context to set
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 
     * Description: Getter of Field Application
     * 
     * @return the application
     */
    public DietitiansApplication getApplication() {
        // The application context must be a DietitiansApplication, or this cast throws
        // ClassCastException.
        return (DietitiansApplication) getContext().getApplicationContext();
    }

    /**
     * 
     * Description: Getter of Field Resources
     * 
     * @return the resources
     */
    public Resources getResources() {
        // Cached on the first call, so a later setContext() does not change the Resources
        // returned.
        if (resources == null) {
            resources = getContext().getResources();
        }
        return resources;
    }

}
