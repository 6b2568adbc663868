/*
 * Holds the administrator name, password and three admin options, with defaults set by the
 * constructor. It serializes them by hand behind a leading version short, which is always written
 * as 2.
 */
package com.almenix.nfxcomp.pellalix.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AdminBean implements Cloneable, Serializable {
    public static final long serialVersionUID = -6772032803183386886L;
    public String adminName;
    public String adminPassword;
    public boolean automaticValidation;
    public int accessDeniedPage;
    public boolean notifyOnSignup;

    public AdminBean() {
	this.automaticValidation = true;
	this.notifyOnSignup      = true;
	this.accessDeniedPage    = -1;
    }

    /**
     * A shallow copy from Object.clone is enough here, because every field is a primitive or a
     * String.
     */
    public final Object clone() {
	try {
	    return super.clone();
	} catch (CloneNotSupportedException e) {
	    throw new InternalError();
	}
    }

    /**
     * The write order must match readObject field for field.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
	oos.writeShort(2);
	oos.writeObject(this.adminName);
	oos.writeObject(this.adminPassword);
	oos.writeBoolean(this.automaticValidation);
	oos.writeInt(this.accessDeniedPage);
	oos.writeBoolean(this.notifyOnSignup);
    }

    private void readObject(ObjectInputStream ois)
	    throws IOException, ClassNotFoundException {
	// On a version-1 stream notifyOnSignup is not read and stays false, because deserialization
	// does not run this class's constructor.
	short v = ois.readShort();
	this.adminName           = (String) ois.readObject();
	this.adminPassword          = (String) ois.readObject();
	this.automaticValidation = ois.readBoolean();
	this.accessDeniedPage    = ois.readInt();

	// the notification flag exists from stream version 2 on
	if (v > 1)
	    this.notifyOnSignup  = ois.readBoolean();
    }
}
