/*
 * Adds no state to PageSettings, only Serializable and Cloneable; the two constructors run the
 * superclass's no-argument or two-argument constructor.
 */
package com.almenix.nfxcomp.pellalix.bean;

import java.io.Serializable;

import pellalix.ComponentConfigFile;
import pellalix.LocalizedStrings;
import pellalix.PageSettings;

public class ComponentSettingsBean extends PageSettings
				   implements Cloneable, Serializable {
    public static final long serialVersionUID = -1208937807790671389L;

    public ComponentSettingsBean() {

    }
    public ComponentSettingsBean(LocalizedStrings ls, ComponentConfigFile ccf) {
	super(ls, ccf);
    }
}
